/*
 * Declares native entry points; BluepinKeyChain uses the string bytes from getAESKey as its AES
 * key.
 */
package org.cocos2dx.lib;

public class encrypt {
    public static native String getAESKey();
    public static native void movie(String moviepath, String posterpath, String decodedbase);
}
