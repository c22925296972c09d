// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), written for this project: called members only.
package com.scwang.smartrefresh.layout.constant;

/**
 * States of a SmartRefreshLayout. Pull* means the finger is still short of the trigger distance,
 * Release* means letting go now starts the action.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
