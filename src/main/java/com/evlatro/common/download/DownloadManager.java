/*
 * Runs file downloads through the FileDownloader library from a single process-wide instance.
 * initDown must come first: it keeps the application context and sets up the library with
 * 15-second timeouts and one connection per file. DownAndZip builds one task per URL, a listener
 * that counts successes and errors, and a queue set that runs the tasks one after another or
 * together. Finished files may be MD5-checked and unzipped before their paths are collected, and
 * client callbacks are posted to the UI thread. pause, start and clearCurrentTask act on the tasks
 * and counters left in the fields by the latest DownAndZip call.
 */
package com.evlatro.common.download;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.evlatro.common.download.bean.DownConfig;
import com.evlatro.common.download.bean.MyEndCause;
import com.evlatro.common.download.inter.IDownLoad;
import com.evlatro.common.download.utils.CommonUtils;
import com.evlatro.common.download.utils.ThreadUtils;
import com.evlatro.common.download.utils.ZipUtils;
import com.evlatro.common.util.DLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>  DownloadManager.</p>
 */
public class DownloadManager implements IDownLoad {

    /**
     * Application context from initDown. DownAndZip copies it into each DownConfig it receives.
     */
    private Context mContext;
    /**
     * Listener of the latest batch. pause() uses it to find that batch's tasks.
     */
    private FileDownloadListener downloadListener;
    private FileDownloadQueueSet mQueueSet;
    /**
     * Tasks of the latest batch, in URL order. start() and clearCurrentTask() work on this same
     * list.
     */
    private List<BaseDownloadTask> mDownloadTasks;
    /**
     * Paths reported on success: the downloaded file, or the unzip result when unzipping. The list
     * is synchronized so that callbacks of parallel tasks can add to it.
     */
    private List<String> mFinishPath;
    /**
     * Counters that are compared against the URL count to decide when a batch is done. They are
     * atomic because several tasks can report at once.
     */
    private AtomicInteger mSuccessNum;
    private AtomicInteger mErrorNum;
    /**
     * IDs of tasks already handled in blockComplete. A repeated completion for the same ID is
     * ignored rather than counted twice.
     */
    private List<Integer> mFinishTask;
    /**
     * Mode of the latest batch, kept so that start() re-queues the tasks the same way.
     */
    private boolean isSerial;

    /**
     * Holder idiom: the instance is created when Holder is first loaded. The JVM does this once,
     * under its class-initialization lock.
     */
    public static DownloadManager getInstance() {
        return Holder.instance;
    }

    //=========优先调用/下载前调用=========

    /**
     * 优先调用后才初始化
     *
     * @Param: mContext
     * @Return: void
     */
    @Override
    public void initDown(Context mContext) {
        if (mContext == null) {
            throw new IllegalArgumentException("context can't be null.");
        }
        // The application context outlives any activity passed in. The cast below requires it to
        // be the Application object, or it throws ClassCastException.
        this.mContext = mContext.getApplicationContext();
        // Timeouts are in milliseconds. The count adapter returns 1 for every file, so each
        // download uses a single connection.
        FileDownloader.setupOnApplicationOnCreate((android.app.Application) this.mContext)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // 15s
                        .readTimeout(15_000))) // 15s
                .connectionCountAdapter((downloadId, url, path, totalFileCount) -> 1)
                .commit();
    }

    /**
     * Same library setup as the Context overload, for callers that already hold the Application.
     */
    public void initDown(Application mApplication) {
        if (mApplication == null) {
            throw new IllegalArgumentException("application can't be null.");
        }
        this.mContext = mApplication.getApplicationContext();
        FileDownloader.setupOnApplicationOnCreate((android.app.Application) this.mContext)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // 15s
                        .readTimeout(15_000))) // 15s
                .connectionCountAdapter((downloadId, url, path, totalFileCount) -> 1)
                .commit();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    //=========开始下载/解压文件=========

    /**
     * 按配置下载文件，需要时解压
     *
     * @Param: downConfig
     * @Return: void
     */
    @Override
    public void DownAndZip(DownConfig downConfig) {
        // initDown must run first; otherwise a null context is stored in the config.
        downConfig.setContext(mContext);

        isSerial = downConfig.isSerial();

        //url处理
        if (TextUtils.isEmpty(downConfig.getUrl()) && downConfig.getListUrl() != null && downConfig.getListUrl().isEmpty()) {
            throw new IllegalArgumentException("url or listUrl can't be null.");
        }
        // Counters, paths and finished IDs are fresh on each call, so an earlier batch's results
        // do not enter this batch's completion checks.
        mSuccessNum = new AtomicInteger();
        mErrorNum = new AtomicInteger();

        mDownloadTasks = new ArrayList<>();
        mFinishPath = Collections.synchronizedList(new ArrayList<>());
        mFinishTask = Collections.synchronizedList(new ArrayList<>());

        if (downConfig.getDownLoadListener() != null) {
            downConfig.getDownLoadListener().onStartDown();
        }

        // isSingleUrl selects which config fields drive the batch. The completion check later
        // branches on the same flag.
        if (downConfig.isSingleUrl()) {
            String url = downConfig.getUrl();
            String fileName = downConfig.getFileName();
            if (TextUtils.isEmpty(fileName)) {
                // With no file name, the last path segment is used: a URL ending in /a/b.zip gives
                // b.zip. A URL with no slash gives lastIndexOf -1, so the whole URL becomes the
                // name.
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }
            // The save path is joined with no separator added, so getSavePath() must end with one.
            BaseDownloadTask task = FileDownloader.getImpl()
                    .create(downConfig.getUrl())
                    .setPath(downConfig.getSavePath() + fileName);
            mDownloadTasks.add(task);
        } else {
            List<String> listUrl = downConfig.getListUrl();
            if (listUrl != null && !listUrl.isEmpty()) {
                for (int i = 0; i < listUrl.size(); i++) {
                    String url = listUrl.get(i);

                    String fileName = null;
                    // File names are matched to URLs by index, so a non-empty name list needs an
                    // entry at each URL index. An empty entry falls back to the URL's last
                    // segment.
                    List<String> listFileName = downConfig.getListFileName();
                    if (listFileName != null && !listFileName.isEmpty()) {
                        fileName = listFileName.get(i);
                    }
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = url.substring(url.lastIndexOf("/") + 1);
                    }

                    BaseDownloadTask task = FileDownloader.getImpl()
                            .create(listUrl.get(i))
                            .setPath(downConfig.getSavePath() + fileName);
                    mDownloadTasks.add(task);
                }
            }
        }

        // One listener serves every task of the batch, so each callback identifies its task
        // through the task argument.
        downloadListener = new FileDownloadListener() {
            // Logging only. Percent is computed as a double, so a zero totalBytes logs NaN or
            // Infinity instead of throwing.
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //准备下载
                DLog.INSTANCE.d("CommonDownload", "pending taskId:" + task.getId() + ",fileName:"
                        + task.getFilename() + ",soFarBytes:" + soFarBytes + ",totalBytes:"
                        + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes));
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                //已连接
                DLog.INSTANCE.d("CommonDownload", "connected taskId:" + task.getId() + ",fileName:"
                        + task.getFilename() + ",soFarBytes:" + soFarBytes + ",totalBytes:"
                        + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes));
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //下载中
                DLog.INSTANCE.d("CommonDownload", "progress taskId:" + task.getId() + ",fileName:"
                        + task.getFilename() + ",soFarBytes:" + soFarBytes + ",totalBytes:"
                        + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes)
                        + ",speed:" + task.getSpeed());

                // Forwards each task's own byte counts and speed, so in a list batch the client
                // sees per-task figures, not batch totals.
                if (downConfig.getDownLoadListener() != null) {
                    downConfig.getDownLoadListener().onProgress(soFarBytes, totalBytes, task.getSpeed());
                }
            }

            // This is where a task counts as finished. The log line below records whether the
            // callback ran on the main thread, and client calls are posted to the UI thread.
            @Override
            protected void blockComplete(BaseDownloadTask task) {
                //下载完成
                DLog.INSTANCE.d("CommonDownload", "blockComplete taskId:" + task.getId() +
                        ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:"
                        + task.getSpeed() + ",isReuse:" + task.reuse());
                DLog.INSTANCE.d("CommonDownload", "down success:" + (Looper.getMainLooper().getThread() == Thread.currentThread()));

                // A task ID seen before returns early, so the counters and path list are not
                // changed twice for it.
                if (mFinishTask.contains(task.getId())) {
                    DLog.INSTANCE.d("baby", "have finish");
                    return;
                }
                mFinishTask.add(task.getId());

                // Posted for each finished download before any MD5 check or unzip, so it fires
                // even for a file that then fails the check.
                if (downConfig.getDownLoadListener() != null) {
                    ThreadUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            downConfig.getDownLoadListener().onDownSuccess(task.getPath());
                        }
                    });
                }
                // 需要解压时可先做md5校验
                boolean md5Failed = false;
                if (downConfig.isNeedZip()) {
                    DLog.INSTANCE.d("CommonDownload", " file zip");
                    if (downConfig.isCheckMd5()) {
                        // The expected hash is looked up by the task's URL, so with checking on
                        // the MD5 map needs an entry for each URL.
                        String hashKeyForDisk = downConfig.getMd5Map().get(task.getUrl());
                        String downMd5 = CommonUtils.getFileMD5(new File(task.getPath()));
                        if (hashKeyForDisk.equals(downMd5)) {
                            DLog.INSTANCE.d("CommonDownload", " md5 check success");
                            // startZip adds the unzip result to mFinishPath. With unzipping on,
                            // the downloaded archive's own path is not collected.
                            startZip(downConfig, task);
                        } else {
                            DLog.INSTANCE.d("CommonDownload", " md5 check fail:" + CommonUtils.getFileMD5(new File(task.getPath())));
                            // A failed MD5 check counts as an error and not as a success.
                            md5Failed = true;
                            mErrorNum.incrementAndGet();
                        }
                    } else {
                        startZip(downConfig, task);
                    }
                } else {
                    // Without unzipping, onDownFinishedSuccess receives the downloaded file's own
                    // path.
                    mFinishPath.add(task.getPath());
                }
                // Snapshot of both counters after this task. Example: in a 3-URL list, two tasks
                // succeed and the third fails its MD5, leaving 2 successes and 1 error. 2 is not
                // 3, but 2 + 1 is 3, so the check reports an error with errorNum 1.
                final int successNum = md5Failed ? mSuccessNum.get() : mSuccessNum.incrementAndGet();
                final int errorNum = mErrorNum.get();
                DLog.INSTANCE.d("downcount", successNum + "/" + errorNum);
                // Completion is decided on the UI thread, on the counts as this task left them, so
                // only one task's check can find the batch complete. A single URL finishes on its
                // first success. A list finishes successfully when every URL has succeeded, and
                // reports an error once successes plus errors add up to the list size.
                ThreadUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downConfig.isSingleUrl()) {
                            if (successNum == 1 && downConfig.getDownLoadListener() != null) {
                                downConfig.getDownLoadListener().onDownFinishedSuccess(mFinishPath);
                            }
                        } else {
                            if (successNum == downConfig.getListUrl().size()) {
                                //成功完成
                                if (downConfig.getDownLoadListener() != null) {
                                    downConfig.getDownLoadListener().onDownFinishedSuccess(mFinishPath);
                                }
                            } else if (successNum + errorNum == downConfig.getListUrl().size()) {
                                //还有错误
                                if (downConfig.getDownLoadListener() != null) {
                                    downConfig.getDownLoadListener().onDownOrZipError(null, "失败" + errorNum + "条");
                                }
                            }
                        }
                    }
                });
            }

            // Logging only; all counting and client notification for success happens in
            // blockComplete.
            @Override
            protected void completed(BaseDownloadTask task) {
                //已经完成整个下载过程
                DLog.INSTANCE.d("CommonDownload", "completed taskId:" + task.getId()
                        + ",isReuse:" + task.reuse());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                //暂停
                DLog.INSTANCE.d("CommonDownload", "paused taskId:" + task.getId()
                        + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes
                        + ",percent:" + (soFarBytes * 1.0 / totalBytes));
            }

            // Counts the failure, which the next completion check in blockComplete includes, and
            // reports it to the client on the UI thread.
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                //失败
                DLog.INSTANCE.d("CommonDownload", "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
                mErrorNum.incrementAndGet();
                if (downConfig.getDownLoadListener() != null) {
                    ThreadUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // An out-of-space exception maps to PRE_ALLOCATE_FAILED; any other
                            // throwable maps to DOWN_ERROR.
                            if (e instanceof FileDownloadOutOfSpaceException) {
                                downConfig.getDownLoadListener().onDownOrZipError(MyEndCause.PRE_ALLOCATE_FAILED, e.getMessage());
                            } else {
                                downConfig.getDownLoadListener().onDownOrZipError(MyEndCause.DOWN_ERROR, e.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                //警告
                DLog.INSTANCE.d("CommonDownload", "warn taskId:" + task.getId());
            }
        };

        // The queue set attaches the shared listener to every task. The same progress interval
        // value is passed as both the callback count and the minimum interval.
        mQueueSet = new FileDownloadQueueSet(downloadListener);
        mQueueSet.setCallbackProgressTimes(downConfig.getProgressInterval());
        mQueueSet.setCallbackProgressMinInterval(downConfig.getProgressInterval());
        // Each task may be retried automatically up to two times on failure.
        mQueueSet.setAutoRetryTimes(2);
        FileDownloader.enableAvoidDropFrame();

        if (downConfig.isSerial()) {
            mQueueSet.downloadSequentially(mDownloadTasks);// 串行
        } else {
            mQueueSet.downloadTogether(mDownloadTasks);// 并行
        }
        // Launches the queued tasks; listener callbacks begin after this.
        mQueueSet.start();
    }

    /**
     * Unzips one finished archive and collects the output path. The target is zipOutPath for a
     * single URL, or the zip map entry for the task's URL in a list batch.
     */
    private void startZip(DownConfig downConfig, BaseDownloadTask task) {
        //文件删除
        if (downConfig.isDeleteZipPathFile()) {
            if (downConfig.isSingleUrl()) {
                CommonUtils.deleteFolderFile(downConfig.getZipOutPath(), true);
            } else {
                CommonUtils.deleteFolderFile(downConfig.getZipMap().get(task.getUrl()), true);
            }
        }
        String filePath;
        if (downConfig.isSingleUrl()) {
            filePath = ZipUtils.UnZipFolder(downConfig, task, downConfig.getZipOutPath(), downConfig.getDownLoadListener());
            mFinishPath.add(filePath);
        } else {
            filePath = ZipUtils.UnZipFolder(downConfig, task, downConfig.getZipMap().get(task.getUrl()), downConfig.getDownLoadListener());
            mFinishPath.add(filePath);
        }
    }

    @Override
    public void pause() {
        // Pauses the tasks attached to the latest batch's listener. Before any DownAndZip call, it
        // only logs.
        if (downloadListener != null) {
            FileDownloader.getImpl().pause(downloadListener);
        }
        DLog.INSTANCE.d("CommonDownload", "DownloadManager >> pause : " + (downloadListener != null));
    }

    @Override
    public void start() {
        DLog.INSTANCE.d("CommonDownload", "DownloadManager >> start : " + (mDownloadTasks != null));
        // Needs a prior DownAndZip, which creates the counters and the queue set. Only errors are
        // reset; successes and finished IDs carry over, so a task already handled is not counted
        // again.
        mErrorNum.set(0);
        if (mDownloadTasks != null && mDownloadTasks.size() > 0) {
            for (BaseDownloadTask task : mDownloadTasks) {
                // A task whose pause() returns false is reset with reuse() so that the queue set
                // can start it again.
                if (!task.pause()) {
                    task.reuse();
                }
            }
        }
        // Re-queues the same task list in the mode recorded by the latest DownAndZip.
        if (isSerial) {
            mQueueSet.downloadSequentially(mDownloadTasks);
        } else {
            mQueueSet.downloadTogether(mDownloadTasks);
        }

        mQueueSet.start();
    }

    /**
     * 移除当前任务数据
     */
    @Override
    public void clearCurrentTask() {
        if (mDownloadTasks != null && mDownloadTasks.size() > 0) {
            for (BaseDownloadTask task : mDownloadTasks) {
                // Removes the library's stored data for each task's ID and path. The task list in
                // this class stays as it is.
                FileDownloader.getImpl().clear(task.getId(), task.getPath());
            }
        }
    }

    /**
     * 移除所有任务数据
     */
    @Override
    public void clearAllTaskData() {
        // Clears stored data for every task the library holds, not only this batch's.
        FileDownloader.getImpl().clearAllTaskData();
    }

    private static class Holder {
        private static DownloadManager instance = new DownloadManager();
    }
}
