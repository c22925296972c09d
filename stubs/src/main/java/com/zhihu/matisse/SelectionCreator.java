// Stand-in for Matisse (com.zhihu.matisse), written for this project: only the members its callers use.
package com.zhihu.matisse;

import android.app.Activity;

import com.ypx.imagepicker.activity.ImagePickerActivity;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.EnginePresenter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.EnumSet;
import java.util.Set;

/**
 * Options of one pick. It runs in the image picker activity, which lists images only, so video
 * types among the chosen ones show nothing.
 */
public final class SelectionCreator {

    private final Activity activity;
    private final BaseSelectConfig config = new BaseSelectConfig();
    private ImageEngine imageEngine;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        config.mimeTypes = EnumSet.noneOf(com.ypx.imagepicker.bean.MimeType.class);
        for (com.ypx.imagepicker.bean.MimeType type : com.ypx.imagepicker.bean.MimeType.values()) {
            for (MimeType chosen : mimeTypes) {
                if (chosen.toString().equals(type.toString())) {
                    config.mimeTypes.add(type);
                }
            }
        }
    }

    public SelectionCreator theme(int themeId) {
        config.themeId = themeId;
        return this;
    }

    /**
     * Selected cells show their number rather than a check mark.
     */
    public SelectionCreator countable(boolean countable) {
        config.countable = countable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        config.captureAuthority = captureStrategy.authority;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        config.maxCount = Math.max(1, maxSelectable);
        return this;
    }

    /**
     * Shows a camera cell first in the grid.
     */
    public SelectionCreator capture(boolean enable) {
        config.showCamera = enable;
        return this;
    }

    /**
     * Grid cell width in pixels.
     */
    public SelectionCreator gridExpectedSize(int size) {
        config.columnWidth = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        config.orientation = orientation;
        return this;
    }

    /**
     * Thumbnails are loaded at this fraction of the cell width (0 to 1).
     */
    public SelectionCreator thumbnailScale(float scale) {
        config.thumbnailScale = scale > 0 && scale <= 1 ? scale : 1f;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /**
     * Opens the picker; the activity's onActivityResult gets requestCode, and
     * Matisse.obtainPathResult reads the picked paths from its Intent.
     */
    public void forResult(int requestCode) {
        ImagePickerActivity.start(activity, config, new EnginePresenter(imageEngine), null, requestCode);
    }
}
