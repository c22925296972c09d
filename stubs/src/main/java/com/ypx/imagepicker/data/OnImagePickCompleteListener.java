// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface OnImagePickCompleteListener {

    void onImagePickComplete(ArrayList<ImageItem> items);
}
