/*
 * Runs the first half of password recovery: a code is sent by SMS to the entered phone number, the
 * user types it in, and the server checks it. The send step stores the server's code ID and starts
 * a 60-second countdown that blocks a second send. The check step sends that ID with the typed
 * code, then opens SetPwdActivity for a result. When that screen returns RESULT_OK for the
 * modify-password request code, this screen closes too.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.SmsCodeBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {


    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.inputCode)
    EditText inputCode;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    @BindView(R.id.btnNext)
    Button btnNext;
    private String phone;
    private String code;
    /**
     * ID the send step got from the server; checkSmsCode sends it back with the typed code.
     */
    private String codeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("忘记密码", Constant.Icon_Back);

    }

    @Override
    public void initData() {

    }

    /**
     * Runs 60 s in 1 s ticks; the label shows whole seconds left, e.g. 45300 ms left becomes
     * "45秒".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            String time = String.valueOf((int) (l / 1000));
            tvSendCode.setText(time + "秒");
            tvSendCode.setTextColor(getResources().getColor(R.color.grayTv));
            // While this is true, the send button only shows a toast instead of sending again.
            isStartCountDown = true;
        }

        @Override
        public void onFinish() {
            tvSendCode.setText("发送验证码");
            tvSendCode.setTextColor(getResources().getColor(R.color.blueTv));
            isStartCountDown = false;
        }
    };
    /**
     * Declared after the timer, which only reads it from its callbacks once it is running.
     */
    private boolean isStartCountDown;

    @OnClick({R.id.tvSendCode, R.id.btnNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSendCode:
                phone = edPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // Repeat sends are refused until the countdown has finished.
                    if (isStartCountDown) {
                        ToastUtils.showShort(this, "两次发送时间不能小于60秒");
                    } else {
                        sendSmsCode();
                    }
                } else {
                    ToastUtils.showShort(this, "手机号不能为空");
                }
                break;
            case R.id.btnNext:
                code = inputCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(ForgetPwdActivity.this, "请填写验证码");
                } else {
                    checkSmsCode();
                }
                break;
        }
    }

    /**
     * Posts the phone number as "Account"; on response it keeps the returned ID and starts the
     * countdown. Only the JSON building can throw the caught JSONException.
     */
    private void sendSmsCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Account", phone);
            httpModel.post("verificationcode/createsmscode", jsonObject.toString(), true, new ResponseListener() {
                @Override
                public void onNext(String result) {
                    Type type = new TypeToken<BaseBean<SmsCodeBean>>() {
                    }.getType();

                    SmsCodeBean smsCodeBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                    codeId = smsCodeBean.getID();
                    countDownTimer.start();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkSmsCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Code", code);
            jsonObject.put("ID", codeId);
            httpModel.post("verificationcode/checkcode", jsonObject.toString(), true, new ResponseListener() {
                @Override
                public void onNext(String result) {
                    BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                    ToastUtils.showShort(ForgetPwdActivity.this, baseBean.getMessage());
                    // Opens the new-password screen for a result, so onActivityResult can close
                    // this screen afterwards.
                    IntentUtil.get().goActivityResult(ForgetPwdActivity.this, SetPwdActivity.class, Constant.Request_Code_ModifyPwd);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave this screen open.
        if (resultCode == RESULT_OK && requestCode == Constant.Request_Code_ModifyPwd) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // CountDownTimer.cancel() does not call onFinish, so it is called by hand to reset the
        // label and the countdown flag.
        countDownTimer.cancel();
        countDownTimer.onFinish();
        super.onDestroy();
    }

}
