// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), written for this project: called members only.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A footer shown below the content while pulling up or loading.
 */
public interface RefreshFooter {

    /** The view that the layout places below its content. */
    View getView();

    /** Told each time the layout's state changes, so the footer can show it. */
    void onStateChanged(RefreshLayout layout, RefreshState state);
}
