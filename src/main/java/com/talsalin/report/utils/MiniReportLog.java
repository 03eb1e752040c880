/*
 * Level-filtered wrapper over Android's Log that writes every message under one tag. A message is
 * emitted only when the static threshold is at or below that method's level, so the default ERROR
 * lets only e() through and CLOSE silences every method.
 */
package com.talsalin.report.utils;

import android.util.Log;

public class MiniReportLog {
    private static final String TAG = "MiniReportFrame";

    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int CLOSE = 6;

    /**
     * Shared by all callers. setLogLevel does no range check, so any int is accepted and anything
     * above 5 behaves like CLOSE.
     */
    private static int mLogLevel = ERROR;


    public static void setLogLevel(int level) {
        mLogLevel = level;
    }


    public static void v(String msg) {
        // Example: with level DEBUG (2), 2 > 1, so verbose messages are dropped.
        if (mLogLevel > VERBOSE) {
            return;
        }
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (mLogLevel > DEBUG) {
            return;
        }
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (mLogLevel > INFO) {
            return;
        }
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        if (mLogLevel > WARN) {
            return;
        }
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (mLogLevel > ERROR) {
            return;
        }
        Log.e(TAG, msg);
    }
}
