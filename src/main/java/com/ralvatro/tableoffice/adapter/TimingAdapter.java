/*
 * Binds each TimingBtnBean to a selectable row with a title, a tick and an optional next arrow.
 * The check flag drives the text colour, the tick and the background, while isShowRight alone
 * controls the arrow. Both the row and the arrow send clicks to this adapter, each tagged with the
 * row position.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.TimingBtnBean;

import java.util.List;

public class TimingAdapter extends BaseRecyAdapter<TimingBtnBean> {

    Context context;

    public TimingAdapter(Context context, List<TimingBtnBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_timing_layout;
    }

    @Override
    public int getItemViewType(int position, TimingBtnBean timingBtnBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<TimingBtnBean> datas, TimingBtnBean itemData, int position, int viewType) {
        TextView title = holder.getView(R.id.tv_title);
        LinearLayout item = holder.getView(R.id.item);
        ImageView iv_select = holder.getView(R.id.iv_select);
        ImageView iv_next = holder.getView(R.id.iv_next);

        title.setText(itemData.getTitle());

        // Unchecked rows make the tick INVISIBLE rather than GONE, so it keeps its space and the
        // title does not shift when the selection changes.
        if (itemData.isCheck()){
            title.setTextColor(context.getResources().getColor(R.color.timing_text_select));
            iv_select.setVisibility(View.VISIBLE);
            item.setBackground(context.getResources().getDrawable(R.drawable.bg_timing_select));
        }else{
            title.setTextColor(context.getResources().getColor(R.color.black));
            iv_select.setVisibility(View.INVISIBLE);
            item.setBackground(context.getResources().getDrawable(R.drawable.bg_timing_gray));
        }

        // The arrow uses GONE, so rows without it lay out as if it were absent.
        if (itemData.isShowRight()){
            iv_next.setVisibility(View.VISIBLE);
        }else{
            iv_next.setVisibility(View.GONE);
        }

        // The row and the arrow carry the same position tag, so a click on either one identifies
        // the row.
        item.setTag(position);
        iv_next.setTag(position);
        item.setOnClickListener(this);
        iv_next.setOnClickListener(this);

    }
}
