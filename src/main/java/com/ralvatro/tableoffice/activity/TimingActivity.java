/*
 * Lets the user choose a repeat mode from a six-entry list and a time of day, then returns both to
 * the caller as a result Intent when the save text is tapped. The list adapter reports row and
 * arrow clicks to onChildViewClick, which keeps one entry checked and stores its position plus one
 * in timingType. The last row and every arrow open CustomTimingActivity, and its returned bean is
 * kept for the save. The back key and the left icon both go through a confirm dialog, and
 * confirming finishes without setting a result.
 */
package com.ralvatro.tableoffice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.TimingAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.TimingBean;
import com.ralvatro.tableoffice.bean.TimingBtnBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.DateUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class TimingActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<TimingBtnBean>{
    /**
     * Request code for CustomTimingActivity; onActivityResult accepts a result only when it comes
     * back with this code.
     */
    private static final int RESULT = 1;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.time_picker)
    TimePicker time_picker;
    @BindView(R.id.tv_date_time)
    TextView tv_date_time;
    List<TimingBtnBean> beans;
    TimingAdapter adapter;
    private TimingBean timingBean;
    /**
     * Position of the checked entry plus one, so 1 is the first entry and 6 the last; initData
     * starts at 1 to match the entry created checked.
     */
    private int timingType;
    /**
     * Time of day as hour:minute with no zero padding, so 9 and 5 give 9:5; it is rewritten on
     * each picker change.
     */
    String time;
    private String nowDate;
    @Override
    public int getLayoutId() {
        return R.layout.activity_timing;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.blueTv),0);
        setTitle("定时设置",Constant.Icon_Back);
        rightTv.setText("保存");
        beans = new ArrayList<>();
    }

    @Override
    public void initData() {
        timingType = 1;
        beans.add(new TimingBtnBean("一次性",true,false));
        beans.add(new TimingBtnBean("每天",false,false));
        beans.add(new TimingBtnBean("周一至周五",false,false));
        beans.add(new TimingBtnBean("每周(每周的周一)",false,false));
        beans.add(new TimingBtnBean("每月(每月的第一个周一)",false,false));
        beans.add(new TimingBtnBean("自定义",false,true));
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimingAdapter(this, beans);
        adapter.setOnChildViewClickListener(this);
        list.setAdapter(adapter);
        nowDate = DateUtils.getNowDate();
        time_picker.setIs24HourView(true);
        time_picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                time = hourOfDay +":" +minute;
                tv_date_time.setText(nowDate+" "+time);
            }
        });
        // Seeds the time from the picker's starting value, so the label and a save made without
        // touching the picker both have a time.
        time = time_picker.getHour()+":" +time_picker.getMinute();

        tv_date_time.setText(nowDate+" "+time);
    }

    @Override
    public void onChildViewClick(View v, TimingBtnBean timingBtnBean, int positon) {
        switch (v.getId()) {
            case R.id.item:
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).isCheck()) {
                       beans.get(i).setCheck(false);
                       adapter.notifyItemChanged(i);
                    }
                }
                // The loop above has already cleared this entry if it was checked, so the toggle
                // always leaves the clicked entry checked and never leaves none.
                timingBtnBean.setCheck(!timingBtnBean.isCheck());
                timingType = positon +1;
                adapter.notifyItemChanged(positon);
                // Only the last entry opens CustomTimingActivity on a row click; the arrow case
                // below opens it from any row.
                if (beans.size()-1 == positon) {
                    IntentUtil.get().goActivityResult(this, CustomTimingActivity.class, RESULT);
                }
                break;
            case R.id.iv_next:
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).isCheck()) {
                        beans.get(i).setCheck(false);
                        adapter.notifyItemChanged(i);
                    }
                }
                timingType = positon +1;
                timingBtnBean.setCheck(!timingBtnBean.isCheck());
                adapter.notifyItemChanged(positon);
                IntentUtil.get().goActivityResult(this, CustomTimingActivity.class, RESULT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode ==RESULT){
            // The bean stays null until the custom screen returns RESULT_OK, and a save before
            // that sends null under bundle_bean.
            timingBean = data.getParcelableExtra("bundle_bean");
            Log.e("TAG", "onActivityResult: " );
        }
    }

    @OnClick({R.id.leftIcon, R.id.rightTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftIcon:
                showNormalDialog();
                break;
            case R.id.rightTv:
                // Only the first mode sends the date with the time, as nowDate plus a space plus
                // hour:minute; the other modes send hour:minute alone.
                if (timingType == 1) {
                    time = nowDate +" " +time;
                }
                Intent intent = new Intent();
                intent.putExtra("bundle_type",timingType);
                intent.putExtra("bundle_Timing",time);
                intent.putExtra("bundle_bean",timingBean);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only through the dialog's
        // confirm button or a save.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showNormalDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void showNormalDialog(){
        final android.app.AlertDialog customizeDialog =
                new android.app.AlertDialog.Builder(this).create();

        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_customize,null);
        customizeDialog.setView(dialogView);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
        customizeDialog.show();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();

            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called on this path, so the caller gets Activity.RESULT_CANCELED
                // and none of the chosen values.
                customizeDialog.dismiss();
                finish();
            }
        });
    }

}
