// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), written for this project: called members only.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a pull-down at the top of the content is released past the header.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
