/*
 * Declares JNI bindings into the native library checktrojan, so all behavior lives in native code;
 * the static methods need no object, while scanFile, scanStart, scanStop, getTrojanName and
 * updateVer are instance methods and need a CheckTrojan object.
 */
package com.belvatro.safe.ctrojan;

public class CheckTrojan {
    static {
        System.loadLibrary("checktrojan");
    }

    public static native int getMyFile1(String sPath, String exts);

    public static native int getMyFile2(String sPath, String exts);

    public static native int getVersion();

    public static native String getFileData(String sPathDir, String szSystem);

    public native int scanFile(String sFile);

    public native int scanStart();

    public native int scanStop();

    public native String getTrojanName();

    public native int updateVer();

    public static native String getMyParam(String szPackName);

    public static native String getMyParam2(String szPackName);

    public static native String getMyParam3(String szPackName);

    public static native String getMyParam5();

    public static native String md5(String szData);

    public static native String md5str(String szData);

    public static native String sha1(String szData);

    public static native String getMydata(String szDataPath, String szBk);

    public static native String getMyDK1(String szDK);
}
