/*
 * Stand-in for scwang SmartRefreshLayout 1.x (not the original): what the listeners get to end
 * a refresh or a load.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
