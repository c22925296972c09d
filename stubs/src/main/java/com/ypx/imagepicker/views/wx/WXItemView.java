// Stand-in for YImagePicker (com.ypx.imagepicker), written for this project: only the members its callers use.
package com.ypx.imagepicker.views.wx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.base.PickerItemView;

/**
 * The default cell: a square image with a round selection mark in its top right corner.
 */
public class WXItemView extends PickerItemView {

    private final ImageView imageView;
    private final TextView indexView;

    public WXItemView(Context context) {
        super(context);
        int gap = PViewSizeUtils.dp(context, 1);
        setPadding(gap, gap, gap, gap);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexView = new TextView(context);
        indexView.setGravity(Gravity.CENTER);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(12);
        int size = PViewSizeUtils.dp(context, 22);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        params.setMargins(0, gap * 4, gap * 4, 0);
        addView(indexView, params);
        indexView.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void setSelectIndex(int index, boolean countable, int themeColor) {
        if (index <= 0) {
            indexView.setVisibility(View.GONE);
            return;
        }
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(themeColor);
        indexView.setBackground(mark);
        indexView.setText(countable ? String.valueOf(index) : "\u2713");
        indexView.setVisibility(View.VISIBLE);
    }
}
