// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One row of the folder list. This picker shows all images in one grid, so it has no folder list.
 */
public class PickerFolderItemView extends FrameLayout {

    public PickerFolderItemView(Context context) {
        super(context);
    }
}
