package org.selvitec.lib;

public class encrypt {
    public static native String getAESKey();
    public static native void movie(String moviepath, String posterpath, String decodedbase);
}
