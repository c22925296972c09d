/*
 * Binds each table card of a device report into a row showing its number, name, model with a
 * fallback, a green success or red failure label, and a step badge whose background cycles through
 * three drawables by position.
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
import com.ralvatro.tableoffice.bean.DevReportBean;

import java.util.List;

public class ReportDevAdapter extends BaseRecyAdapter<DevReportBean.TableCardsBean> implements View.OnClickListener {
    Context context;

    public ReportDevAdapter(Context context, List<DevReportBean.TableCardsBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_report_tabcard_layout;
    }

    @Override
    public int getItemViewType(int position, DevReportBean.TableCardsBean deskSignBean) {
        return 0;
    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevReportBean.TableCardsBean> list,
                                 DevReportBean.TableCardsBean itemData, int position, int viewType) {
        TextView tvStep = holder.getView(R.id.tvStep);
        holder.setText(R.id.tvId, "桌牌OID号:" + itemData.getNumber());
        holder.setText(R.id.tvName, "桌牌名称:" + itemData.getName());
        TextView tvModel = holder.getView(R.id.tvModel);
        TextView  tvState = holder.getView(R.id.tvState);
        // TextUtils.isEmpty treats a null or empty model alike, and either shows the "暂无"
        // placeholder.
        tvModel.setText("型号:" + (!TextUtils.isEmpty(itemData.getModel()) ? itemData.getModel() : "暂无"));
        if (itemData.isSuccess()) {
            tvState.setText("成功");
            tvState.setTextColor(context.getResources().getColor(R.color.green_04e377));
        } else {
            tvState.setText("失败");
            tvState.setTextColor(context.getResources().getColor(R.color.redTv));
        }
        // The 1-based index drives the color cycle below, whose three tests cover every remainder
        // modulo 3, so exactly one branch runs: index 1, 4, 7 get b399ff, 2, 5, 8 get 6cc7ff, 3,
        // 6, 9 get ffb823. Position 4 gives index 5, and (5 - 2) % 3 == 0 picks the second
        // drawable.
        int index = position + 1;
        // The modulo chain below always sets a background, so its choice is the one that remains
        // after this switch.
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
