// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.bean.selectconfig;

import android.content.pm.ActivityInfo;

import com.ypx.imagepicker.bean.MimeType;

import java.util.Set;

/**
 * What one picker run shows and returns. The builders fill it; ImagePickerActivity reads it.
 */
public class BaseSelectConfig {

    /**
     * The crop fills the whole ratio rectangle; the image is cut at its centre.
     */
    public static final int STYLE_FILL = 1;
    /**
     * The whole image is kept, centred in the ratio rectangle; the gap gets cropGapBackgroundColor.
     */
    public static final int STYLE_GAP = 2;

    public Set<MimeType> mimeTypes = MimeType.ofImage();
    public int maxCount = 1;
    public boolean showCamera;
    /**
     * FileProvider authority for the camera's output file; null means applicationId + ".fileprovider".
     */
    public String captureAuthority;
    /**
     * Whether the picked image is cropped; cropRatioX or cropRatioY of 0 or less keeps the whole image.
     */
    public boolean crop;
    public int cropRatioX;
    public int cropRatioY;
    /**
     * Margin of the on-screen crop frame; this picker crops without a frame, so nothing uses it.
     */
    public int cropRectMinMargin;
    public int cropStyle = STYLE_FILL;
    public int cropGapBackgroundColor;
    /**
     * Selected cells show their number instead of a check mark.
     */
    public boolean countable;
    public int themeId;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Grid cell width in pixels; 0 or less gives four columns.
     */
    public int columnWidth;
    /**
     * Thumbnails are loaded at this fraction of the cell width.
     */
    public float thumbnailScale = 1f;
}
