// Stand-in for VerticalTabLayout 1.2.x (q.rorbin.verticaltablayout), written for this project: called members only.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One tab: a centred title with its icon on the side given by the icon's gravity. Checking it
 * switches title colour and icon to their selected variants.
 */
public class TabView extends FrameLayout implements ITabView, Checkable {

    private final TextView titleView;
    private TabIcon icon = new TabIcon.Builder().build();
    private TabTitle title = new TabTitle.Builder().build();
    private boolean checked;

    public TabView(Context context) {
        super(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setCompoundDrawablePadding(pad / 2);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public TabView setIcon(TabIcon icon) {
        if (icon != null) {
            this.icon = icon;
        }
        refresh();
        return this;
    }

    @Override
    public TabView setTitle(TabTitle title) {
        if (title != null) {
            this.title = title;
        }
        refresh();
        return this;
    }

    @Override
    public TabView setBackground(int resId) {
        if (resId > 0) {
            setBackgroundResource(resId);
        } else {
            setBackground((Drawable) null);
        }
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void refresh() {
        titleView.setText(title.getContent());
        titleView.setTextSize(title.getTextSize());
        titleView.setTextColor(checked ? title.getSelectedColor() : title.getNormalColor());
        int res = checked ? icon.getSelectedIcon() : icon.getNormalIcon();
        Drawable drawable = res == 0 ? null : getContext().getDrawable(res);
        if (drawable != null) {
            int w = icon.getIconWidth() == -1 ? drawable.getIntrinsicWidth() : icon.getIconWidth();
            int h = icon.getIconHeight() == -1 ? drawable.getIntrinsicHeight() : icon.getIconHeight();
            drawable.setBounds(0, 0, w, h);
        }
        int gravity = Gravity.getAbsoluteGravity(icon.getIconGravity(), getLayoutDirection());
        if (gravity == Gravity.TOP) {
            titleView.setCompoundDrawables(null, drawable, null, null);
        } else if (gravity == Gravity.BOTTOM) {
            titleView.setCompoundDrawables(null, null, null, drawable);
        } else if (gravity == Gravity.RIGHT) {
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
