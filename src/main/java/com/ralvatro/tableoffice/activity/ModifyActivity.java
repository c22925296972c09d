/*
 * Changes the password after checking the old one against the copy saved at login. The click
 * handler needs all three fields filled, the old password equal to "sp_pwd" and the new password
 * entered the same way twice, and only then calls modifyPwd. modifyPwd sends a PUT request, and on
 * success clears the saved password and remember flag and finishes with RESULT_OK.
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
import com.ralvatro.tableoffice.bean.ModifyPwdBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;

public class ModifyActivity extends BaseActivity {
    @BindView(R.id.inputOldPwd)
    EditText inputOldPwd;
    @BindView(R.id.inputNewPwd)
    EditText inputNewPwd;
    @BindView(R.id.inputSurePwd)
    EditText inputSurePwd;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    private String oldPwd;
    private String newPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("修改密码", Constant.Icon_Back);
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.btnLogin)
    public void onViewClicked() {
        // The old password is compared with the one saved at login, not checked by the server
        // first. Once a change has cleared "sp_pwd", this check fails until the next login saves a
        // password again.
        String pwd = (String) SPUtils.getInstance(this).get("sp_pwd", "");
        oldPwd = inputOldPwd.getText().toString().trim();
        newPwd = inputNewPwd.getText().toString().trim();
        String surePwd = inputSurePwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(surePwd)) {
            ToastUtils.showShort(this, "请填写完整密码信息");
        } else {
            if (!oldPwd.equals(pwd)) {
                ToastUtils.showShort(this, "旧密码填写错误");
            } else if (!newPwd.equals(surePwd)) {
                ToastUtils.showShort(this, "新密码填写不一致");
            } else {
                modifyPwd();
            }
        }
    }

    /**
     * Sends oldPwd and newPwd, as set by onViewClicked, as a ModifyPwdBean JSON body.
     */
    private void modifyPwd() {
        String json = GsonParseUtils.getInstance().toJson(new ModifyPwdBean(oldPwd, newPwd));
        httpModel.put("user/password", json, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                // Clears the saved password and turns off remembering, so the login screen won't
                // fill in the old password.
                SPUtils.getInstance(ModifyActivity.this).put("sp_isCheckPwd", false);
                SPUtils.getInstance(ModifyActivity.this).put("sp_pwd", "");
                ToastUtils.showShort(ModifyActivity.this, baseBean.getMessage());
                // RESULT_OK tells the caller the change succeeded.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
