// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), written for this project: called members only.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Footer with a small spinner and a line of text that follows the pull-up state.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar progress;
    private final TextView title;

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = size / 2;
        addView(progress, lp);
        title = new TextView(context);
        title.setTextSize(14);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(null, RefreshState.None);
    }

    /** Colours the text and the spinner. */
    public ClassicsFooter setAccentColor(int color) {
        title.setTextColor(color);
        progress.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state) {
        // Only the spinner and the text change here, and the texts are fixed strings; the
        // library's ClassicsFooter takes its texts from its string resources and also shows an
        // arrow while the user pulls.
        progress.setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
        if (state == RefreshState.Loading) {
            title.setText("正在加载...");
        } else if (state == RefreshState.ReleaseToLoad) {
            title.setText("释放立即加载");
        } else {
            title.setText("上拉加载更多");
        }
    }
}
