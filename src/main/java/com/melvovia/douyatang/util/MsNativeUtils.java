/*
 * Exposes methods implemented in two native libraries that load when this class initialises:
 * string getters, a plane-to-int-array conversion, screenshot calls and observer registration.
 * Static methods need no object, and the instance methods go through the single holder instance.
 */
package com.melvovia.douyatang.util;

public class MsNativeUtils {

    static {
        // Loading in the static initialiser means both libraries are linked before any native
        // method here runs; if either cannot be found, class initialisation throws
        // UnsatisfiedLinkError.
        System.loadLibrary("dalaolib");
        System.loadLibrary("apm-ago");
    }

    public static class InstanceHolder {
        /**
         * This object is created only when getInstance first touches the holder class, so it is
         * built once, on demand.
         */
        public static MsNativeUtils INSTANCE = new MsNativeUtils();

        private InstanceHolder() {
        }
    }

    public static MsNativeUtils getInstance() {
        return MsNativeUtils.InstanceHolder.INSTANCE;
    }

    public static native String zhiChiAppKey();

    public static native String youmengAppKey();

    public static native String qqAppid();

    public static native String qqAppKey();

    public static native String weChatAppid();

    public static native String weChatAppSecret();

    public static native String weiboAppKey();

    public static native String weiboAppSecret();

    public static native String weiboUrl();

    public native String getAgoraAppId(boolean isgrid);

    public static native String tipsEr();

    public native void screenShotLocal(boolean isgrid);


    public native void screenShotRemote(boolean isgrid);

    public static native String loginim();

    public static native String loginShow();


    /**
     * Takes three byte planes, each with its own stride, plus width and height, and returns ints.
     */
    public static native int[]
    convertToArgb(byte[] yData, int yStride, byte[] uData, int uStride, byte[] vData, int vStride,
                  int width, int height);

    public native void registerVideoFrameObserver(IAgoraVideoListener observer);

    /**
     * Takes no argument, so it names no particular observer.
     */
    public native void unregisterVideoFrameObserver();

}
