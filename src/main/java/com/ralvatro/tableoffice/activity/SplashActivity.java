/*
 * Shows a splash screen, asks for permissions on an eligible launch, and after a 3-second timer
 * opens the welcome, main or login screen based on stored flags. Permissions are requested only
 * when the privacy policy has been agreed and no request has been recorded. The result callbacks
 * record that a request happened and then start the timer. The timer field doubles as a started
 * flag: callbacks start it only while it is null, and onDestroy cancels it only if it exists.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvatro.tableoffice.MainActivity;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private Timer timer;
    /**
     * Read in onCreate with true as the default; while true, the timer sends the user to
     * WelcomeActivity.
     */
    private boolean isFirstIn;
    private boolean isCheckedPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtil.setTranslucent(this, 0);
        isFirstIn = (boolean) SPUtils.getInstance(this).get("sp_isFirstIn", true);
        boolean isAgreePrivacy = (boolean) SPUtils.getInstance(this).get("sp_isAgreePrivacy", false);
        boolean isRequestPermissioned = (boolean) SPUtils.getInstance(this).get("sp_isRequestPermissioned", false);

        //尚未申请过权限且已同意隐私政策时，先检查并申请权限
        if (!isRequestPermissioned && isAgreePrivacy) {
            if (EasyPermissions.hasPermissions(this, Constant.Permissions_ALL)) {
                initView();
            } else {
                EasyPermissions.requestPermissions(this, "请赋予软件相关权限，以保证程序正常使用", Constant.Code_Permissions_ALL, Constant.Permissions_ALL);
            }
            return;
        }
        initView();
    }

    public void initView() {
        // Read when the timer is scheduled, not when it fires.
        isCheckedPwd = (boolean) SPUtils.getInstance(this).get("sp_isCheckPwd", false);

        timer = new Timer();
        // Runs on the Timer's own background thread after 3000 ms, and the navigation call is made
        // from that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // First launch goes to WelcomeActivity; otherwise sp_isCheckPwd picks MainActivity
                // when true and LoginActivity when false.
                if (isFirstIn) {
                    IntentUtil.get().goActivityKill(SplashActivity.this, WelcomeActivity.class);
                } else {
                    if (isCheckedPwd) {
                        IntentUtil.get().goActivityKill(SplashActivity.this, MainActivity.class);
                    } else {
                        IntentUtil.get().goActivityKill(SplashActivity.this, LoginActivity.class);
                    }
                }
            }
        }, 3000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted and/or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Recording the request on grant or deny lets later launches skip the request and go
        // straight to initView.
        SPUtils.getInstance(this).put("sp_isRequestPermissioned", true);
        // When some permissions are granted and others denied, both callbacks can fire for one
        // request; the null check keeps a second timer from starting.
        if (timer == null) {
            initView();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Same recording and single-start guard as the granted path, so denial still leads on to
        // the next screen.
        SPUtils.getInstance(this).put("sp_isRequestPermissioned", true);
        if (timer == null) {
            initView();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //权限申请期间退出时计时器尚未创建
        if (timer != null) {
            timer.cancel();
        }
    }
}
