/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader (com.scwang.smartrefresh), because no registry
 * here serves that library: the callbacks the stand-in SmartRefreshLayout gives its header view.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the layout knows the header's height. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    /** While the finger pulls; percent is the offset over the header height. */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /** When the finger lets go before the refresh point and the header goes back. */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    /** When the finger lets go past the refresh point. */
    void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight);

    /** When the refresh starts and the header stays open. */
    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /** When the refresh ends; returns how many milliseconds the header stays open before closing. */
    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
