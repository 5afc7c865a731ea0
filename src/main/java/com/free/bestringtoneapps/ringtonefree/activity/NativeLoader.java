/*
 * Loads a native library on first class use and exposes its setup entry point.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.content.Context;

public class NativeLoader {

    static {
        System.loadLibrary("android-checker");
    }

    public static native void native_setup(Context context);
}
