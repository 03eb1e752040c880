package com.ralnevan.insight;

import android.util.Log;

/**
 * Reports caught exceptions under a tag to the error log, with their stack traces.
 */
public class ExceptionReporter {

    private static final ExceptionReporter INSTANCE = new ExceptionReporter();

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    private ExceptionReporter() {
    }

    public void reportException(String tag, Throwable e) {
        // Passing e as the third argument makes Log.e append the stack trace.
        Log.e(tag, "caught: " + e, e);
    }
}
