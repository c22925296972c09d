/*
 * Lists PhotoBean images for publishing, plus an add tile chosen by view type. A bean whose image
 * source equals the marker string is type 1 and uses the add layout. Every other bean is type 0
 * and shows its image and name, with a highlight background when it is checked. Both kinds tag
 * their clickable view with the position and use the adapter as the click listener.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.utils.HexUtil;

import java.util.List;

public class PhotoPublishAdapter extends BaseRecyAdapter<PhotoBean> {
    private Context context;

    public PhotoPublishAdapter(Context context, List<PhotoBean> mDatas) {
        super(context, mDatas);
        this.context = context;
    }


    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        // Only view type 1 maps to the add layout; getItemViewType returns nothing but 0 or 1.
        if (viewType == 1) {
            return R.layout.item_add;
        } else {
            return R.layout.item_publish_photo;
        }
    }

    @Override
    public int getItemViewType(int position, PhotoBean bean) {
        String url = bean.getImageSrc();
        if ("添加".equals(url)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void myBindViewHolder(ViewHolder viewHolder, List<PhotoBean> mDatas, PhotoBean bean, int pos, int type) {
        if (type == 1) {
            TextView tvAdd = viewHolder.getView(R.id.tv_add);
            tvAdd.setTag(pos);
            tvAdd.setOnClickListener(this);
            ViewGroup.LayoutParams params = tvAdd.getLayoutParams();
            // The add tile's size follows the bean's size string; for example, "4.2" gives 108 by
            // 100 dp. "7.5" and "7.3" both give 108 by 85, and any other string keeps the layout's
            // own size. getSize() must not be null here, because equals is called on its result.
            if (bean.getSize().equals("10.2")) {
                params.width = HexUtil.dp2px(context, 104);
                params.height = HexUtil.dp2px(context, 89);
            }else if (bean.getSize().equals("4.2")){
                params.width = HexUtil.dp2px(context, 108);
                params.height = HexUtil.dp2px(context, 100);
            }else if (bean.getSize().equals("7.5")){
                params.width = HexUtil.dp2px(context, 108);
                params.height = HexUtil.dp2px(context, 85);
            }else if (bean.getSize().equals("7.3")){
                params.width = HexUtil.dp2px(context, 108);
                params.height = HexUtil.dp2px(context, 85);
            }
        } else {
            ImageView img = viewHolder.getView(R.id.img);
            TextView tvDelete = viewHolder.getView(R.id.tvDelete);
            tvDelete.setText("重选");
            LinearLayout frameImg = viewHolder.getView(R.id.frame);
            TextView tvName = viewHolder.getView(R.id.tv_name);
            Glide.with(context).load(bean.getImageSrc()).into(img);
            tvName.setText(bean.getName());
            frameImg.setTag(pos);
            tvDelete.setTag(pos);
            tvDelete.setOnClickListener(this);
            frameImg.setOnClickListener(this);
            // A background of 0 removes the highlight, so a recycled item that was checked before
            // does not keep it.
            frameImg.setBackgroundResource(bean.isCheck() ? R.drawable.bg_item : 0);
            tvDelete.setVisibility(View.GONE);
        }
    }
}
