/*
 * Contract for a downloader that is set up with a Context, given DownConfig jobs, then started,
 * paused or cleared.
 */
package com.evlatro.common.download.inter;

import android.content.Context;

import com.evlatro.common.download.bean.DownConfig;

public interface  IDownLoad {
     void DownAndZip(DownConfig mDownConfig);


    void start();

    void pause();


    /**
     * 清除数据（比如缓存）
     */
    void clearAllTaskData();

    void clearCurrentTask();

    void initDown(Context context);


    Context getContext();
}
