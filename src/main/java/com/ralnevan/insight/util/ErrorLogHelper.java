package com.ralnevan.insight.util;

import android.util.Log;

public class ErrorLogHelper {
    private static final String TAG = "ErrorLogHelper";

    /**
     * Writes the error and its stack trace to the error log.
     */
    public static void logError(Throwable e) {
        // String.valueOf turns a null throwable into the text "null".
        Log.e(TAG, String.valueOf(e), e);
    }
}
