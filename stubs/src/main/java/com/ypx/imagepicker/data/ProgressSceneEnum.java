// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.data;

/**
 * Why the picker asks the presenter for a progress dialog.
 */
public enum ProgressSceneEnum {
    crop
}
