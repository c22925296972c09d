// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerItemView;

import java.util.List;

/**
 * The picker grid: an optional camera cell first, then the images, drawn by the presenter into
 * the provider's item views.
 */
public class PickerItemAdapter extends BaseAdapter {

    private final Context context;
    private final BaseSelectConfig config;
    private final IPickerPresenter presenter;
    private final PickerUiConfig uiConfig;
    private final List<ImageItem> items;
    private final List<ImageItem> selected;
    private int thumbSize;

    public PickerItemAdapter(Context context, BaseSelectConfig config, IPickerPresenter presenter, PickerUiConfig uiConfig,
                             List<ImageItem> items, List<ImageItem> selected) {
        this.context = context;
        this.config = config;
        this.presenter = presenter;
        this.uiConfig = uiConfig;
        this.items = items;
        this.selected = selected;
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    public boolean isCamera(int position) {
        return config.showCamera && position == 0;
    }

    @Override
    public int getCount() {
        return items.size() + (config.showCamera ? 1 : 0);
    }

    @Override
    public ImageItem getItem(int position) {
        return isCamera(position) ? null : items.get(position - (config.showCamera ? 1 : 0));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isCamera(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PickerItemView view = convertView instanceof PickerItemView ? (PickerItemView) convertView
                : uiConfig.getPickerUiProvider().getItemView(context);
        ImageView imageView = view.getImageView();
        if (isCamera(position)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_menu_camera);
            view.setSelectIndex(0, false, uiConfig.getThemeColor());
        } else {
            ImageItem item = getItem(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            presenter.displayImage(imageView, item, thumbSize, true);
            view.setSelectIndex(selected.indexOf(item) + 1, config.countable, uiConfig.getThemeColor());
        }
        return view;
    }
}
