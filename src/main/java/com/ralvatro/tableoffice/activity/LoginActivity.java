/*
 * Login screen that pre-fills saved credentials, asks for privacy consent and signs the user in.
 * initView reads the saved username, password and remember flag from SPUtils and shows
 * PrivacyWindow until consent is stored. login posts the credentials, saves the token, password,
 * username and checkbox state, and then opens MainActivity through goActivityKill. Registration
 * returns its credentials through onActivityResult, which fills the fields and logs in
 * automatically. Onscreen, onRestart and onActivityResult reopen the privacy window while consent
 * is missing.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.MainActivity;
import com.ralvatro.tableoffice.MainApplication;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.LoginBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.PrivacyWindow;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements PrivacyWindow.OnAgreeWindowClickListener {
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.inputUsername)
    EditText inputUsername;
    @BindView(R.id.inputPwd)
    EditText inputPwd;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.checkPwd)
    CheckBox checkPwd;
    /**
     * Loaded from "sp_isAgreePrivacy" in initView; agreeing later writes only the preference, not
     * this field.
     */
    public boolean isAgreePrivacy;
    /**
     * Request code for RegisterActivity; onActivityResult uses it to recognise the registration
     * result.
     */
    private final int REQUEST_REGISTER = 0;
    private String username;
    private String pwd;
    private PrivacyWindow privacyWindow;
    private boolean isCheckedPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this, 0);
        titleBar.setVisibility(View.GONE);

        privacyWindow = new PrivacyWindow(this);
        privacyWindow.setOnAgreeWindowClickListener(this);

        //记住密码
        isCheckedPwd = (boolean) SPUtils.getInstance(this).get("sp_isCheckPwd", false);
        checkPwd.setChecked(isCheckedPwd);
        String checkedPwd = (String) SPUtils.getInstance(this).get("sp_pwd", "");
        String checkedUserName = (String) SPUtils.getInstance(this).get("sp_userId", "");
        if (!TextUtils.isEmpty(checkedUserName)) {
            inputUsername.setText(checkedUserName);
        }
        if (isCheckedPwd && !TextUtils.isEmpty(checkedPwd)) {
            inputPwd.setText(checkedPwd);
        }

        // Writes the "sp_isFirstIn" flag as false every time this screen is created.
        SPUtils.getInstance(this).put("sp_isFirstIn",false);
        isAgreePrivacy = (boolean) SPUtils.getInstance(this).get("sp_isAgreePrivacy", false);
        if (!isAgreePrivacy) {
            privacyWindow.show();
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.btnLogin, R.id.tvForgetPwd, R.id.tvRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLogin://登录
                username = inputUsername.getText().toString().trim();
                pwd = inputPwd.getText().toString().trim();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                    login(username, pwd);
                } else {
                    ToastUtils.showShort(this, "请输入账号或密码");
                }
                break;
            case R.id.tvForgetPwd://忘记密码
                IntentUtil.get().goActivityResult(this, ForgetPwdActivity.class, Constant.Request_Code_ModifyPwd);
                break;
            case R.id.tvRegister://注册
                IntentUtil.get().goActivityResult(this, RegisterActivity.class, REQUEST_REGISTER);
                break;
        }
    }

    @Override
    public void onAgreeWindow(View v) {
        switch (v.getId()) {
            case R.id.tvDisagree:
                // Declining the privacy terms hands off to MainApplication.destroyActivity instead
                // of continuing.
                MainApplication.getInstance().destroyActivity();
                break;
            case R.id.tvAgree:
                privacyWindow.dismiss();
                // Consent is saved before permissions are requested, so onRestart won't reopen the
                // window after the permission dialog.
                SPUtils.getInstance(this).put("sp_isAgreePrivacy", true);
                if (!EasyPermissions.hasPermissions(this, Constant.Permissions_ALL)) {
                    EasyPermissions.requestPermissions(this, "请赋予软件相关权限，以保证程序正常使用", Constant.Code_Permissions_ALL, Constant.Permissions_ALL);
                }
                break;
            // Both policy pages use Constant.Request_Privacy_Policy, and a cancelled return from
            // either reopens the window in onActivityResult.
            case R.id.tvPaivacy:
                IntentUtil.get().goActivityResult(this, PrivacyPolicyActivity.class, Constant.Request_Privacy_Policy);
                break;
            case R.id.tvService:
                IntentUtil.get().goActivityResult(this, ServiceAgreementActivity.class, Constant.Request_Privacy_Policy);
                break;
        }
    }

    /**
     * Saves state only in onNext. sp_userId is taken from the username field rather than from
     * phone, so every caller sets that field before calling.
     */
    private void login(String phone, String pwd) {
        HttpParams params = new HttpParams();
        params.put("UserName", phone);
        params.put("Password", pwd);
        httpModel.post("user/login", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<LoginBean>>() {
                }.getType();
                LoginBean loginBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                SPUtils.getInstance(LoginActivity.this).put("sp_token", loginBean.getToken());
                // The password is saved even when the checkbox is off, because ModifyActivity
                // checks the old password against "sp_pwd"; the checkbox state only decides
                // whether initView fills it in.
                SPUtils.getInstance(LoginActivity.this).put("sp_pwd", pwd);
                SPUtils.getInstance(LoginActivity.this).put("sp_userId", username);
                SPUtils.getInstance(LoginActivity.this).put("sp_isCheckPwd", checkPwd.isChecked());

                // goActivityKill is used to open MainActivity, so this screen isn't meant to stay
                // in the back stack.
                IntentUtil.get().goActivityKill(LoginActivity.this, MainActivity.class);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After registering, the remember box is cleared before login, so login saves
        // "sp_isCheckPwd" as false for the new account.
        if (REQUEST_REGISTER == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                username = data.getStringExtra("bundle_userName");
                // This local pwd hides the field of the same name; only the username field is
                // updated here.
                String pwd = data.getStringExtra("bundle_pwd");
                inputUsername.setText(username);
                inputPwd.setText(pwd);
                checkPwd.setChecked(false);
                login(username, pwd);
            }
        } else if (RESULT_CANCELED == resultCode && Constant.Request_Privacy_Policy == requestCode) {
            privacyWindow.show();
        }
    }

    /**
     * Both permission callbacks save the same flag, so it records that the request was made,
     * whatever the user chose.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        SPUtils.getInstance(this).put("sp_isRequestPermissioned", true);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        SPUtils.getInstance(this).put("sp_isRequestPermissioned", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the popup when the screen stops; onRestart reopens it if consent still isn't
        // saved.
        privacyWindow.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!(boolean) SPUtils.getInstance(this).get("sp_isAgreePrivacy", false)) {
            privacyWindow.show();
        }
    }
}
