// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * Lets a presenter that intercepted an item click set the picker's selection.
 */
public interface IReloadExecutor {

    void reloadPickerWithList(List<ImageItem> selectedList);
}
