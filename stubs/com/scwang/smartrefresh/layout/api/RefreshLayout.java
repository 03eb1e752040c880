/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh), because no registry
 * here serves that library: what a header or a refresh listener may call back on the layout.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Starts a refresh as if the user had pulled; false when one runs already or refresh is off. */
    boolean autoRefresh();

    RefreshLayout finishRefresh(boolean success);

    boolean isRefreshing();
}
