/*
 * Sets a new password for the account saved in preferences under "sp_userId". On submit, both
 * fields are trimmed and must be non-empty and equal; then the account and password are sent as a
 * JSON body with PUT to user/forgetpassword. On success, the stored password and its flag are
 * reset, the server message is shown, and the screen closes with RESULT_OK.
 */
package com.ralvatro.tableoffice.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码
 *
 */

public class SetPwdActivity extends BaseActivity {

    @BindView(R.id.inputNewPwd)
    EditText inputNewPwd;
    @BindView(R.id.inputSurePwd)
    EditText inputSurePwd;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    private String phone;
    private String newPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("设置密码", Constant.Icon_Back);
    }

    @Override
    public void initData() {
        // Account comes from preferences, defaulting to "" when absent.
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");
    }

    @OnClick({R.id.btnLogin})
    public void onViewClicked() {
        // Kept in a field because setPwd reads it when it builds the request.
        newPwd = inputNewPwd.getText().toString().trim();
        String surePwd = inputSurePwd.getText().toString().trim();
        // Checks for empty fields first, then for a mismatch; each failure shows its toast and
        // sends nothing.
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(surePwd)) {
            ToastUtils.showShort(this,"请填写完整密码信息");
            return;
        }
        if (!newPwd.equals(surePwd)) {
            ToastUtils.showShort(this,"新密码填写不一致");
            return;
        }
        setPwd();
    }

    private void setPwd() {
        JSONObject object = new JSONObject();
        // If put throws, the exception is printed and the body is sent with whatever was already
        // added.
        try {
            object.put("Account", phone);
            object.put("Password", newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        httpModel.put("user/forgetpassword", json, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                // Sets the stored flag to false and the stored password to empty after a
                // successful change.
                SPUtils.getInstance(SetPwdActivity.this).put("sp_isCheckPwd", false);
                SPUtils.getInstance(SetPwdActivity.this).put("sp_pwd", "");
                ToastUtils.showShort(SetPwdActivity.this, baseBean.getMessage());
                // RESULT_OK tells the caller that the password was changed before the screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
