/*
 * Binds one row per report: scene name, start and end time, the card, success and fail counts, a
 * success ratio, and a nested vertical list of the report's table cards built with
 * ReportDevAdapter. The row container is tagged with its position and wired to this adapter as its
 * click listener, so a click handler can tell which report was tapped. The ratio comes from the
 * success and card counts through myPercent.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.DevReportBean;

import java.text.DecimalFormat;
import java.util.List;

public class DevReportAdapter extends BaseRecyAdapter<DevReportBean> {

    Context context;
    private ReportDevAdapter adapter;
    private boolean isShow = false;

    public DevReportAdapter(Context context, List<DevReportBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.dialog_dev_report_item;
    }

    @Override
    public int getItemViewType(int position, DevReportBean reportBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevReportBean> data, DevReportBean reportBean, int position, int itemType) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_start_time = holder.getView(R.id.tv_start_time);
        TextView tv_end_time = holder.getView(R.id.tv_end_time);
        TextView tv_count = holder.getView(R.id.tv_count);
        TextView tv_success = holder.getView(R.id.tv_success);
        TextView tv_fail = holder.getView(R.id.tv_fail);
        TextView tv_ratio = holder.getView(R.id.tv_ratio);
        LinearLayout item = holder.getView(R.id.item);
        RecyclerView listDev = holder.getView(R.id.listDev);
        // A new nested adapter and layout manager are created on every bind, so a recycled row
        // always shows the cards of the report now bound; the field keeps only the most recent
        // one.
        adapter = new ReportDevAdapter(context, reportBean.getTableCards());
        listDev.setLayoutManager(new LinearLayoutManager(context));
        listDev.setAdapter(adapter);

        tv_name.setText("场景名称：" + reportBean.getCJName());
        tv_start_time.setText("开始时间：" + reportBean.getStartTime());
        tv_end_time.setText("结束时间：" + reportBean.getEndTime());
        int count = reportBean.getTableCardCount();
        int success = reportBean.getSuccessCount();
        item.setTag(position);
        item.setOnClickListener(this);
        tv_count.setText(count + "");
        tv_success.setText(success + "");

        tv_fail.setText(reportBean.getFailCount() + "");
        tv_ratio.setText(myPercent(success, count));

    }


    /**
     * Returns y as a percentage of z with no decimals. DecimalFormat's percent pattern multiplies
     * by 100, so 3 of 4 gives 0.75 and then "75%", and 2 of 3 gives "67%". A zero total returns
     * "0%" instead of dividing by zero.
     */
    public String myPercent(int y, int z) {
        String baiFenBi;
        if (z == 0) {
            return "0%";
        }
        double baiy = y * 1.0;
        double baiz = z * 1.0;
        double fen = baiy / baiz;
        DecimalFormat df1 = new DecimalFormat("##%");
        baiFenBi = df1.format(fen);
        return baiFenBi;
    }


    /**
     * Only stores the flag; within this adapter only isShow reads it.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isShow() {
        return isShow;
    }
}
