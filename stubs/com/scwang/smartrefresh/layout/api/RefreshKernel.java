/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshKernel (com.scwang.smartrefresh), because no registry
 * here serves that library. The layout hands itself to its header as the kernel; the project's
 * header calls nothing on it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
