/*
 * Binds PhotoListBean items in a selection grid. Glide loads each bean's path, the bean's name is
 * shown, and the frame is tagged with the position and clicked through the adapter. The delete
 * button is always hidden, and a checked bean gets the highlight background.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.PhotoListBean;

import java.util.List;

public class PhotoSelectListAdapter extends BaseRecyAdapter<PhotoListBean> {
    private Context context;
    public PhotoSelectListAdapter(Context context, List<PhotoListBean> mDatas) {
        super(context,mDatas);
        this.context = context;
    }


    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_select_photo;
    }

    @Override
    public int getItemViewType(int position, PhotoListBean bean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder viewHolder, List<PhotoListBean> mDatas, PhotoListBean bean, int pos, int type) {
        ImageView img = viewHolder.getView(R.id.img);
        FrameLayout frameImg = viewHolder.getView(R.id.frame);
        TextView tvDelete = viewHolder.getView(R.id.tvDelete);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        tvDelete.setVisibility(View.GONE);
        Glide.with(context).load(bean.getPath()).into(img);
        tv_name.setText(bean.getName());
        frameImg.setTag(pos);
        frameImg.setOnClickListener(this);
        // Resource 0 clears the background, so a recycled frame loses the highlight when its new
        // bean is unchecked.
        frameImg.setBackgroundResource(bean.isCheck()?R.drawable.bg_item:0);
    }
}
