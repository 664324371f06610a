/*
 * Stand-in for scwang SmartRefreshLayout 1.x (not the original): called when a pull up at the end
 * is let go.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
