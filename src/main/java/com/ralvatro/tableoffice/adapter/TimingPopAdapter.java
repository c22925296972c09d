/*
 * Binds each TimingPopBean to a popup row in one of two styles, chosen by isLeft. The left style
 * has a left-aligned title, and the centre style has a centred title with a unit label. In the
 * left style, the check flag sets the background, the text colour and the tick. The whole row is
 * the click target and is tagged with its position.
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
import com.ralvatro.tableoffice.bean.TimingPopBean;

import java.util.List;

public class TimingPopAdapter extends BaseRecyAdapter<TimingPopBean> {

    Context context;

    public TimingPopAdapter(Context context, List<TimingPopBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_timing_pop;
    }

    @Override
    public int getItemViewType(int position, TimingPopBean timingPopBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<TimingPopBean> datas, TimingPopBean itemData, int position, int viewType) {
        TextView tv_left_title = holder.getView(R.id.tv_left_title);
        TextView tv_center_title = holder.getView(R.id.tv_center_title);
        LinearLayout ll_center = holder.getView(R.id.ll_center);
        LinearLayout item = holder.getView(R.id.item);
        TextView tv_unit = holder.getView(R.id.tv_unit);
        ImageView iv_select = holder.getView(R.id.iv_select);

        // Click wiring happens before the style branch, so it applies to both styles.
        item.setTag(position);
        item.setOnClickListener(this);

        // Each branch sets the visibility of both title containers. Setting only one would leave a
        // recycled view showing the other style's content.
        if (itemData.isLeft()) {
            tv_left_title.setVisibility(View.VISIBLE);
            ll_center.setVisibility(View.GONE);
            tv_left_title.setText(itemData.getTitle());

            // Checked rows get the highlighted background, highlighted text and a visible tick.
            // Unchecked rows reset all three, which matters because the view may have come from a
            // checked row.
            if (itemData.isCheck()) {
                item.setBackgroundColor(context.getResources().getColor(R.color.timing_btn_select));
                tv_left_title.setTextColor(context.getResources().getColor(R.color.timing_text_select));
                iv_select.setVisibility(View.VISIBLE);
            } else {
                item.setBackgroundColor(context.getResources().getColor(R.color.white));
                tv_left_title.setTextColor(context.getResources().getColor(R.color.black));
                iv_select.setVisibility(View.GONE);
            }

        } else {
            // Centre style shows the centre group. Here the check state sets only the title and
            // unit text colours; background and tick are always shown unchecked in this branch.
            tv_left_title.setVisibility(View.GONE);
            ll_center.setVisibility(View.VISIBLE);
            tv_center_title.setText(itemData.getTitle());
            item.setBackgroundColor(context.getResources().getColor(R.color.white));
            iv_select.setVisibility(View.GONE);

            // Title and unit are recoloured together, so they always match.
            if (itemData.isCheck()) {
                tv_center_title.setTextColor(context.getResources().getColor(R.color.timing_text_select));
                tv_unit.setTextColor(context.getResources().getColor(R.color.timing_text_select));
            } else {
                tv_center_title.setTextColor(context.getResources().getColor(R.color.black));
                tv_unit.setTextColor(context.getResources().getColor(R.color.black));
            }

        }

    }
}
