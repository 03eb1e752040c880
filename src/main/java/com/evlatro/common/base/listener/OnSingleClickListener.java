package com.evlatro.common.base.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：间隔时间内的再次点击被忽略
 * Java so that Kotlin overrides may take the view as View or View?.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long DEFAULT_INTERVAL = 1000L;

    private final long mInterval;
    /**
     * 0 marks that no click has passed yet.
     */
    private long mLastClickTime = 0L;

    public OnSingleClickListener() {
        this(DEFAULT_INTERVAL);
    }

    /**
     * @param interval 两次有效点击的最小间隔（毫秒）
     */
    public OnSingleClickListener(long interval) {
        mInterval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The first click always passes; an ignored click doesn't move the timer. With 1000 ms and
        // a click at 5000: 5600 is ignored, 6000 passes.
        if (mLastClickTime == 0L || now - mLastClickTime >= mInterval) {
            mLastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
