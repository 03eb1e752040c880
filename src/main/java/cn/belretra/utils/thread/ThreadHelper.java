/*
 * Android thread utilities: detecting the main thread, posting work to a Handler on the main
 * looper, and a lazily created shared pool for IO work. runOnUiThread and runIO run inline when
 * the caller is already on a suitable thread and otherwise hand the work off. executeIO and the
 * submitIO methods all reach the same pool through getExecutorService with the TYPE_IO key.
 */
package cn.belretra.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadHelper {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ConcurrentHashMap<Byte, ExecutorService> executorMap = new ConcurrentHashMap<Byte, ExecutorService>();
    private final static byte TYPE_SINGLE = -1;
    private final static byte TYPE_CACHED = -2;
    private final static byte TYPE_IO = -3;

    /**
     * @return the current thread is ui thread
     */
    public static boolean isMainThread() {
        // A thread without a looper gets null here, which never equals the main looper, so it
        // counts as a background thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Run on UI thread directly if current is ui thread, else post to the handler.
     *
     * @param action the action
     */
    public static void runOnUiThread(Runnable action) {
        runOnUiThread(action, 0);
    }

    /**
     * Run ui delayed.
     *
     * @param r     the r
     * @param delay the delay
     */
    public static void runOnUiThread(Runnable r, long delay) {
        // Runs inline only on the main thread with no delay; a zero delay from a background thread
        // is still posted.
        if (isMainThread() && delay <= 0) {
            r.run();
        } else {
            handler.postDelayed(r, delay);
        }
    }

    /**
     * Always posts, even on the main thread, so the runnable runs after the current message is
     * handled.
     */
    public static void addUiThreadQueue(Runnable r) {
        handler.post(r);
    }

    /**
     * add Runnable to ui handler with delay.
     */
    public static void addUiThreadQueue(Runnable r, long delayInMs) {
        handler.postDelayed(r, delayInMs);
    }

    /**
     * Removes only pending posts of this same Runnable instance that were queued on this handler.
     */
    public static void removeCallback(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * run the runnable on an io thread if current is ui thread, else run it directly.
     */
    public static void runIO(Runnable runnable) {
        // Off the main thread the caller is blocked until the runnable finishes.
        if (isMainThread()) {
            executeIO(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * execute on io thread.
     */
    public static void executeIO(Runnable runnable) {
        getExecutorService(TYPE_IO).execute(runnable);
    }

    /**
     * submit on io thread.
     */
    public static <T> Future<T> submitIO(Callable<T> task) {
        return getExecutorService(TYPE_IO).submit(task);
    }

    public static Future submitIO(Runnable task) {
        return getExecutorService(TYPE_IO).submit(task);
    }

    private static ExecutorService getExecutorService(byte type) {
        ExecutorService executorService = null;
        // Synchronising on the map means threads racing on the first call create only one pool per
        // type.
        synchronized (executorMap) {
            executorService = executorMap.get(type);
            if (executorService == null) {
                // Core size is CPU_COUNT * 2 + 1, so 4 cores keep 9 threads alive; the
                // SynchronousQueue holds no tasks, so a submission with no idle thread starts a
                // new one, and threads above the core count end after 30 idle seconds.
                executorService = new ThreadPoolExecutor(
                        CPU_COUNT * 2 + 1,
                        Integer.MAX_VALUE,
                        30L,
                        TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(),
                        new LocalThreadFactory("ThreadHelper#Thread"));
                executorMap.put(type, executorService);
            }
        }
        return executorService;
    }

    private static final class LocalThreadFactory implements ThreadFactory {
        private AtomicInteger statics = new AtomicInteger();

        private String threadName;

        public LocalThreadFactory(String prefix) {
            this.threadName = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, threadName());
        }

        private String threadName() {
            // Each new thread takes the next counter value, giving names like
            // "ThreadHelper#Thread(1)", then "(2)".
            statics.incrementAndGet();
            return new StringBuffer()
                    .append(threadName)
                    .append("(")
                    .append(statics.get())
                    .append(")")
                    .toString();
        }

    }
}
