// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.bean;

import android.net.Uri;

/**
 * One image of the picker: a MediaStore row or a camera shot.
 */
public class ImageItem {

    public long id;
    public String path;
    public String mimeType;
    private Uri uri;
    private String cropUrl;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * The file the picker wrote the crop to; null when nothing was cropped.
     */
    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }
}
