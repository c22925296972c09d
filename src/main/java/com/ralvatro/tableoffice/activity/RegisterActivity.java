/*
 * Shows a sign-up form for either a company or a person, validates it, verifies the SMS code and
 * then registers the account over HTTP. Tapping "send code" checks the phone number, calls
 * createSmsCode, keeps the returned codeId and starts a 60-second lockout countdown. Tapping
 * register runs the checks in order, builds a RegisterBean as JSON and passes it to checkSmsCode.
 * Only when the server answers that call does registerUser post the JSON. On success the phone and
 * password go back to the caller as the activity result. The radio group switches which company
 * fields are shown and the name and phone hints.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.RegisterBean;
import com.ralvatro.tableoffice.bean.SmsCodeBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.NumberUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edPwd)
    EditText edPwd;
    @BindView(R.id.edSurePwd)
    EditText edSurePwd;
    @BindView(R.id.edCode)
    EditText edCode;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    @BindView(R.id.rbCompany)
    RadioButton rbCompany;
    @BindView(R.id.rbPerson)
    RadioButton rbPerson;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.tvLine)
    TextView tvLine;
    @BindView(R.id.edCompanyName)
    EditText edCompanyName;
    @BindView(R.id.linCompanyName)
    LinearLayout linCompanyName;
    @BindView(R.id.edShortName)
    EditText edShortName;
    @BindView(R.id.linShortName)
    LinearLayout linShortName;

    /**
     * ID the server returned for the last SMS code; checkSmsCode sends it back with the typed
     * code, so a code must be requested before registering.
     */
    private String codeId;
    /**
     * phone, pwd and code are captured on every click so that the async callbacks can read them
     * later: registerUser returns phone and pwd as the result.
     */
    private String phone;
    private String pwd;
    private String code;
    /**
     * True while the lockout countdown runs; onViewClicked reads it to refuse a second send within
     * 60 seconds.
     */
    private boolean isStartCountDown;
    /**
     * Runs for 60 s and ticks every 1 s. Each tick shows the whole seconds left in grey, e.g.
     * 42300 ms becomes "42秒". onFinish puts back the blue "send code" label and clears the lockout
     * flag.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String time = String.valueOf((int) (millisUntilFinished / 1000));
            tvSendCode.setText(time + "秒");
            tvSendCode.setTextColor(getResources().getColor(R.color.grayTv));
            isStartCountDown = true;
        }

        @Override
        public void onFinish() {
            tvSendCode.setText("发送验证码");
            tvSendCode.setTextColor(getResources().getColor(R.color.blueTv));
            isStartCountDown = false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("注册", Constant.Icon_Back);

        // Company mode shows the company name, short name and divider, and labels the name and
        // phone fields as the administrator's; person mode hides them again.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbCompany:
                    linCompanyName.setVisibility(View.VISIBLE);
                    linShortName.setVisibility(View.VISIBLE);
                    tvLine.setVisibility(View.VISIBLE);
                    edName.setHint("管理员姓名");
                    edPhone.setHint("管理员手机号");
                    break;
                case R.id.rbPerson:
                    linCompanyName.setVisibility(View.GONE);
                    linShortName.setVisibility(View.GONE);
                    tvLine.setVisibility(View.GONE);
                    edName.setHint("姓名");
                    edPhone.setHint("手机号");
                    break;
            }
        });

        // Caps the name at 4 characters and shows a toast when an edit would go past that.
        // Existing length minus the replaced span is the length left before the insert. For
        // example, typing into "abcd" gives 4 − 0 = 4, so the toast shows and super drops the new
        // text. A deletion gives 4 − 1 = 3, so no toast.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(4) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if ((dest.length() - (dend - dstart)) >= 4) {
                    ToastUtils.showShort(RegisterActivity.this, "最多输入4个字符");
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        };
        edName.setFilters(new InputFilter[]{lengthFilter});
    }

    @Override
    public void initData() {

    }


    /**
     * Both buttons share this handler. The phone check runs first for both; the send-code tap
     * stops after it, and only register goes on to the other checks.
     */
    @OnClick({R.id.btnRegister, R.id.tvSendCode})
    public void onViewClicked(View view) {
        String name = edName.getText().toString().trim();
        phone = edPhone.getText().toString().trim();
        pwd = edPwd.getText().toString().trim();
        code = edCode.getText().toString().trim();
        String shortName = edShortName.getText().toString().trim();
        String companyName = edCompanyName.getText().toString().trim();
        String surePwd = edSurePwd.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "手机号不能为空");
            return;
        } else if (!NumberUtils.isMobileNO(phone)) {
            ToastUtils.showShort(this, "手机号格式不正确");
            return;
        }

        if (view.getId() == R.id.tvSendCode) {
            if (!isStartCountDown)
                createSmsCode();
            else
                ToastUtils.showShort(this, "两次发送时间不能小于60秒");
            return;
        }


        // The checks run in order and stop at the first failure, each with its own toast: required
        // fields, company fields (company mode only), a length of at least 6, matching passwords,
        // then a non-empty code.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(surePwd)) {
            ToastUtils.showShort(this, "名称或密码不能为空");
            return;
        }


        if (rbCompany.isChecked() && TextUtils.isEmpty(companyName)) {
            ToastUtils.showShort(this, "公司名称不能为空");
            return;
        }

        if (rbCompany.isChecked() && TextUtils.isEmpty(shortName)) {
            ToastUtils.showShort(this, "公司简称不能为空");
            return;
        }

        if (pwd.length() < 6 || surePwd.length() < 6) {
            ToastUtils.showShort(this, "密码不得小于6位");
            return;
        }

        if (!pwd.equals(surePwd)) {
            ToastUtils.showShort(this, "两次输入密码不一致");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(this, "验证码不能为空");
            return;
        }

        RegisterBean bean = new RegisterBean();
        // In person mode no company name is typed, so a fixed label is sent as the name and the
        // short name is left unset.
        if (rbCompany.isChecked()) {
            bean.setName(companyName);
            bean.setShortName(shortName);
        } else {
            bean.setName("个人");
        }

        bean.setAdminAccount(phone);
        bean.setAdminPassword(pwd);
        bean.setAdminName(name);
        // The body is serialized now but posted only after the code check succeeds, so the text
        // fields are read once per tap.
        String json = GsonParseUtils.getInstance().toJson(bean);

        checkSmsCode(json);
    }

    /**
     * Posts the registration body. On a server reply it shows the server's message, returns the
     * phone as user name plus the password with RESULT_OK, and closes the screen.
     */
    private void registerUser(String json) {
        httpModel.post("newtablecard/register", json, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(RegisterActivity.this, baseBean.getMessage());
                Intent intent = new Intent();
                intent.putExtra("bundle_userName", phone);
                intent.putExtra("bundle_pwd", pwd);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Requests an SMS code for the stored phone. The reply is parsed as a BaseBean wrapping a
     * SmsCodeBean; its ID is kept in codeId and the lockout countdown starts. The countdown starts
     * only after the server replies, not when the button is tapped.
     */
    private void createSmsCode() {
        JSONObject object = new JSONObject();
        try {
            object.put("Account", phone);
            httpModel.post("verificationcode/createsmscode", object.toString(), true, new ResponseListener() {
                @Override
                public void onNext(String result) {
                    Type type = new TypeToken<BaseBean<SmsCodeBean>>() {
                    }.getType();
                    SmsCodeBean bean = (SmsCodeBean) GsonParseUtils.getInstance().fromJsonT(result, type);
                    codeId = bean.getID();
                    countDownTimer.start();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the typed code together with codeId. The server's message is shown as a toast, and
     * registerUser is then called with the body built in onViewClicked.
     */
    private void checkSmsCode(String json) {
        JSONObject object = new JSONObject();
        try {
            object.put("Code", code);
            object.put("ID", codeId);
            httpModel.post("verificationcode/checkcode", object.toString(), true, new ResponseListener() {
                @Override
                public void onNext(String result) {
                    BaseBean bean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                    ToastUtils.showShort(RegisterActivity.this, bean.getMessage());
                    registerUser(json);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancel stops further ticks; calling onFinish by hand then resets the label and clears
        // the lockout flag, which cancel alone does not do.
        countDownTimer.cancel();
        countDownTimer.onFinish();
        super.onDestroy();
    }
}
