/*
 * Shared main-thread Handler plus one background thread that runs tasks one at a time in
 * submission order.
 */
package com.evlatro.common.download.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadUtils {

    public static Handler mHandler = new Handler(Looper.getMainLooper());
    public static Executor mExecutor = Executors.newSingleThreadExecutor();

    public static void runOnSubThread(Runnable r) {
        mExecutor.execute(r);
    }

    public static void runOnUIThread(Runnable r) {
        mHandler.post(r);
    }

    public static void addMainIdleHandler(MessageQueue.IdleHandler handler) {
        // Registers on the calling thread's queue, which is the main queue only when called from
        // the main thread.
        Looper.myQueue().addIdleHandler(handler);
    }

}
