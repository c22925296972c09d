// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.data;

/**
 * Handed to a presenter that intercepts the camera cell, to open the camera itself.
 */
public interface ICameraExecutor {

    void takePhoto();
}
