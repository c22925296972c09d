/*
 * Binds each QueryBean into one row of the query result list: location name, card, completed,
 * success and failure counts, a display-only progress bar with the success percentage, and a
 * nested list of that location's table cards. Each bind builds a new QueryDeskSignAdapter for the
 * nested RecyclerView, and this adapter becomes the click listener for five sub-views tagged with
 * the row position.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class QueryResultAdapter extends BaseRecyAdapter<QueryBean> {
    /**
     * Holds only the nested adapter of the most recently bound row, since each call to
     * myBindViewHolder replaces it.
     */
    private  QueryDeskSignAdapter adapter;
    private  Context              context;

    public QueryResultAdapter(Context context, List<QueryBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_query_layout;
    }

    @Override
    public int getItemViewType(int position, QueryBean queryBean) {
        // Every row uses the same layout, so a single view type 0 is returned.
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
        TextView          tv_finish    = holder.getView(R.id.tv_finish);
        LinearLayout      ll_content   = holder.getView(R.id.ll_content);
        LinearLayout      view         = holder.getView(R.id.ll_title);
        MyProgressBar sb           = holder.getView(R.id.sb);
        TextView          tv_sb        = holder.getView(R.id.tv_sb);
        LinearLayout      ll_count     = holder.getView(R.id.ll_count);
        LinearLayout      ll_finish    = holder.getView(R.id.ll_finish);
        LinearLayout      ll_success   = holder.getView(R.id.ll_success);
        LinearLayout      ll_fail      = holder.getView(R.id.ll_fail);
        RecyclerView rv_devices = holder.getView(R.id.rv_devices);
        // The layout manager and nested adapter are set anew on each bind, so a recycled row shows
        // only the current item's cards.
        rv_devices.setLayoutManager(new LinearLayoutManager(context));
        adapter = new QueryDeskSignAdapter(context, itemData.getTableCards());
        rv_devices.setAdapter(adapter);
        tv_number.setText((position + 1) + "、");
        tv_dev.setText(itemData.getLocation().getName());
        tv_count.setText(itemData.getTableCardCount() + "");
        tv_finish.setText(itemData.getCompleteCount() + "");
        tv_success.setText(itemData.getSuccessCount() + "");
        tv_fail.setText(itemData.getFailCount() + "");
        // These are final so the anonymous listener can capture them; each bind installs a new
        // listener with this row's numbers.
        final int max     = itemData.getTableCardCount();
        final int success = itemData.getSuccessCount();
        tv_fail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_success.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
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
        tv_sb.setText(myPercent(success, max));
        // An open item hides the nested list; a closed one shows it and passes the bean's card
        // list to the new adapter.
        if (itemData.isOpen()) {
            rv_devices.setVisibility(View.GONE);
        } else {
            rv_devices.setVisibility(View.VISIBLE);
            List<QueryBean.TableCardsBean> tabCardBeans = itemData.getTableCards();
            adapter.notifyDataSetChanged(tabCardBeans);
        }
        // Every clickable view carries its row position as tag and shares this adapter as
        // listener, so one handler can tell the row from the view it receives.
        ll_content.setTag(position);
        ll_count.setTag(position);
        ll_fail.setTag(position);
        ll_finish.setTag(position);
        ll_success.setTag(position);
        ll_count.setOnClickListener(this);
        ll_fail.setOnClickListener(this);
        ll_finish.setOnClickListener(this);
        ll_success.setOnClickListener(this);
        ll_content.setOnClickListener(this);

    }

    /**
     * Formats y over z as a whole percentage: the "##%" pattern multiplies by 100 and rounds to no
     * decimals, so 1 of 3 gives "33%" and 2 of 3 gives "67%". A zero z returns "0%" before
     * dividing, because the division would otherwise produce Infinity or NaN.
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
