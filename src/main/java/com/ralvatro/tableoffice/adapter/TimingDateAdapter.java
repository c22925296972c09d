/*
 * Binds each TimingBtnBean to a date cell. The cell's height comes from a width given at
 * construction. The cell is white text on the highlight colour when checked, and black text on
 * grey when not. Each cell is tagged with its position and sends clicks to this adapter.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.TimingBtnBean;

import java.util.List;

public class TimingDateAdapter extends BaseRecyAdapter<TimingBtnBean> {

    Context context;
    /**
     * Used only to size the cell height, and fixed for the adapter's lifetime.
     */
    int width;

    public TimingDateAdapter(Context context, List<TimingBtnBean> datas,int width) {
        super(context, datas);
        this.context = context;
        this.width = width;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_timing_date;
    }

    @Override
    public int getItemViewType(int position, TimingBtnBean timingBtnBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<TimingBtnBean> datas, TimingBtnBean itemData, int position, int viewType) {
        TextView title = holder.getView(R.id.tv_title);
        FrameLayout item = holder.getView(R.id.item);

        title.setText(itemData.getTitle());

        ViewGroup.LayoutParams params = item.getLayoutParams();
        // Height uses integer division: a width of 1080 gives (1080 - 250) / 7 = 118, and a width
        // of 250 gives 0. The value is written back with setLayoutParams on every bind.
        params.height = (width - 250) / 7;
        item.setLayoutParams(params);

        // Both text and background colours are set in each branch, so a recycled cell never keeps
        // the other state's colours.
        if (itemData.isCheck()){
            title.setTextColor(context.getResources().getColor(R.color.white));
            item.setBackgroundColor(context.getResources().getColor(R.color.timing_text_select));
        }else{
            title.setTextColor(context.getResources().getColor(R.color.black));
            item.setBackgroundColor(context.getResources().getColor(R.color.hintTv2));
        }

        item.setTag(position);
        item.setOnClickListener(this);

    }
}
