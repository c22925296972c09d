/*
 * Binds each PhotoBean to a single image cell whose bitmap is fetched with Glide. The same loading
 * drawable shows while the load is pending and if it fails. Once loaded, the cell is sized from
 * the bitmap's own pixel size and the bitmap becomes the view's background. A token set on each
 * bind stops late results from landing in recycled views.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.utils.HexUtil;

import java.util.List;

public class TemplateImgAdapter extends BaseRecyAdapter<PhotoBean> {
    private Context context;

    public TemplateImgAdapter(Context context, List<PhotoBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_img;
    }

    @Override
    public int getItemViewType(int position, PhotoBean photoBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<PhotoBean> datas, PhotoBean t, int position, int viewType) {
        ImageView img = holder.getView(R.id.img);
        // Placeholder and error share one drawable, so a failed load looks the same as one still
        // in progress.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.template_loading);
        requestOptions.error(R.drawable.template_loading);
        // Identity token for this bind. A later bind of the same view overwrites it, and the
        // callback then returns without touching the view.
        final Object bindToken = new Object();
        img.setTag(R.id.img, bindToken);
        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(t.getImageSrc())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (img.getTag(R.id.img) != bindToken) {
                            return;
                        }
                        // Bitmaps up to 400 px wide are shown at a quarter of their pixel size and
                        // wider ones at an eighth. Integer division happens before the dp
                        // conversion: a 400x300 bitmap gives 100x75 dp, and an 800x480 bitmap
                        // gives 100x60 dp.
                        ViewGroup.LayoutParams params = img.getLayoutParams();
                        //图片尺寸判断
                        if (resource.getWidth() <= 400) {
                            params.height = HexUtil.dp2px(context, resource.getHeight() / 4);
                            params.width = HexUtil.dp2px(context, resource.getWidth() / 4);
                        } else {
                            params.height = HexUtil.dp2px(context, resource.getHeight() / 8);
                            params.width = HexUtil.dp2px(context, resource.getWidth() / 8);
                        }
                        img.setBackground(new BitmapDrawable(resource));
                    }
                });

    }
}
