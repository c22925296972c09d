// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), written for this project: called members only.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The operations callers use on a refresh layout; SmartRefreshLayout implements it.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Ends a running refresh and slides the header away. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more and slides the footer away. */
    RefreshLayout finishLoadMore();

    /** Same as finishLoadMore(), after the given delay in milliseconds. */
    RefreshLayout finishLoadMore(int delayed);

    /** Whether pulling up (and auto load-more) is possible at all. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether scrolling the content to its end starts load-more without a pull. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshState getState();
}
