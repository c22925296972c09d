/*
 * Lets the user build a repeat schedule (daily, every N weeks on one weekday, or on chosen days of
 * chosen months) and hands it back to the caller as a TimingBean. init and setDays fill the popup
 * choice lists and the two button grids, and initData wires those grids to adapters. Popups and
 * grid taps change the shared fields rote, selectWeeks, week, selectMonths and the check flags in
 * days and weeks. After each such change setEach re-renders the visible grid and the summary text.
 * The save button reads that same state, sets the result and finishes.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.TimingDateAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.TimingBean;
import com.ralvatro.tableoffice.bean.TimingBtnBean;
import com.ralvatro.tableoffice.bean.TimingPopBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.view.CommonDecoration;
import com.ralvatro.tableoffice.view.pop.TimingPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself handles taps on the day-of-month grid; the weekday grid gets its own
 * anonymous listener in initData.
 */
public class CustomTimingActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<TimingBtnBean> {
    @BindView(R.id.tv_rote_title)
    TextView tv_rote_title;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.tv_each_title)
    TextView tv_each_title;
    @BindView(R.id.tv_date_des)
    TextView tv_date_des;
    @BindView(R.id.list_date)
    RecyclerView list_date;
    @BindView(R.id.list_week)
    RecyclerView list_week;
    @BindView(R.id.tv_week)
    TextView tv_week;
    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.iv_week)
    ImageView iv_week;
    @BindView(R.id.iv_date)
    ImageView iv_date;
    @BindView(R.id.ll)
    LinearLayout ll;
    TimingDateAdapter adapter;
    /**
     * Thirteen popup choices: index 0 is "全部", then the months 1 to 12.
     */
    private List<TimingPopBean> months;
    /**
     * Months last returned by the month popup; it stays empty until the popup reports a choice.
     */
    private List<TimingPopBean> selectMonths;
    private List<TimingPopBean> rotes;
    private List<TimingPopBean> countWeeks;
    private String selectWeeks;
    /**
     * Frequency label, one of "天", "周" or "月" as offered by rotes; it decides what setEach shows
     * and which fields are saved.
     */
    private String rote;
    /**
     * Selected weekday label, converted to a number by getWeek() when saving.
     */
    private String week;

    private TimingDateAdapter adapter2;
    List<TimingBtnBean> days;
    private int width;
    private List<TimingBtnBean> weeks;
    /**
     * 35 cells make five full rows in the 7-column date grid; cells past 31 are blank padding.
     */
    private int count = 35;


    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_timing;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("定时设置", Constant.Icon_Back);
        rightTv.setText("保存");
        days = new ArrayList<>();
        selectMonths = new ArrayList<>();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, passed to both grid adapters.
        width = wm.getDefaultDisplay().getWidth();
        init();
    }

    /**
     * Defaults are monthly frequency, Monday, and interval "0" (plain weekly), matching the
     * preselected Monday cell and day-1 cell.
     */
    private void init() {
        rote = "月";
        week = "周一";
        selectWeeks = "0";
        months = new ArrayList<>();
        countWeeks = new ArrayList<>();
        weeks = new ArrayList<>();
        rotes = new ArrayList<>();
        for (int i = 0; i <= 12; i++) {
            if (i == 0) {
                months.add(new TimingPopBean("全部", false, false));
            } else {
                months.add(new TimingPopBean(i + "", false, false));
            }
        }
        // 53 interval choices: a bare "周" at index 0, then "1周" to "52周".
        for (int i = 0; i <= 52; i++) {
            if (i == 0) {
                countWeeks.add(new TimingPopBean("周", false, true));
            } else {
                countWeeks.add(new TimingPopBean(i + "周", false, true));
            }
        }
        rotes.add(new TimingPopBean("天", false, true));
        rotes.add(new TimingPopBean("周", false, true));
        rotes.add(new TimingPopBean("月", false, true));
        // Sunday comes first in the grid, while getWeek() numbers Sunday as 7.
        weeks.add(new TimingBtnBean("周日", false, false));
        weeks.add(new TimingBtnBean("周一", true, false));
        weeks.add(new TimingBtnBean("周二", false, false));
        weeks.add(new TimingBtnBean("周三", false, false));
        weeks.add(new TimingBtnBean("周四", false, false));
        weeks.add(new TimingBtnBean("周五", false, false));
        weeks.add(new TimingBtnBean("周六", false, false));
        // A blank eighth cell completes the second row of the 4-column weekday grid; both click
        // handlers skip cells with empty titles.
        weeks.add(new TimingBtnBean("", false, false));
        setDays();
    }

    @Override
    public void initData() {
        // 7 columns, so the 35 day cells lay out as 5 rows.
        list_date.setLayoutManager(new GridLayoutManager(this, 7));
        list_date.addItemDecoration(new CommonDecoration(this));
        adapter = new TimingDateAdapter(this, days, width);
        adapter.setOnChildViewClickListener(this);
        list_date.setAdapter(adapter);
        list_week.setLayoutManager(new GridLayoutManager(this, 4));
        list_week.addItemDecoration(new CommonDecoration(this));
        adapter2 = new TimingDateAdapter(this, weeks, width);
        list_week.setAdapter(adapter2);
        adapter2.setOnChildViewClickListener(new BaseRecyAdapter.OnChildViewClickListener<TimingBtnBean>() {
            @Override
            public void onChildViewClick(View v, TimingBtnBean timingBtnBean, int pos) {
                if (!TextUtils.isEmpty(timingBtnBean.getTitle())) {
                    // Every checked weekday is cleared first, so toggling the tapped cell (now
                    // unchecked) always checks it: exactly one weekday stays selected.
                    for (int i = 0; i < weeks.size(); i++) {
                        if (weeks.get(i).isCheck()) {
                            weeks.get(i).setCheck(false);
                            adapter2.notifyItemChanged(i);
                        }
                    }
                    timingBtnBean.setCheck(!timingBtnBean.isCheck());
                    adapter2.notifyItemChanged(pos);
                    week = timingBtnBean.getTitle();
                    setEach();
                }
            }
        });
    }

    @OnClick({R.id.ll_date, R.id.ll_week, R.id.ll_each, R.id.ll_rate, R.id.rightTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_each:
                // Only the weekly and monthly frequencies open a popup here; with "天" the tap does
                // nothing.
                if (rote.equals("周")) {
                    TimingPopupWindow mPopwindow = new TimingPopupWindow(CustomTimingActivity.this, countWeeks, "重复", false);
                    mPopwindow.setOnClickBottomListener(new TimingPopupWindow.OnClickBottomListener() {
                        @Override
                        public void onDataClick(List<TimingPopBean> list) {
                            // Only the title of the first returned item is kept as the interval.
                            selectWeeks = list.get(0).getTitle();
                            setEach();

                        }
                    });
                    //显示窗口
                    mPopwindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (rote.equals("月")) {
                    TimingPopupWindow mPopwindow = new TimingPopupWindow(CustomTimingActivity.this, months, "每月", true);
                    mPopwindow.setOnClickBottomListener(new TimingPopupWindow.OnClickBottomListener() {
                        @Override
                        public void onDataClick(List<TimingPopBean> list) {
                            // Keeps the list the popup returned; setEach and getMonths read its
                            // size and titles.
                            selectMonths = list;
                            setEach();
                        }
                    });
                    //显示窗口
                    mPopwindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.ll_rate:
                // Frequency choice: the first returned title becomes rote, and the shown grids
                // switch through setEach.
                TimingPopupWindow mPopwindow = new TimingPopupWindow(CustomTimingActivity.this, rotes, "频率", false);
                mPopwindow.setOnClickBottomListener(new TimingPopupWindow.OnClickBottomListener() {
                    @Override
                    public void onDataClick(List<TimingPopBean> list) {
                        rote = list.get(0).getTitle();
                        tv_rote_title.setText(rote);
                        setEach();

                    }
                });
                //显示窗口
                mPopwindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rightTv:
                // timingType is 1 for daily, 2 for weekly (interval plus weekday number) and 3 for
                // monthly (month and day lists).
                TimingBean bean = new TimingBean();
                if (rote.equals("周")) {
                    bean.setTimingType(2);
                    bean.setWeeks(selectWeeks);
                    bean.setWeek(getWeek());
                } else if (rote.equals("月")) {
                    bean.setTimingType(3);
                    bean.setMonths(getMonths());
                    bean.setDays(getDays());
                }
                if (rote.equals("天")) {
                    bean.setTimingType(1);
                }
                // The bean goes back to the caller under the "bundle_bean" extra with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("bundle_bean", bean);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onChildViewClick(View v, TimingBtnBean timingBtnBean, int pos) {
        // Date cells are multi-select: each tap flips only that cell, and blank padding cells are
        // ignored.
        if (v.getId() == R.id.item) {
            if (!TextUtils.isEmpty(timingBtnBean.getTitle())) {
                timingBtnBean.setCheck(!timingBtnBean.isCheck());
                adapter.notifyItemChanged(pos);
                setEach();
            }
        }
    }

    /**
     * Shows the grid that fits the current frequency and rewrites the title and the summary text
     * from the shared selection state.
     */
    public void setEach() {
        if (rote.equals("天")) {
            list_date.setVisibility(View.GONE);
            tv_des.setVisibility(View.GONE);
            list_week.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            tv_each_title.setText(rote);
            tv_date_des.setText("事件将会每天重复执行");
        } else if (rote.equals("周")) {
            list_date.setVisibility(View.GONE);
            list_week.setVisibility(View.VISIBLE);
            tv_des.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);

            // "0" means a plain weekly repeat, so no count is put in front of "周".
            if (selectWeeks.equals("0")) {
                tv_each_title.setText("周");
                tv_date_des.setText("事件将会每周的" + week + "重复执行");
            } else {
                tv_each_title.setText(selectWeeks + "周");
                tv_date_des.setText("事件将会每" + selectWeeks + "周的" + week + "重复执行");
            }
        } else if (rote.equals("月")) {
            list_date.setVisibility(View.VISIBLE);
            list_week.setVisibility(View.GONE);
            tv_des.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);
            StringBuilder s = new StringBuilder();
            StringBuilder day = new StringBuilder();
            // All twelve months selected reads as every month, just "月".
            if (selectMonths.size() == 12) {
                s.append("月");
            } else if (selectMonths.size() == 1) {
                s.append(selectMonths.get(0).getTitle() + "月");
            } else {
                // At most three months are listed and a third one ends the text with "...", e.g.
                // 1, 3, 5, 7 gives "1月、3月、5月..."; with two, the separator is left at the end.
                int i = 0;
                for (int j = 0; j < selectMonths.size(); j++) {
                    i++;
                    if (i >= 3) {
                        s.append(selectMonths.get(j).getTitle() + "月...");
                        break;
                    } else {
                        s.append(selectMonths.get(j).getTitle() + "月、");
                    }
                }
            }
            if (days.size() == 1) {
                day.append((days.get(0).getTitle() + "日"));
            } else {
                // Only checked cells count, trimmed the same way, e.g. days 1 and 15 give
                // "1日、15日、".
                int i = 0;
                for (int j = 0; j < days.size(); j++) {
                    if (days.get(j).isCheck()) {
                        i++;
                        if (i >= 3) {
                            day.append(days.get(j).getTitle() + "日...");
                            break;
                        } else {
                            day.append(days.get(j).getTitle() + "日、");
                        }
                    }
                }
            }

            String str = s.toString();
            // With no month chosen the text falls back to "月", which reads as every month.
            if (TextUtils.isEmpty(str) || str.equals("")) {
                str = "月";
                tv_each_title.setText(str);
            } else {
                tv_each_title.setText(s.toString());
            }
            tv_date_des.setText("事件将会每" + str + "的" + day.toString() + "重复执行");
        }
    }

    /**
     * Appends count cells to days, with day 1 preselected; calling it again would add duplicates.
     */
    public void setDays() {
        for (int i = 1; i <= count; i++) {
            TimingBtnBean bean = null;
            if (i > 31) {

                bean = new TimingBtnBean("", false, false);
            } else {
                if (i == 1) {
                    bean = new TimingBtnBean(i + "", true, false);
                } else {
                    bean = new TimingBtnBean(i + "", false, false);
                }
            }
            days.add(bean);
        }
    }

    /**
     * Titles of the checked date cells in grid order, e.g. ["1", "15"].
     */
    private List<String> getDays() {
        List<String> dayList = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).isCheck()) {
                dayList.add(days.get(i).getTitle());
            }
        }
        return dayList;
    }

    /**
     * "0" stands for all months both when all twelve or none are selected; otherwise the selected
     * titles are sent as they are.
     */
    private List<String> getMonths() {
        List<String> months = new ArrayList<>();
        if (selectMonths.size() == 12 || selectMonths.size() == 0) {
            months.add("0");
        } else {
            for (int i = 0; i < selectMonths.size(); i++) {
                months.add(selectMonths.get(i).getTitle());
            }
        }
        return months;
    }

    /**
     * Monday 1 through Sunday 7; any other label falls back to 1.
     */
    public int getWeek() {
        switch (week) {
            case "周一":
                return 1;
            case "周二":
                return 2;
            case "周三":
                return 3;
            case "周四":
                return 4;
            case "周五":
                return 5;
            case "周六":
                return 6;
            case "周日":
                return 7;
            default:
                return 1;
        }
    }

    /**
     * Inverse of getWeek(): 1 to 7 map to Monday through Sunday, and any other number gives "周一".
     */
    public String getWeek(int i) {
        switch (i) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
            default:
                return "周一";
        }
    }

}
