/*
 * Dialog for a scheduled sync setting: the user keeps the default, which sends 3 days, or picks
 * Custom and a day count from 1 to 7 in a spinner. Confirm builds a SystemBean from that choice,
 * the model given to setModel and the current time, then posts it as JSON. When a response
 * arrives, the server's message is toasted and the dialog closes. The close icon only notifies the
 * listener. show re-runs initData on every call, after onCreate has found the views on the first
 * show.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.QueryBean;
import com.ralvatro.tableoffice.bean.SystemBean;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.HttpModel;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class SystemCommonDialog extends Dialog {
    private Context context;
    private ImageView iv_close;
    private TextView tvConfirm;
    private TextView tv_content;
    /**
     * initView checks Default once per dialog creation.
     */
    RadioButton rbDefault, rbCustom;
    NiceSpinner spinner;
    private List<String> data;
    /**
     * Spinner index of the custom day count; index 0 means 1 day.
     */
    private int checkPosition;
    /**
     * True sends the fixed 3 days; false sends checkPosition + 1.
     */
    private boolean isDefault;
    RadioGroup rg;
    private String model;

    public interface OnClickBottomListener {
        /**
         * 取消
         */
        void onCancelClick();
    }

    public SystemCommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_system_layout);
        // Stretches the dialog to full width with content height; it runs after setContentView so
        // the window already has its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // Each call reads the choice from the radio group. Show calls initData again after onCreate.
        isDefault = !rbCustom.isChecked();
        // Keeps isDefault in step with later radio changes; the starting value comes from the line
        // above.
        rg.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rbCustom:
                    isDefault = false;
                    break;
                case R.id.rbDefault:
                    isDefault = true;
                    break;
            }
        });
        tv_content.setText("\u3000\u3000“所有背景”在晚上12:00进行自动同步,更新失败的桌牌自动尝试更新2次,分三轮更新");
        // The spinner items are the strings 1 to 7, so position p stands for p + 1 days.
        data = new ArrayList<>();
        data.add("1");
        data.add("2");
        data.add("3");
        data.add("4");
        data.add("5");
        data.add("6");
        data.add("7");
        spinner.attachDataSource(data);
        // Reset on every show, so a custom choice without a new spinner pick sends 1 day.
        checkPosition = 0;
        spinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> checkPosition = position);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same bean is reused across confirms, and each confirm overwrites days, model
                // and time.
                if (bean == null) {
                    bean = new SystemBean();
                }
                // Default gives 3; custom with position 4 selected ("5") gives 5.
                bean.setDays(isDefault ? 3 : checkPosition + 1);
                bean.setModel(model);
                Date date = new Date();
                bean.setModel(model);
                // The 24-hour pattern is formatted in the device's default time zone.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                bean.setCreateTime(df.format(date));// new Date()为获取当前系统时间
                postData(bean);
            }
        });
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        tv_content = findViewById(R.id.tv_content);
        tvConfirm = findViewById(R.id.tvConfirm);
        rbDefault = findViewById(R.id.rbDefault);
        rbCustom = findViewById(R.id.rbCustom);
        spinner = findViewById(R.id.spinner);
        rg = findViewById(R.id.rg);
        rbDefault.setChecked(true);
    }

    /**
     * Returns this so it can be chained with setOnClickBottomListener. model is read when Confirm
     * is pressed, so it can be set at any time before that.
     */
    public SystemCommonDialog setModel(String s) {
        this.model = s;
        return this;
    }

    private void initEvent() {
        // Close only notifies the listener; the dialog stays open unless the listener dismisses
        // it, since touches outside are ignored.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancelClick();
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the views exist before initData reads
        // them.
        super.show();
        initData();
    }

    public OnClickBottomListener onClickBottomListener;

    public SystemCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    private SystemBean bean;

    private void getData() {
        HttpModel httpModel = new HttpModel(context);
        httpModel.get("newtablecard-2021-luoji/systemsendimages", null, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<List<QueryBean>>>() {
                }.getType();
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }
        });
    }

    /**
     * 通知桌牌更新
     */
    private void postData(SystemBean bean) {
        // Serialises the bean and posts it. Only onNext shows the message and dismisses;
        // onComplete adds nothing.
        HttpModel httpModel = new HttpModel(context);
        String json = GsonParseUtils.getInstance().toJson(bean);
        httpModel.post("newtablecard-2021-luoji/systemsendimages", json, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                // The response is parsed as a raw BaseBean, and only its message is used.
                BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(context, bean.getMessage());
                // The dialog closes only after a response arrives; otherwise it stays open.
                dismiss();
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }
        });
    }

}
