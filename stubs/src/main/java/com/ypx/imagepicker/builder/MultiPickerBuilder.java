// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.builder;

import android.app.Activity;

import com.ypx.imagepicker.activity.ImagePickerActivity;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class MultiPickerBuilder {

    private final IPickerPresenter presenter;
    private final BaseSelectConfig config = new BaseSelectConfig();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        config.mimeTypes = mimeTypes.isEmpty() ? EnumSet.noneOf(MimeType.class) : EnumSet.copyOf(mimeTypes);
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... mimeTypes) {
        config.mimeTypes.removeAll(Arrays.asList(mimeTypes));
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        config.showCamera = showCamera;
        return this;
    }

    public MultiPickerBuilder setCropRatio(int x, int y) {
        config.cropRatioX = x;
        config.cropRatioY = y;
        return this;
    }

    public MultiPickerBuilder cropRectMinMargin(int margin) {
        config.cropRectMinMargin = margin;
        return this;
    }

    /**
     * BaseSelectConfig.STYLE_FILL or STYLE_GAP.
     */
    public MultiPickerBuilder cropStyle(int style) {
        config.cropStyle = style;
        return this;
    }

    public MultiPickerBuilder cropGapBackgroundColor(int color) {
        config.cropGapBackgroundColor = color;
        return this;
    }

    /**
     * Picks one image, crops it to the ratio and hands it to listener with getCropUrl() set,
     * unless the presenter takes over the completion.
     */
    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        config.crop = true;
        config.maxCount = 1;
        ImagePickerActivity.start(activity, config, presenter, listener, -1);
    }
}
