// Stand-in for Matisse (com.zhihu.matisse), written for this project: only the members its callers use.
package com.zhihu.matisse.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.ArrayList;

/**
 * Runs a Matisse pick in the image picker activity: images load through the ImageEngine, and no
 * step is intercepted.
 */
public class EnginePresenter implements IPickerPresenter {

    private final ImageEngine engine;

    public EnginePresenter(ImageEngine engine) {
        this.engine = engine;
    }

    @Override
    public void displayImage(View view, ImageItem item, int size, boolean isThumbnail) {
        ImageView imageView = (ImageView) view;
        Context context = view.getContext();
        boolean gif = "image/gif".equals(item.mimeType) && engine.supportAnimatedGif();
        if (isThumbnail) {
            ColorDrawable placeholder = new ColorDrawable(Color.DKGRAY);
            if (gif) {
                engine.loadGifThumbnail(context, size, placeholder, imageView, item.getUri());
            } else {
                engine.loadThumbnail(context, size, placeholder, imageView, item.getUri());
            }
        } else if (gif) {
            engine.loadGifImage(context, size, size, imageView, item.getUri());
        } else {
            engine.loadImage(context, size, size, imageView, item.getUri());
        }
    }

    @Override
    public PickerUiConfig getUiConfig(Context context) {
        return new PickerUiConfig();
    }

    @Override
    public void tip(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        tip(context, "最多只能选择" + maxCount + "个文件");
    }

    @Override
    public DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum progressSceneEnum) {
        return ProgressDialog.show(activity, null, "正在处理...");
    }

    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig selectConfig) {
        return false;
    }

    @Override
    public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectedList) {
        return false;
    }

    @Override
    public boolean interceptItemClick(Activity activity, ImageItem item, ArrayList<ImageItem> selectedList, ArrayList<ImageItem> allList,
                                      BaseSelectConfig selectConfig, PickerItemAdapter adapter, boolean isOverMax, IReloadExecutor reloadExecutor) {
        return false;
    }

    @Override
    public boolean interceptCameraClick(Activity activity, ICameraExecutor takePhoto) {
        return false;
    }
}
