// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One cell of the picker grid.
 */
public abstract class PickerItemView extends FrameLayout {

    public PickerItemView(Context context) {
        super(context);
    }

    /**
     * The view the presenter's displayImage draws into.
     */
    public abstract ImageView getImageView();

    /**
     * index is the 1-based place in the selection, 0 for not selected.
     */
    public abstract void setSelectIndex(int index, boolean countable, int themeColor);
}
