/*
 * Shows a half-screen popup listing TimingPopBean options and reports the chosen ones through
 * OnClickBottomListener.onDataClick. With flag false the list is single choice: a row tap checks
 * only that row, reports it at once and closes. With flag true the confirm and cancel area is
 * shown and rows toggle freely, with row 0 as an every-day option that excludes the others, and
 * confirm collects the result. The popup edits the check state of the caller's beans list in
 * place, and both modes reuse one data list that is cleared before each report.
 */
package com.ralvatro.tableoffice.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.TimingPopAdapter;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.TimingPopBean;

import java.util.ArrayList;
import java.util.List;

public class TimingPopupWindow extends PopupWindow implements BaseRecyAdapter.OnChildViewClickListener<TimingPopBean> {
    private final View view;
    private Activity context;
    private RecyclerView list;
    private TextView tv_cancel;
    private TextView tv_confirm;
    //布局展开与关闭 -时间间隔
    private LinearLayout ll_content;
    private TextView tv_title;
    /**
     * Chooses the mode: true for multi-select with confirm, false for tap-to-pick.
     */
    private boolean flag;

    private List<TimingPopBean> beans;
    /**
     * Reused for every report, so a listener that keeps this list will see it cleared and refilled
     * on the next pick.
     */
    private List<TimingPopBean> data;
    private TimingPopAdapter adapter;
    private String title;

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onDataClick(List<TimingPopBean> data);
    }

    public TimingPopupWindow(Activity context, List<TimingPopBean> beans, String title, boolean flag) {
        super(context);
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_timing_layout, null);
        this.context = context;
        // Kept by reference: check flags set here show up in the caller's list after the popup
        // closes.
        this.beans = beans;
        this.flag = flag;
        this.title = title;
        // initView must run first because it creates data and the adapter that the click handlers
        // use.
        initView();
        initPopWindow();

    }

    private void initView() {
        tv_title = view.findViewById(R.id.tv_title);
        list = view.findViewById(R.id.list);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        ll_content = view.findViewById(R.id.ll_content);
        data = new ArrayList<>();
        adapter = new TimingPopAdapter(context, beans);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.setOnChildViewClickListener(this);
        tv_title.setText(title);
        if (flag) {
            ll_content.setVisibility(View.VISIBLE);
        } else {
            ll_content.setVisibility(View.GONE);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.clear();
                // Row 0 checked means every day: the result is every other row whatever its own
                // flag, e.g. [每日 checked, Mon, Tue] sends [Mon, Tue]; otherwise only checked rows
                // are sent. beans must hold at least one row, since row 0 is read unconditionally.
                if (beans.get(0).isCheck()) {
                    for (int i = 1; i < beans.size(); i++) {
                        data.add(beans.get(i));
                    }
                } else {
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i).isCheck()) {
                            data.add(beans.get(i));
                        }
                    }
                }
                if (onClickBottomListener != null) {
                    onClickBottomListener.onDataClick(data);
                }
                dismiss();
            }
        });

    }

    private void initPopWindow() {
        this.setContentView(view);// 设置视图
        int h = context.getWindowManager().getDefaultDisplay().getHeight();// 获取屏幕高度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        // Height is fixed at half the display height in pixels, e.g. 1920 gives 960, whatever the
        // list length.
        this.setHeight(h / 2);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setOutsideTouchable(false);// 设置弹出窗口外部不可点击
        this.setAnimationStyle(R.style.showPopAnimation);
        ColorDrawable dw = new ColorDrawable(0xffffff);// 实例化一个ColorDrawable颜色为透明
        this.setBackgroundDrawable(dw);// 设置弹出窗口的背景

    }


    @Override
    public void onChildViewClick(View v, TimingPopBean timingPopBean, int positon) {
        // Only taps on the row view with id item are handled; other child clicks are ignored.
        if (v.getId() == R.id.item) {
            if (!flag) {
                data.clear();
                // For the 重复 list the reported bean is a copy whose first constructor argument is
                // the row index as a string, e.g. tapping row 3 sends "3" with the row's current
                // check and left flags; other titles send the row bean itself.
                if (title.equals("重复")){
                    TimingPopBean bean = new TimingPopBean(positon+"",timingPopBean.isCheck(),timingPopBean.isLeft());
                    data.add(bean);
                }else {
                    data.add(timingPopBean);
                }
                // The copy keeps the check state from before this reset, while a bean sent by
                // reference ends up checked by the setCheck below.
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).isCheck()) {
                        beans.get(i).setCheck(false);
                    }
                }

                timingPopBean.setCheck(true);
                // Refreshes the list before dismissing, so reopening this instance shows the new
                // single selection.
                adapter.notifyDataSetChanged(beans);
                if (onClickBottomListener != null)
                    onClickBottomListener.onDataClick(data);
                dismiss();
            } else {
                // Multi-select: tapping row 0 clears rows 1 to the end first, so every day is
                // never checked together with single days.
                if (positon == 0) {
                    //选择了每日
                    for (int i = 1; i < beans.size(); i++) {
                        beans.get(i).setCheck(false);
                        adapter.notifyItemChanged(i);
                    }

                } else {
                    // Tapping another row while row 0 is checked clears all checks, row 0
                    // included, before the toggle below, e.g. [每日 checked, Mon, Tue] and a tap on
                    // Tue gives [false, false, true].
                    if (beans.get(0).isCheck()) {
                        for (int i = 0; i < beans.size(); i++) {
                            if (beans.get(i).isCheck()) {
                                beans.get(i).setCheck(false);
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
                // The toggle runs in both branches, so tapping a checked row unchecks it and no
                // row has to stay checked.
                timingPopBean.setCheck(!timingPopBean.isCheck());
                adapter.notifyItemChanged(positon);
            }
        }

    }


    /**
     * Without a listener, picks still update the check flags and close the popup, but nothing is
     * reported.
     */
    public void setOnClickBottomListener(TimingPopupWindow.OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }
}
