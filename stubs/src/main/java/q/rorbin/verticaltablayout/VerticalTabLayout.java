// Stand-in for VerticalTabLayout 1.2.x (q.rorbin.verticaltablayout), written for this project: called members only.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * A scrollable column of tabs built from a TabAdapter. Tapping a tab selects it and tells the
 * listeners; the selected tab gets a bar on its left edge in its title's selected colour.
 */
public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorWidth;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private TabAdapter adapter;
    private TabView selectedTab;
    /** The tab the indicator bar is drawn beside. */
    private int indicatorIndex;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        indicatorWidth = (int) (3 * getResources().getDisplayMetrics().density);
        tabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawIndicator(canvas);
            }
        };
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Replaces all tabs with the adapter's; the first one starts selected, without callbacks. */
    public void setTabAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        tabStrip.removeAllViews();
        selectedTab = null;
        indicatorIndex = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(getContext());
            tab.setIcon(adapter.getIcon(i)).setTitle(adapter.getTitle(i)).setBackground(adapter.getBackground(i));
            final int position = i;
            tab.setOnClickListener(v -> setTabSelected(position, true));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (i == 0) {
                tab.setChecked(true);
                selectedTab = tab;
            }
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Selects a tab and tells the listeners (onTabReselected if it was already selected).
     * With updateIndicator the indicator moves to it and it is scrolled into view.
     */
    public void setTabSelected(int position, boolean updateIndicator) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        TabView tab = (TabView) tabStrip.getChildAt(position);
        boolean reselected = tab == selectedTab;
        if (!reselected) {
            if (selectedTab != null) {
                selectedTab.setChecked(false);
            }
            tab.setChecked(true);
            selectedTab = tab;
        }
        if (updateIndicator) {
            indicatorIndex = position;
            tabStrip.invalidate();
            post(() -> smoothScrollTo(0, Math.max(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2)));
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    private void drawIndicator(Canvas canvas) {
        View tab = tabStrip.getChildAt(indicatorIndex);
        if (tab == null || adapter == null) {
            return;
        }
        ITabView.TabTitle title = adapter.getTitle(indicatorIndex);
        indicatorPaint.setColor(title != null ? title.getSelectedColor() : 0xff1a94e6);
        canvas.drawRect(0, tab.getTop(), indicatorWidth, tab.getBottom(), indicatorPaint);
    }
}
