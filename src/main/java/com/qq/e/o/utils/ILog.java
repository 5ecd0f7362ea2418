/*
 * Writes to Android's log under one tag; p logs the throwable's stack trace at error level.
 */
package com.qq.e.o.utils;

import android.util.Log;

public class ILog {

    private static final String TAG = "ADSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void p(Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }
}
