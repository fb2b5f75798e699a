/*
 * Writes SDK messages to logcat under the tag DlhmUnionSDK, and only while the volatile switch is
 * on. enableLog and disableLog can flip the switch from any thread, and each level method checks
 * it on every call.
 */
package com.dlhm.union.b_common.utils;

import android.util.Log;

/**
 * SDK log output under one tag. Silent until enableLog is called.
 */
public class LogUtil {
    private static final String TAG = "DlhmUnionSDK";
    private static volatile boolean sEnabled = false;

    public static void enableLog() {
        sEnabled = true;
    }

    public static void disableLog() {
        sEnabled = false;
    }

    public static void d(String msg) {
        if (sEnabled) {
            // String.valueOf prints a null message as the text null.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (sEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (sEnabled) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sEnabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
