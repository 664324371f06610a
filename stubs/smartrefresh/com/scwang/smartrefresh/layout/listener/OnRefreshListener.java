/*
 * Stand-in for scwang SmartRefreshLayout 1.x (not the original): called when a pull down is let go.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
