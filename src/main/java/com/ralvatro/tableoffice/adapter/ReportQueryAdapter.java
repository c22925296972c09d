/*
 * Renders the table cards of one QueryBean inside a ReportAdapter row, using the same card layout
 * as the device report: number, name, model or a placeholder, a colored success state and a
 * position-cycled step badge.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.QueryBean;

import java.util.List;

public class ReportQueryAdapter extends BaseRecyAdapter<QueryBean.TableCardsBean> implements View.OnClickListener {
    Context context;

    public ReportQueryAdapter(Context context, List<QueryBean.TableCardsBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_report_tabcard_layout;
    }

    @Override
    public int getItemViewType(int position, QueryBean.TableCardsBean deskSignBean) {
        return 0;
    }

    /**
     * Returning the position as the id means ids follow positions, not the cards themselves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<QueryBean.TableCardsBean> list,
                                 QueryBean.TableCardsBean itemData, int position, int viewType) {
        TextView tvStep = holder.getView(R.id.tvStep);
        holder.setText(R.id.tvId, "桌牌OID号:" + itemData.getNumber());
        holder.setText(R.id.tvName, "桌牌名称:" + itemData.getName());
        TextView tvModel = holder.getView(R.id.tvModel);
        TextView  tvState = holder.getView(R.id.tvState);
        // A null or empty model falls back to the "暂无" placeholder.
        tvModel.setText("型号:" + (!TextUtils.isEmpty(itemData.getModel()) ? itemData.getModel() : "暂无"));
        // Success shows green and anything else red; there is no third state.
        if (itemData.isSuccess()) {
            tvState.setText("成功");
            tvState.setTextColor(context.getResources().getColor(R.color.green_04e377));
        } else {
            tvState.setText("失败");
            tvState.setTextColor(context.getResources().getColor(R.color.redTv));
        }
        // Badge color depends only on index modulo 3: remainder 1 gives b399ff, 2 gives 6cc7ff,
        // and 0 gives ffb823. For example, position 0 is index 1 and gets b399ff, and position 5
        // is index 6 and gets ffb823.
        int index = position + 1;
        // Whatever this switch sets is overwritten by the modulo chain that follows, since one of
        // that chain's branches always matches.
        switch (position) {
            case 1:
                tvStep.setBackgroundResource(R.drawable.bg_dev_b399ff);
                break;
            case 2:
                tvStep.setBackgroundResource(R.drawable.bg_dev_6cc7ff);
                break;
            case 3:
                tvStep.setBackgroundResource(R.drawable.bg_dev_ffb823);
                break;
        }
        // 三种背景色循环使用
        if ((index - 1) % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_b399ff);
        } else if ((index - 2) % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_6cc7ff);
        } else if (index % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_ffb823);
        }
    }
}
