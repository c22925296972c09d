/*
 * Shows a grid of image paths or URLs, each loaded by Glide into a row with a delete button. The
 * frame and the delete button are tagged with the row position and use the adapter as their click
 * listener, which it gets from BaseRecyAdapter because this class declares none. The delete button
 * is hidden when the adapter was built with isDelete false.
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

import java.util.List;

public class PhotoListAdapter extends BaseRecyAdapter<String> {
    private Context context;

    private boolean isDelete = true;

    public PhotoListAdapter(Context context, List<String> mDatas) {
        super(context, mDatas);
        this.context = context;
    }

    public PhotoListAdapter(Context context, List<String> mDatas, boolean isDelete) {
        super(context, mDatas);
        this.context = context;
        this.isDelete = isDelete;
    }


    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_photo;
    }

    @Override
    public int getItemViewType(int position, String bean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder viewHolder, List<String> mDatas, String bean, int pos, int type) {
        ImageView img = viewHolder.getView(R.id.img);
        TextView tvDelete = viewHolder.getView(R.id.tvDelete);
        FrameLayout frameImg = viewHolder.getView(R.id.frame);

        Glide.with(context).load(bean).into(img);

        frameImg.setTag(pos);
        tvDelete.setTag(pos);
        tvDelete.setOnClickListener(this);
        frameImg.setOnClickListener(this);
        // This only hides the button, so with isDelete true the button keeps whatever visibility
        // the layout gives it.
        if (!isDelete){
            tvDelete.setVisibility(View.GONE);
        }
    }
}
