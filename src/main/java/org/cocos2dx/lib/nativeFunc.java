/*
 * Declares static native methods with no Java bodies. This class loads no library, so calling one
 * before another class has loaded its implementation throws UnsatisfiedLinkError.
 */
package org.cocos2dx.lib;

public class nativeFunc {

    public static native String getHost();
    public static native String decryptString(String key);
    public static native String encryptString(String strToEncrypt);
    public static native int execSQL(String sql, String path);
    public static native String query(String sql,String queryStr,String path);
    public static native void movie(String moviepath, String posterpath, String decodedbase);
    public static native String getBluepinKey();

}
