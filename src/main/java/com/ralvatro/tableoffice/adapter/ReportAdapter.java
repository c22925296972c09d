/*
 * Binds each QueryBean into one report row: location name, card, success and failure counts, a
 * read-only progress bar with the success percentage, and a nested list of that location's table
 * cards shown through ReportQueryAdapter. The whole row container is tagged with its position, and
 * clicks on it go to this adapter. A bean whose isOpen is true gets its nested list hidden.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.QueryBean;
import com.ralvatro.tableoffice.view.MyProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public class ReportAdapter extends BaseRecyAdapter<QueryBean> {
    /**
     * Replaced on every bind, so it refers only to the last bound row's nested adapter.
     */
    private ReportQueryAdapter adapter;
    Context context;

    public ReportAdapter(Context context, List<QueryBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_report_layout;
    }

    @Override
    public int getItemViewType(int position, QueryBean queryBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<QueryBean> list, QueryBean itemData,
                                 int position, int viewType) {
        TextView          tv_number    = holder.getView(R.id.tv_number);
        TextView          tv_dev       = holder.getView(R.id.tv_dev);
        TextView          tv_count     = holder.getView(R.id.tv_count);
        TextView          tv_success   = holder.getView(R.id.tv_success);
        TextView          tv_fail      = holder.getView(R.id.tv_fail);
        MyProgressBar     sb           = holder.getView(R.id.sb);
        TextView          tv_sb        = holder.getView(R.id.tv_sb);
        RecyclerView      listDev      = holder.getView(R.id.listDev);
        LinearLayout      item         = holder.getView(R.id.item);
        // A fresh nested adapter per bind keeps a recycled row from showing another item's cards.
        adapter = new ReportQueryAdapter(context, itemData.getTableCards());
        listDev.setLayoutManager(new LinearLayoutManager(context));
        listDev.setAdapter(adapter);
        tv_number.setText((position + 1) + "、");
        tv_dev.setText(itemData.getLocation().getName());
        tv_count.setText(itemData.getTableCardCount() + "");
        tv_success.setText(itemData.getSuccessCount() + "");
        tv_fail.setText(itemData.getFailCount() + "");
        // These are final so the seek bar listener can capture this row's counts.
        final int max     = itemData.getTableCardCount();
        final int success = itemData.getSuccessCount();
        // Visibility is the inverse of isOpen: an open item hides the card list.
        if (itemData.isOpen()) {
            listDev.setVisibility(View.GONE);
        } else {
            listDev.setVisibility(View.VISIBLE);
        }
        // 进度条只用于显示，拖动后恢复为成功数
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setMax(max);
                seekBar.setProgress(success);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sb.setMax(max);
        sb.setProgress(success);
        // A location with zero cards yields "0%" through the guard in myPercent.
        tv_sb.setText(myPercent(success, max));
        // Only the row container is clickable here; its tag lets the shared click handler find the
        // position.
        item.setTag(position);
        item.setOnClickListener(this);
    }

    /**
     * Uses the same rounding as the query list: 3 of 4 gives "75%", and a zero total returns "0%"
     * instead of dividing.
     */
    public String myPercent(int y, int z) {
        double baiy = y * 1.0;
        double baiz = z * 1.0;
        if (z == 0) {
            return "0%";
        }
        double fen     = baiy / baiz;
        DecimalFormat df1 = new DecimalFormat("##%");
        return df1.format(fen);
    }
}
