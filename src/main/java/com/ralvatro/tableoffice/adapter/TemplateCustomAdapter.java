/*
 * Binds each PhotoBean to one row of a numbered template grid. Each row shows its row number, add
 * and query buttons that may be enabled or disabled, a refresh icon that can spin, and a bitmap
 * loaded through Glide behind a loading placeholder. Whether the button bar shows depends on the
 * user role, read from SPUtils on every bind, and on the isShow flag fixed at construction. The
 * four clickable views are tagged with their row position and given this adapter, through its
 * inherited listener, as their click listener. Rows are recycled, so each image load carries a
 * token that stops a late bitmap from landing on a row that has since been rebound.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.SPUtils;

import java.util.List;

public class TemplateCustomAdapter extends BaseRecyAdapter<PhotoBean> {

    private Context context;
    private boolean isShow = false;//为true时隐藏按钮栏

    public TemplateCustomAdapter(Context context, List<PhotoBean> datas,boolean isShow) {
        super(context, datas);
        this.context = context;
        this.isShow = isShow;
    }


    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_tem_custom;
    }

    @Override
    public int getItemViewType(int position, PhotoBean photoBean) {
        return 0;
    }


    @Override
    public void myBindViewHolder(ViewHolder holder, List<PhotoBean> datas, PhotoBean itemData, int position, int viewType) {
        // Read from storage on each bind, defaulting to 0, so a role change shows on the next
        // rebind without rebuilding the adapter.
        int userRole = (int)SPUtils.getInstance(context).get("Sp_UserRole", 0);
        ImageView iv_img = holder.getView(R.id.iv_img);
        FrameLayout frame = holder.getView(R.id.frame);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_number = holder.getView(R.id.tv_number);
        ImageView iv_add = holder.getView(R.id.iv_add);
        ImageView iv_query = holder.getView(R.id.iv_query);
        ImageView iv_refresh = holder.getView(R.id.iv_refresh);
        FrameLayout fl_refresh = holder.getView(R.id.fl_refresh);
        ImageView imgPlaceHolder = holder.getView(R.id.imgPlaceHolder);

        LinearLayout ll = holder.getView(R.id.ll);

        // Each clickable view carries its adapter position as its tag. Views are recycled, so the
        // tag is reset on every bind and never points at a previous row.
        iv_add.setTag(position);
        iv_query.setTag(position);
        frame.setTag(position);
        iv_refresh.setTag(position);

        iv_add.setOnClickListener(this);
        iv_query.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        frame.setOnClickListener(this);
        // Position 0 shows "1 " with a trailing space. Every other row shows its plain 1-based
        // number; for example, position 4 shows "5".
        if (position == 0) {
            tv_number.setText(position + 1 + " ");
        } else {
            tv_number.setText("" + (position + 1));
        }
        // The rotation is started or cleared on every bind. Without clearAnimation, a recycled
        // view would keep spinning for an item that is not refreshing.
        if (itemData.isRefresh()) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_rotate);
            iv_refresh.startAnimation(animation);
        } else {
            iv_refresh.clearAnimation();
        }


        // Either condition alone is enough to hide the bar.
        if (userRole == Constant.ROLE_EMPLOYEE || isShow) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
        }
        // An unchecked item disables add and query and swaps in their dimmed icons. A checked item
        // must re-enable them explicitly, because the view may come from a disabled row.
        if (!itemData.getCheck()) {
            iv_add.setEnabled(false);
            iv_query.setEnabled(false);
            iv_add.setBackgroundResource(R.drawable.icon_add_new_n);
            iv_query.setBackgroundResource(R.drawable.icon_query_new_n);
        } else {
            iv_add.setEnabled(true);
            iv_query.setEnabled(true);
            iv_add.setBackgroundResource(R.drawable.icon_add_new);
            iv_query.setBackgroundResource(R.drawable.icon_query_new_d);
        }

        // The refresh frame follows the same flag as the animation above. A non-refreshing row
        // gets a hidden icon and a disabled frame, and a refreshing row gets both restored.
        if (!itemData.isRefresh()) {
            fl_refresh.setBackgroundResource(R.drawable.icon_refresh_new_n);
            iv_refresh.setVisibility(View.GONE);
            fl_refresh.setEnabled(false);
        } else {
            fl_refresh.setBackgroundResource(R.drawable.icon_refresh_bg);
            iv_refresh.setVisibility(View.VISIBLE);
            fl_refresh.setEnabled(true);
        }
        // Query is shown for any orderNo other than 99. An S3300P model (case-insensitive) shows
        // it even at 99. Otherwise it is hidden.
        if (itemData.getOrderNo() != 99 || Model.S3300P.equalsIgnoreCase(itemData.getModel())) {
            iv_query.setVisibility(View.VISIBLE);
        } else {
            iv_query.setVisibility(View.GONE);
        }

        // The title text is filled in, but the view is then hidden, so the name never shows in
        // this row.
        tv_title.setText(itemData.getName());
        tv_title.setVisibility(View.GONE);
//        转换图片尺寸
        imgPlaceHolder.setVisibility(View.VISIBLE);
        // The placeholder is made visible and given the loading drawable before the real image is
        // requested. It stays until the bitmap arrives.
        Glide.with(context)
                .load(R.drawable.template_loading)
                .into(imgPlaceHolder);
        // A fresh token for each bind is stored on the image view under its own id key. The
        // callback compares by identity, so if the holder is rebound before the bitmap arrives,
        // the newer token replaces this one and the stale result is dropped.
        final Object loadToken = new Object();
        iv_img.setTag(R.id.iv_img, loadToken);
        Glide.with(context)
                .asBitmap()
                .load(itemData.getImageSrc())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (iv_img.getTag(R.id.iv_img) != loadToken) {
                            return;
                        }
                        // The display size is picked from the item's size string: "4.2" gives
                        // 133x100 dp, "10.2" gives 137x91 dp, and "7.5" and "7.3" give 133x80 dp.
                        // Any other string leaves the params as they are. The params object is
                        // edited in place.
                        ViewGroup.LayoutParams params = iv_img.getLayoutParams();
                        if (itemData.getSize().equals("4.2")) {
                            params.height = HexUtil.dp2px(context, 100);
                            params.width = HexUtil.dp2px(context, 133);
                        } else if (itemData.getSize().equals("10.2")) {
                            params.height = HexUtil.dp2px(context, 91);
                            params.width = HexUtil.dp2px(context, 137);
                        } else if (itemData.getSize().equals("7.5")) {
                            params.height = HexUtil.dp2px(context, 80);
                            params.width = HexUtil.dp2px(context, 133);
                        } else if (itemData.getSize().equals("7.3")) {
                            params.height = HexUtil.dp2px(context, 80);
                            params.width = HexUtil.dp2px(context, 133);
                        }
                        // The bitmap is set as both background and image, and then the placeholder
                        // is cleared and hidden.
                        iv_img.setBackground(new BitmapDrawable(resource));
                        iv_img.setImageBitmap(resource);
                        imgPlaceHolder.setImageResource(0);
                        imgPlaceHolder.setVisibility(View.GONE);

                    }
                });


    }
}
