/*
 * Holds runnables under a string key until that key's status becomes true, then hands each one to
 * the thread type it asked for. executeNotifyTask runs the runnable at once if the status is
 * already true; otherwise it adds a NotifyTask to the key's NotifyBean. BLOCK_IO callers then wait
 * on a latch and run their runnable on their own thread. notifyTargetStatus with true releases
 * those latches, dispatches the other queued tasks, clears the queue and sets the status; false
 * resets the status only when nothing is queued. Both methods share the static map and one lock,
 * so queueing and releasing never overlap.
 */
package cn.belretra.utils.task;

import cn.belretra.utils.thread.ThreadHelper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 通知状态执行任务类
 *
 */
public class NotifyTaskHelper {
    private static final String TAG = "NotifyTaskHelper";
    private static ConcurrentHashMap<String, NotifyBean> taskMap = new ConcurrentHashMap<>();
    private static ReentrantLock reentrantLock = new ReentrantLock();

    /**
     * 阻塞等待特定的状态成立后再执行，IO线程阻塞但不阻塞UI线程
     */
    public static void executeNotifyTask(String key, Runnable runnable, TaskThreadType taskThreadType) {
        // BLOCK_IO parks the calling thread on a latch, so the UI thread is rejected before any
        // other check.
        if (ThreadHelper.isMainThread() && taskThreadType == TaskThreadType.BLOCK_IO) {
            throw new IllegalArgumentException("不允许阻塞在主线程，请检阅代码");
        }
        if (key == null || runnable == null || taskThreadType == null) {
            throw new NullPointerException("请检查参数，传参不允许为空");
        }

        // Lock-free fast path for a status that is already true; the locked re-check below covers
        // a status set between this read and taking the lock.
        if (taskMap.get(key) != null && taskMap.get(key).status){
            runTask(runnable, taskThreadType);
            return;
        }

        reentrantLock.lock();

        NotifyBean bean = taskMap.get(key);
        if (bean != null && bean.status) {
            reentrantLock.unlock();
            runTask(runnable, taskThreadType);
            return;
        }
        if (bean == null){
            bean = new NotifyBean();
            taskMap.put(key, bean);
        }
        ArrayList<NotifyTask> notifyTasks = taskMap.get(key).notifyTasks;
        NotifyTask task = new NotifyTask();
        if (notifyTasks == null) {
            notifyTasks = new ArrayList<>();
            bean.notifyTasks = notifyTasks;
            taskMap.put(key, bean);
        }
        task.runnable = runnable;
        task.taskThreadType = taskThreadType;
        notifyTasks.add(task);
        // Only BLOCK_IO gets a latch; tasks of other types are run later by notifyTargetStatus,
        // from the thread that calls it.
        if (taskThreadType == TaskThreadType.BLOCK_IO) {
            task.countDownLatch = new CountDownLatch(1);
        }
        // The lock is released before waiting so notifyTargetStatus can take it and count the
        // latch down; awaiting while holding it would block both sides.
        reentrantLock.unlock();
        if (taskThreadType == TaskThreadType.BLOCK_IO) {
            try {
                task.countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // After release the runnable runs inline on this caller's thread, because runTask runs
            // BLOCK_IO directly; non-blocking types have already returned after being queued.
            runTask(runnable, taskThreadType);
        }
    }

    /**
     * notifyTargetStatus 必须务必调用，否则可能出现不能释放的情况
     */
    public static void notifyTargetStatus(String key, boolean status) {
        reentrantLock.lock();
        try {
            NotifyBean bean = taskMap.get(key);
            // A notification before any task creates the bean, so for example
            // notifyTargetStatus(k, true) followed by executeNotifyTask(k, ...) runs the task
            // immediately.
            if (bean == null){
                bean = new NotifyBean();
                bean.status = status;
                taskMap.put(key, bean);
                return;
            }else if (status == bean.status) {// 状态和变量状态一致，直接返回
                return;
            } else if (!status && bean.notifyTasks != null && bean.notifyTasks.isEmpty() == false) {
                try {
                    throw new RuntimeException("notifyTargetStatus fail, because taskList not empty");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                return;
            }
            // reset status
            if (!status) {
                bean.status = status;
                return;
            }
            // Queued tasks are removed once dispatched, so a later false notification can reset
            // the status.
            if (bean.notifyTasks != null) {
                for (NotifyTask task : bean.notifyTasks) {
                    if (task.taskThreadType == TaskThreadType.BLOCK_IO) {
                        // Counting down wakes the waiting caller, which runs its own runnable;
                        // every other type is dispatched here while the lock is still held.
                        task.countDownLatch.countDown();
                    } else {
                        runTask(task.runnable, task.taskThreadType);
                    }
                }
                // Emptying the queue lets a later false notification pass the queued-tasks check
                // and reset the status.
                bean.notifyTasks.clear();
            }
            bean.status = status;
            taskMap.put(key, bean);
        } finally {
            reentrantLock.unlock();
        }
    }


    private static void runTask(Runnable runnable, TaskThreadType taskThreadType) {
        switch (taskThreadType) {
            case EXECUTE_IO:
                ThreadHelper.executeIO(runnable);
                break;
            case RUN_IO:
                ThreadHelper.runIO(runnable);
                break;
            case RUN_MAIN:
                ThreadHelper.runOnUiThread(runnable);
                break;
            case BLOCK_IO:
                runnable.run();
                break;
        }
    }


    public enum TaskThreadType {
        // 普通IO线程
        EXECUTE_IO,
        // 主线程
        RUN_MAIN,
        // 在非主线程中直接执行，在主线程中则提交到IO线程中执行
        RUN_IO,
        // 阻塞IO线程
        BLOCK_IO
    }


    private static class NotifyTask {
        public Runnable runnable;
        public TaskThreadType taskThreadType;
        public CountDownLatch countDownLatch;
    }


    private static class NotifyBean {
        public boolean status = false;
        public ArrayList<NotifyTask> notifyTasks;
    }
}
