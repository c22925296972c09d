/*
 * Binds a list of PhotoBean templates: each row shows a 1-based number, a selection icon, and an
 * image that Glide loads while an animated placeholder is shown. Once the bitmap arrives, the
 * image view is sized by the item's size string and the placeholder is hidden. The add, query and
 * refresh icons and the frame have the adapter itself as click listener, with the row position in
 * each view's tag.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.SPUtils;

import java.util.List;

public class TemplateBleAdapter extends BaseRecyAdapter<PhotoBean> {
    private Context context;

    public TemplateBleAdapter(Context context, List<PhotoBean> list) {
        super(context, list);
        this.context=context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_ble_custom;
    }

    @Override
    public int getItemViewType(int position, PhotoBean photoBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<PhotoBean> list, final PhotoBean itemData, int position, int viewType) {
        int userRole= (int)SPUtils.getInstance(context).get("Sp_UserRole",0);
        final ImageView iv_img= holder.getView(R.id.iv_img);
        FrameLayout frame= holder.getView(R.id.frame);
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_number=holder.getView(R.id.tv_number);
        ImageView iv_add=holder.getView(R.id.iv_add);
        ImageView iv_query=holder.getView(R.id.iv_query);
        ImageView iv_refresh=holder.getView(R.id.iv_refresh);
        ImageView iv_select=holder.getView(R.id.iv_select);
        FrameLayout fl_refresh=holder.getView(R.id.fl_refresh);
        final ImageView img_placeHolder=holder.getView(R.id.imgPlaceHolder);
        LinearLayout ll=holder.getView(R.id.ll);
        // Positions go into the tags again on each bind, so recycled views report their current
        // row when clicked.
        iv_add.setTag(position);
        iv_query.setTag(position);
        frame.setTag(position);
        iv_refresh.setTag(position);
        iv_add.setOnClickListener(this);
        iv_query.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        frame.setOnClickListener(this);
        tv_number.setText(""+(position+1));
        // The icon is set on every bind so a recycled row does not keep another item's selection
        // state.
        if(itemData.isCheck()){
            iv_select.setBackgroundResource(R.drawable.icon_select);
        }else{
            iv_select.setBackgroundResource(R.drawable.icon_nomal);
        }
        tv_title.setText(itemData.getName());
        tv_title.setVisibility(View.GONE);

        // Shown with the loading animation on each bind and hidden in the callback once this
        // item's bitmap is ready.
        img_placeHolder.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(R.drawable.template_loading)
                .into(img_placeHolder);
        // The item itself is the tag. The callback compares it by identity and drops a bitmap that
        // arrives after the view was bound to another item.
        iv_img.setTag(itemData);
        Glide.with(context)
                .asBitmap()
                .load(itemData.getImageSrc())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if(iv_img.getTag()!=itemData){
                            return;
                        }
                        ViewGroup.LayoutParams params=iv_img.getLayoutParams();
                        // Sizes by screen: "4.2" is 200x150 dp, "10.2" is 192x128 dp, and "7.5"
                        // and "7.3" are 200x120 dp; any other size leaves the params unchanged. A
                        // null size throws a NullPointerException here, since equals is called on
                        // it.
                        if(itemData.getSize().equals("4.2")){
                            params.height=HexUtil.dp2px(context, 150);
                            params.width=HexUtil.dp2px(context, 200);
                        }else if(itemData.getSize().equals("10.2")){
                            params.height=HexUtil.dp2px(context, 128);
                            params.width=HexUtil.dp2px(context, 192);
                        }else if(itemData.getSize().equals("7.5")){
                            params.height=HexUtil.dp2px(context, 120);
                            params.width=HexUtil.dp2px(context, 200);
                        }
                        else if(itemData.getSize().equals("7.3")){
                            params.height=HexUtil.dp2px(context, 120);
                            params.width=HexUtil.dp2px(context, 200);
                        }
                        iv_img.setBackground(new BitmapDrawable(resource));
                        iv_img.setImageBitmap(resource);
                        // Clears the loading animation and hides the placeholder so only the
                        // loaded image remains.
                        img_placeHolder.setImageResource(0);
                        img_placeHolder.setVisibility(View.GONE);
                    }
                });
    }
}
