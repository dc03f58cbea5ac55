/*
 * Loads the native caffe libraries when the class is first used and exposes three native methods
 * through JNI. All of their work runs in native code.
 */
package com.calnotec.caffe_android_lib;

import com.belbera.android.application.config.StoragePaths;

public class CaffeMobile {
    /**
     * Set to the same value at each debug check in the static block.
     */
    static String initState = "111";

    static {
        if (StoragePaths.isDebug()) {
            initState = "111";
        }
        // caffe is loaded before caffe_jni so it is already in memory when the JNI bridge loads. A
        // missing library throws UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("caffe");
        if (StoragePaths.isDebug()) {
            initState = "111";
        }
        System.loadLibrary("caffe_jni");
        if (StoragePaths.isDebug()) {
            initState = "111";
        }
        if (StoragePaths.isDebug()) {
            initState = "111";
        }
        if (StoragePaths.isDebug()) {
            initState = "111";
        }
        if (StoragePaths.isDebug()) {
            initState = "111";
        }
        if (StoragePaths.isDebug()) {
            initState = "111";
        }
    }

    /**
     * Native method, implemented in the loaded libraries.
     */
    public native void release();

    public native void initHairSegment(String model_file);

    /**
     * Native method that takes pixel data and its width and height, along with a float array.
     */
    public native void runSegment(int[] pixArray, int width, int height, float[] mask);
}
