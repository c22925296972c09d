/*
 * Forms the base of each screen: it wraps the subclass layout inside a shared base_view that
 * carries a title bar. onCreate registers the activity with MainApplication, builds the wrapper,
 * calls the overridden setContentView with getLayoutId() and binds views. It then creates the
 * HttpModel and loading dialog and finally calls initView and initData. The icon styles passed to
 * the title-bar setters are stored, and onParentViewClicked reads them to choose what a tap does.
 * Touches outside the focused EditText hide the keyboard. EasyPermissions results route back here.
 */
package com.ralvatro.tableoffice.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralvatro.tableoffice.MainApplication;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.activity.MsgActivity;
import com.ralvatro.tableoffice.activity.ScanActivity;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.model.HttpModel;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.view.PermisssionDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Subclasses supply getLayoutId, initView and initData; onCreate calls them in that order, after
 * the views are bound.
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    /**
     * Set by isShouldHideKeyBord whenever a touch arrives while an EditText has focus, and
     * unfocused by closeInputMethod.
     */
    private EditText currentEdit;
    /**
     * Assigned in setContentView and released in onDestroy.
     */
    private Unbinder bind;
    // 没有权限提示框
    private AppSettingsDialog settingsDialog;
    /**
     * The root inflated from base_view and added to android.R.id.content, holding both the title
     * bar and baseContent.
     */
    public RelativeLayout baseView;
    /**
     * Container that receives each layout passed to setContentView.
     */
    LinearLayout baseContent;
    public KProgressHUD loadingDialog;//自定义dialog
    public HttpModel httpModel; // 网络请求类
    /**
     * The bundle passed to onCreate, which is null when there is no saved state.
     */
    public Bundle savedInstanceState; // 数据

    @BindView(R.id.leftIcon)
    public ImageView leftIcon;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.rightIcon)
    public ImageView rightIcon;
    @BindView(R.id.rightTv)
    public TextView rightTv;
    @BindView(R.id.titleBar)
    public RelativeLayout titleBar;
    private int leftIconStyle, rightIconStyle; //1为菜单，2为返回,0为隐藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        MainApplication.getInstance().addActivity(this);
        // A window feature must be requested before content is added to the window, so this comes
        // before the addView and setContentView below.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        FrameLayout content = findViewById(android.R.id.content);
        baseView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.base_view, null, false);
        baseContent = baseView.findViewById(R.id.base_content);
        content.addView(baseView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        int layoutId = getLayoutId();
        // This call reaches the override below, which needs baseContent already set by the lookup
        // two lines above.
        setContentView(layoutId);
        //绑定网络访问model
        httpModel = new HttpModel(this);
        // Cancelling the dialog cancels every OkGo request tagged with this activity. The 500 ms
        // grace time lets an operation that finishes sooner skip showing the dialog.
        loadingDialog = KProgressHUD.create(this)//加载dialog
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("加载中...")
                .setCancellable(true)
                .setCancellable(dialog -> OkGo.getInstance().cancelTag(this))
                .setGraceTime(500)
                .setSize(160, 125)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
            // Making the root focusable lets focus leave an EditText. Returning false leaves the
            // touch unconsumed, so other handling still runs.
            baseView.setOnTouchListener((v, event) -> {
                baseView.setFocusable(true);
                baseView.setFocusableInTouchMode(true);
                closeInputMethod();
                return false;
            });
        // These run last, so subclasses can already use the bound views, httpModel and
        // loadingDialog.
        initView();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        View layout = LayoutInflater.from(this).inflate(layoutResID, baseContent, false);
        baseContent.addView(layout);
        //初始化工具ButterKnife
        bind = ButterKnife.bind(BaseActivity.this, baseView);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * 设置标题,和左侧按钮,传1 则为抽屉效果，为2则显示返回按钮
     *
     * @param titleBarTitle 标题文字
     * @param leftIconStyle 传2
     */
    public void setTitle(String titleBarTitle, int leftIconStyle) {
        title.setText(titleBarTitle);
        this.leftIconStyle = leftIconStyle;
        switch (leftIconStyle) {
            case Constant.Icon_Menu:
                leftIcon.setImageResource(R.drawable.mine);
                break;
            case Constant.Icon_Back:
                leftIcon.setImageResource(R.drawable.back);
                break;
        }
    }

    /**
     * Shows the title bar if it is hidden but leaves the rightIcon visibility and rightTv as they
     * are.
     */
    public void setRightIcon(int rightIconStyle) {
        if (titleBar.getVisibility() == View.GONE) {
            titleBar.setVisibility(View.VISIBLE);
        }
        this.rightIconStyle = rightIconStyle;
        switch (rightIconStyle) {
            case Constant.Icon_Menu:
                rightIcon.setImageResource(R.drawable.more);
                break;
            case Constant.Icon_Scan:
                rightIcon.setImageResource(R.drawable.scan);
                break;
            case Constant.Icon_Msg:
                rightIcon.setImageResource(R.drawable.message);
                break;
            case Constant.Icon_Add_Tem:
                rightIcon.setImageResource(R.drawable.icon_add_tem);
                break;
            default:
                // Styles other than 1, 3, 4 and 5 clear the image here.
                rightIcon.setImageResource(0);
                break;
        }
    }

    /**
     * 设置标题,和左侧按钮,传1 则为抽屉效果，为2则显示返回按钮
     *
     * @param leftIconStyle  0隐藏
     * @param rightIconStyle  0隐藏
     */
    public void setTitleBar(String titleBarTitle, int leftIconStyle, int rightIconStyle) {
        if (titleBar.getVisibility() == View.GONE)
            titleBar.setVisibility(View.VISIBLE);

        if (leftIconStyle == 0) {
            leftIcon.setVisibility(View.GONE);
        } else {
            leftIcon.setVisibility(View.VISIBLE);
        }

        if (rightIconStyle == 0) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setVisibility(View.VISIBLE);
        }
        rightTv.setVisibility(View.GONE);

        title.setText(titleBarTitle);
        this.leftIconStyle = leftIconStyle;
        switch (leftIconStyle) {
            case Constant.Icon_Menu:
                leftIcon.setImageResource(R.drawable.mine);
                break;
            case Constant.Icon_Back:
                leftIcon.setImageResource(R.drawable.back);
                break;
        }
        this.rightIconStyle = rightIconStyle;
        switch (rightIconStyle) {
            case Constant.Icon_Menu:
                rightIcon.setImageResource(R.drawable.more);
                break;
            case Constant.Icon_Scan:
                rightIcon.setImageResource(R.drawable.scan);
                break;
            case Constant.Icon_Msg:
                rightIcon.setImageResource(R.drawable.message);
                break;
            case Constant.Icon_Add_Tem:
                rightIcon.setImageResource(R.drawable.icon_add_tem);
                break;
            case Constant.Text_Refresh:
                rightTv.setText("刷新");
                rightIcon.setVisibility(View.GONE);
                rightTv.setVisibility(View.VISIBLE);
                break;
            default:
                rightIcon.setImageResource(0);
                break;
        }
    }

    @OnClick({R.id.leftIcon, R.id.rightIcon, R.id.rightTv})
    public void onParentViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftIcon:
                switch (leftIconStyle) {
                    //如果为抽屉布局，则打开drawerLayout
                    case Constant.Icon_Menu:
                        openDrawerLayout();
                        break;
                    case Constant.Icon_Back:
                        finish();
                        break;
                }
                break;
            case R.id.rightIcon:
                switch (rightIconStyle) {
                    case Constant.Icon_Menu:
                        showMenuActivity();
                        break;
                    case Constant.Icon_Scan:
                        intentScanActivity();
                        break;
                    case Constant.Icon_Msg:
                        IntentUtil.get().goActivity(this, MsgActivity.class);
                        break;
                    case Constant.Icon_Add_Tem:
                        addTem();
                        break;
                }
                break;
            default:
                break;
        }
    }
    /**
     * Empty hooks: the matching icon tap has no effect unless a subclass overrides them.
     */
    public void addTem() {
    }
    public void openDrawerLayout() {
    }

    /**
     * Default action for the scan icon, which subclasses may override.
     */
    public void intentScanActivity() {
        IntentUtil.get().goActivity(this, ScanActivity.class);
    }

    public void showMenuActivity() {
    }

    //权限请求回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this lets EasyPermissions call back onPermissionsGranted, onPermissionsDenied
        // and the rationale methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //EasyPermissions实现的回调方法1
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    //EasyPermissions实现的回调方法2
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When a permission is permanently denied, the dialog that PermisssionDialog builds for
        // the request code is stored in settingsDialog. Otherwise only a camera denial finishes
        // the activity. Codes with no case do nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            switch (requestCode) {
                case Constant.Code_Permissions_Location://蓝牙搜索请求
                    settingsDialog = PermisssionDialog.createDialog(this, Constant.Code_Permissions_Location, "必要权限", "搜索蓝牙设备需授权定位权限");
                    break;
                case Constant.Code_Permissions_SD://上传文件请求
                    settingsDialog = PermisssionDialog.createDialog(this, Constant.Code_Permissions_SD, "必要权限", "需要SD卡权限");
                    break;
                case Constant.Code_Permissions_Camera://扫码摄像头权限
                    settingsDialog = PermisssionDialog.createDialog(this, Constant.Code_Permissions_Camera, "必要权限", "扫描二维码需要相机权限");
                    break;
                case Constant.Code_Permissions_Call://电话通讯权限
                    settingsDialog = PermisssionDialog.createDialog(this, Constant.Code_Permissions_Call, "必要权限", "需要电话通讯权限");
                    break;
            }
        } else {
            switch (requestCode) {
                case Constant.Code_Permissions_Location://蓝牙搜索请求
                    break;
                case Constant.Code_Permissions_SD://上传文件请求
                    break;
                case Constant.Code_Permissions_Camera://扫码摄像头权限
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        //权限知情

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        //权限拒绝
        switch (requestCode) {
            case Constant.Code_Permissions_Location://蓝牙搜索请求
                break;
            case Constant.Code_Permissions_SD://上传文件请求
                break;
            case Constant.Code_Permissions_Camera://扫码摄像头权限
                finish();
                break;
        }
    }
    /**
     * 弹出软键盘
     */
    public void openInputMethod(final EditText editText) {
        try {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(editText, 0);
                    }
                    timer.cancel();
                }

            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭软件盘
     *
     * @return boolean
     */
    public boolean closeInputMethod() {
        if (currentEdit != null) {
            currentEdit.clearFocus();
        }
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && this.getCurrentFocus() != null) {
                IBinder windowToken = this.getCurrentFocus().getWindowToken();
                return imm.hideSoftInputFromWindow(windowToken, 2);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 全局销毁点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Checked only on ACTION_DOWN, so a single gesture triggers at most one check. The
            // event is always passed on through super.
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                closeInputMethod();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，
     * 来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            currentEdit = (EditText) v;
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 点击EditText的事件，忽略它。
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        bind.unbind();
        MainApplication.getInstance().removeActivity(this);
    }
}
