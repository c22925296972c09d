// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), written for this project: called members only.
package com.scwang.smartrefresh.layout.listener;

/**
 * Both listeners in one object, for setOnRefreshLoadMoreListener.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
