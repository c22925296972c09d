/*
 * Shows the installed app version and checks a server endpoint for a newer one. Opening the screen
 * runs a silent check that only updates the status text. Tapping that text checks again, and if
 * the server's version code is higher it hands off to XUpdate with a custom prompter. The loading
 * dialog is shown for each check and dismissed when the request finishes or the screen stops.
 */
package com.ralvatro.tableoffice.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.VersionBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.CustomUpdatePrompter;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xupdate.XUpdate;

public class VersionActivity extends BaseActivity {

    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("版本更新", Constant.Icon_Back);
        // Shows the installed versionName with a v prefix, so 1.2.0 becomes v1.2.0.
        tvVersion.setText("v" + packageName());
    }

    @Override
    public void initData() {
        checkVersion(false);
    }

    @OnClick(R.id.tvUpdate)
    public void onViewClicked() {
        checkVersion(true);
    }

    /**
     * needShow separates the silent check from one the user starts. When true, a newer version
     * opens the update prompt and an up-to-date result shows a toast. When false, only the text of
     * tvUpdate changes.
     */
    private void checkVersion(boolean needShow) {
        loadingDialog.show();
        // The request sends the value stored under sp_token in an Authorization header of the form
        // "Token <value>".
        OkGo.<String>get("https://office-api.example/api/newtablecard/app-version")
                .tag(this)
                .headers("Authorization", "Token " + SPUtils.getInstance(this).get("sp_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        VersionBean bean = GsonParseUtils.getInstance().fromJson(result, VersionBean.class);
                        // Compares integer version codes: a server code of 12 against an installed
                        // 11 means an update, while 11 or lower means up to date. If the local
                        // lookup failed, the installed code is 0, so any positive server code
                        // counts as newer.
                        if (bean.getVersionCode() > getPackageCode()) {
                            tvUpdate.setText("发现新版本，点击更新");
                            if (needShow) {
                                // XUpdate requests the same endpoint itself and runs the download,
                                // with background updating allowed.
                                XUpdate.newBuild(VersionActivity.this)
                                        .updateUrl("https://office-api.example/api/newtablecard/app-version")
                                        .supportBackgroundUpdate(true)
                                        .updatePrompter(new CustomUpdatePrompter())
                                        .update();
                            }
                        } else {
                            if (needShow) {
                                ToastUtils.showShort(VersionActivity.this, "已是最新版本");
                            } else {
                                tvUpdate.setText("已是最新版本");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    private int getPackageCode() {
        PackageManager manager = this.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Returns null if the package lookup fails.
     */
    private String packageName() {
        PackageManager manager = this.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingDialog.dismiss();
    }
}
