/*
 * Hosts the main screen, where a bottom RadioGroup switches among four tab fragments kept in one
 * container and a locked left drawer opens account, device and help screens. initView builds or
 * restores the fragments by tag, registers with EventBus, starts BleService and sets up Glide.
 * initData then checks the app version and fetches user info, which sets the drawer texts, the
 * visible items and the stored role. Drawer actions that need confirmation set WINDOW_STATUS
 * before showing the shared ConfirmPopupWindow, and onConfigWindow reads it back to pick exit,
 * sync or account cancellation. loadTemplate downloads template backgrounds to disk and rebuilds
 * the application-wide photo list once every download has reported back.
 */
package com.ralvatro.tableoffice;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.activity.AddNewGatewayActivity;
import com.ralvatro.tableoffice.activity.GatewayActivity;
import com.ralvatro.tableoffice.activity.HelpActivity;
import com.ralvatro.tableoffice.activity.LoginActivity;
import com.ralvatro.tableoffice.activity.ModifyActivity;
import com.ralvatro.tableoffice.activity.MsgActivity;
import com.ralvatro.tableoffice.activity.PhotoManageActivity;
import com.ralvatro.tableoffice.activity.PrivacyPolicyActivity;
import com.ralvatro.tableoffice.activity.ScanActivity;
import com.ralvatro.tableoffice.activity.ServiceAgreementActivity;
import com.ralvatro.tableoffice.activity.SyncActivity;
import com.ralvatro.tableoffice.activity.TemplateManageActivity;
import com.ralvatro.tableoffice.activity.UserListActivity;
import com.ralvatro.tableoffice.activity.VersionActivity;
import com.ralvatro.tableoffice.activity.WifiManagerActivity;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.bean.UserInfo;
import com.ralvatro.tableoffice.bean.VersionBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.fragment.AreaFragment;
import com.ralvatro.tableoffice.fragment.HomeFragment;
import com.ralvatro.tableoffice.fragment.NameListFragment;
import com.ralvatro.tableoffice.fragment.TemplateManageFragmentNew;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.jpush.AliasUitl;
import com.ralvatro.tableoffice.service.BleService;
import com.ralvatro.tableoffice.utils.BleUtil;
import com.ralvatro.tableoffice.utils.CustomUpdatePrompter;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.LogUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xupdate.XUpdate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the RadioGroup listener and the popup click listener, so tab changes and
 * confirm-window clicks are handled here.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ConfirmPopupWindow.OnConfigWindowClickListener {

    /**
     * Records which action the shared confirm popup was opened for; onViewClicked sets it just
     * before each show. At 0 no case matches, so a confirm click does nothing. It is never reset,
     * so it keeps the last value until the next assignment.
     */
    private int WINDOW_STATUS = 0;
    /**
     * Container with id R.id.content that switchFragment adds tab fragments into.
     */
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.main_navi)
    RadioGroup mainNavi;
    /**
     * Public so other code can check tabs; onActivityResult checks them to switch tabs
     * programmatically.
     */
    @BindView(R.id.home)
    public RadioButton home;
    @BindView(R.id.area)
    public RadioButton area;
    @BindView(R.id.scenes)
    public RadioButton scenes;
    @BindView(R.id.template)
    public RadioButton template;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tvUserManage)
    TextView tvUserManage;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    @BindView(R.id.tvId)
    TextView tvId;
    @BindView(R.id.tvSync)
    TextView tvSync;
    @BindView(R.id.tvGatewayManager)
    TextView tvGatewayManager;


    /**
     * Time of the last back press that showed the exit toast, in milliseconds; 0 at start, so the
     * first press always shows the toast.
     */
    private long firstTime;
    private ConfirmPopupWindow confirmWindow;
    private FragmentManager fragmentManager;
    /**
     * Each tab fragment is created or restored once in initView and then only shown or hidden,
     * never replaced.
     */
    private HomeFragment homeFragment;
    private AreaFragment areaFragment;
    private TemplateManageFragmentNew templateFragment;
    private NameListFragment listFragment;
    private EventBus bus;

    /**
     * STATUS_* values are the cases that onConfigWindow matches against WINDOW_STATUS.
     */
    public final int STATUS_SYNC = 1;
    /**
     * Gallery list from the latest loadTemplate response; the download callbacks compare count
     * with its size to detect the last one.
     */
    private List<PhotoBean> photos;
    /**
     * Counts finished downloads, both successes and failures; reset to 0 at the start of each
     * loadTemplate call.
     */
    private int count;
    public final int STATUS_LOGOUT = 2;
    /**
     * Set only in getUserInfo's success callback and stays 0 until then; read by the logout
     * confirmation text and stored under "Sp_UserRole".
     */
    private int userRole;
    public final int STATUS_EXITAPP = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);

        bus = EventBus.getDefault();
        // EventBus rejects registering the same subscriber twice, so the check guards against a
        // repeated initView; onDestroy unregisters.
        if (!bus.isRegistered(this))
            bus.register(this);

        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);

        // Locked closed is also the state the drawer listener below restores on each close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        fragmentManager = getSupportFragmentManager();

        // After the activity is recreated, the FragmentManager restores fragments under their
        // tags; reusing them keeps switchFragment from adding a second copy. The tags must match
        // the strings passed to switchFragment.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("HomeFragment");
        if (homeFragment == null) homeFragment = new HomeFragment();
        areaFragment = (AreaFragment) fragmentManager.findFragmentByTag("AreaFragment");
        if (areaFragment == null) areaFragment = new AreaFragment();
        templateFragment = (TemplateManageFragmentNew) fragmentManager.findFragmentByTag("TemplateManageFragmentNew");
        if (templateFragment == null) templateFragment = new TemplateManageFragmentNew();
        listFragment = (NameListFragment) fragmentManager.findFragmentByTag("NameListFragment");
        if (listFragment == null) listFragment = new NameListFragment();
        // The listener is attached before home is checked, so setChecked(true) triggers
        // onCheckedChanged and the home tab is shown and refreshed on start.
        mainNavi.setOnCheckedChangeListener(this);
        home.setChecked(true);

        // The drawer can only be swiped while it is open; it is opened from the title bar
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // AliasUitl.stopPush is called on both exit paths as the counterpart of this call.
        AliasUitl.getInstance(this).setAlias();
        // Runs until onConfigWindow's exit case or a confirmed double back press stops it.
        startService(new Intent(this, BleService.class));

        // Glide is initialised with a 10-thread source pool, which serves the template downloads
        // in loadTemplate. onDestroy tears this instance down with Glide.tearDown.
        GlideExecutor executor = GlideExecutor.newSourceExecutor(10,"template", GlideExecutor.UncaughtThrowableStrategy.DEFAULT);
        GlideBuilder builder = new GlideBuilder().setSourceExecutor(executor);
        Glide.init(this, builder);
    }

    @Override
    public void initData() {
        String s = HexUtil.strToHexString("赟");
        LogUtils.e("====================>   " + s);
        // Both calls are asynchronous and independent, so their order does not matter.
        checkVersion();
        getUserInfo();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hidden for every tab. Only the scenes tab passes a right-hand item
        // (Constant.Text_Refresh), and a click on rightTv posts Event_Refresh_Timing_NameList.
        rightTv.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.home:
                setTitleBar("首页", Constant.Icon_Menu, Constant.Icon_Msg);
                switchFragment(homeFragment, "HomeFragment");
                // The refresh event is posted after the switch so that the fragment now showing
                // reloads. The template tab posts no event.
                EventBus.getDefault().post(new EventBean(Constant.Event_Home_Refresh));
                break;
            case R.id.area:
                setTitleBar("区域", 0, 0);
                switchFragment(areaFragment, "AreaFragment");
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Area));
                break;
            case R.id.template:
                setTitleBar("模板", 0, 0);
                switchFragment(templateFragment, "TemplateManageFragmentNew");
                break;
            case R.id.scenes:
                setTitleBar("场景", 0, Constant.Text_Refresh);
                switchFragment(listFragment, "NameListFragment");
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
                break;
            default:
                break;
        }
    }

    /**
     * ButterKnife routes all listed ids here. tvLogout, tvSignOut and tvSync only set
     * WINDOW_STATUS and open the confirm popup; their real work happens in onConfigWindow.
     */
    @OnClick({R.id.imgAdd, R.id.tvUserManage, R.id.tvModifyPwd, R.id.tvWifiManager, R.id.tvTemplate, R.id.tvPrivacy, R.id.tvLogout, R.id.test, R.id.tvHelp, R.id.tvPhoto, R.id.tvServiceAgreement, R.id.tvUpdate, R.id.rightTv, R.id.tvSignOut, R.id.tvMsg, R.id.tvSync, R.id.tvGatewayManager, R.id.tvUpdateTemplate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvUserManage:
                // Uses the same request code as the password screen, so an OK result from the user
                // list also sends the user to LoginActivity in onActivityResult.
                IntentUtil.get().goActivityResult(MainActivity.this, UserListActivity.class, Constant.Request_Code_ModifyPwd);
                break;
            case R.id.tvWifiManager:
                IntentUtil.get().goActivity(this, WifiManagerActivity.class);
                break;
            case R.id.tvTemplate:
                IntentUtil.get().goActivity(this, TemplateManageActivity.class);
                break;
            case R.id.tvUpdate:
                IntentUtil.get().goActivity(this, VersionActivity.class);
                break;
            case R.id.tvUpdateTemplate:
                // loadTemplate rebuilds the shared list once every download has finished, so the
                // current list stays in use if the refresh request fails.
                loadTemplate(true);
                break;
            case R.id.tvModifyPwd:
                IntentUtil.get().goActivityResult(MainActivity.this, ModifyActivity.class, Constant.Request_Code_ModifyPwd);
                break;
            case R.id.tvPrivacy:
                IntentUtil.get().goActivity(this, PrivacyPolicyActivity.class);
                break;
            case R.id.tvServiceAgreement:
                IntentUtil.get().goActivity(this, ServiceAgreementActivity.class);
                break;
            case R.id.tvHelp:
                // HelpActivity returns bundle_position, which onActivityResult maps to a tab or to
                // the scan screen.
                IntentUtil.get().goActivityResult(this, HelpActivity.class, Constant.Request_Code_Switch_Fragment);
                break;
            case R.id.tvLogout:
                WINDOW_STATUS = STATUS_LOGOUT;
                // The message is picked by comparing userRole with Constant.ROLE_MANAGER, so it
                // depends on getUserInfo having already answered.
                confirmWindow.show("注销账户", userRole == Constant.ROLE_MANAGER ? "　　账户注销后，公司及员工数据都将清空，您确定注销账户吗？" : "　　账户注销后，账户内所有数据都将清空，您确定注销账户吗？");
                break;
            case R.id.tvSignOut:
                WINDOW_STATUS = STATUS_EXITAPP;
                confirmWindow.show("退出登录", "您确定退出登录并且退出应用么？");
                break;
            case R.id.rightTv:
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Timing_NameList));
                break;
            case R.id.imgAdd:
                IntentUtil.get().goActivity(this, ScanActivity.class);
                break;
            case R.id.test:
                IntentUtil.get().goActivity(this, AddNewGatewayActivity.class);
                break;
            case R.id.tvMsg:
                IntentUtil.get().goActivity(this, MsgActivity.class);
                break;
            case R.id.tvSync:
                WINDOW_STATUS = STATUS_SYNC;
                confirmWindow.show("温馨提示", "　　该信息同步功能只限于完成本账户下所有成功添加到无线网关下的智能电子桌牌的相关信息的同步更新（包括电池电量、无线信号强度、所属网关名称等），用户需确保相关网关设备和智能桌牌保持正常工作状态");
                break;
            case R.id.tvGatewayManager:
                Bundle bundle = new Bundle();
                // GatewayActivity receives bundle_isFromManager = true only from this drawer
                // entry.
                bundle.putBoolean("bundle_isFromManager", true);
                IntentUtil.get().goActivity(this, GatewayActivity.class, bundle);
                break;
            case R.id.tvPhoto:
                IntentUtil.get().goActivity(this, PhotoManageActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Any click dismisses the popup first. Only the confirm button then acts, choosing the action
     * by the WINDOW_STATUS that was set when the popup opened.
     */
    @Override
    public void onConfigWindow(View view) {
        confirmWindow.dismiss();
        if (view.getId() == R.id.tvConfirm) {
            switch (WINDOW_STATUS) {
                case STATUS_EXITAPP:
                    // Sign-out clears the password-check flag and the stored username before
                    // tearing down BLE, the service and push. A confirmed double back press runs
                    // the same teardown but keeps these preferences.
                    SPUtils.getInstance(this).put("sp_isCheckPwd", false);
                    SPUtils.getInstance(this).put("sp_username", "");
                    BleUtil.getInstance(this).disConnect();
                    FileUtils.getInstance(this);
                    Intent intent = new Intent(this, BleService.class);
                    stopService(intent);
                    AliasUitl.getInstance(this).stopPush();
                    MainApplication.getInstance().destroyActivity();
                    break;
                case STATUS_SYNC:
                    IntentUtil.get().goActivity(this, SyncActivity.class);
                    break;
                case STATUS_LOGOUT:
                    // Sends the account-cancellation request; the stored credentials are cleared
                    // only when that request succeeds.
                    logout();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void openDrawerLayout() {
        super.openDrawerLayout();
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else
            drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void addTem() {
        super.addTem();
    }

    /**
     * Shows one tab fragment and hides the rest, using the tag both to find a restored instance
     * and to register a new one.
     */
    public void switchFragment(BaseFragment fragment, String tag) {
        int temp = -1;
        switch (tag) {
            case "HomeFragment":
                temp = 0;
                break;
            case "AreaFragment":
                temp = 1;
                break;
            case "TemplateManageFragmentNew":
                temp = 2;
                break;
            case "NameListFragment":
                temp = 3;
                break;
        }
        switch (temp) {
            case 0:
                home.setTextColor(getResources().getColor(R.color.blueTv));
                break;
            case 1:
                area.setTextColor(getResources().getColor(R.color.blueTv));
                break;
            case 2:
                template.setTextColor(getResources().getColor(R.color.blueTv));
                break;
            case 3:
                scenes.setTextColor(getResources().getColor(R.color.blueTv));
                break;
        }

        // hideFragment commits its own transaction that hides all four fragments; the transaction
        // below then adds the target if needed and shows it. Commits run in order, so the show
        // always follows the hides.
        hideFragment();
        if (fragmentManager == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment1 = fragmentManager.findFragmentByTag(tag);
        // A fragment is added only if the manager holds nothing under this tag and the instance is
        // not added. For example, the first visit to the area tab adds AreaFragment to the
        // container, and later visits only show it.
        if (fragment1 == null && !fragment.isAdded()) {
            transaction.add(R.id.content, fragment, tag);
        }
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * Each fragment is null-checked before hiding, and the transaction is skipped entirely when
     * there is no FragmentManager.
     */
    private void hideFragment() {
        home.setTextColor(getResources().getColor(R.color.grayTv));
        area.setTextColor(getResources().getColor(R.color.grayTv));
        template.setTextColor(getResources().getColor(R.color.grayTv));
        scenes.setTextColor(getResources().getColor(R.color.grayTv));
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (areaFragment != null) {
            transaction.hide(areaFragment);
        }
        if (templateFragment != null) {
            transaction.hide(templateFragment);
        }
        if (listFragment != null) {
            transaction.hide(listFragment);
        }
        transaction.commit();
    }

    /**
     * Delivered on the main thread. Only Event_Refresh is handled, by fetching user info again;
     * every other event code is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        switch (bean.getCode()) {
            case Constant.Event_Refresh:
                getUserInfo();
                break;
        }
    }

    /**
     * Fetches the current user, stores the enterprise fields in SPUtils, and derives the role from
     * the work number. A work number of "001" means manager, the literal "无" or an empty value
     * means personal account, and any other value means employee. Items are only ever set VISIBLE
     * here, so a later refresh never hides them again.
     */
    private void getUserInfo() {
        httpModel.get("user/info", null, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<UserInfo>>() {
                }.getType();
                UserInfo userInfo = GsonParseUtils.getInstance().fromJsonT(response, type);
                SPUtils.getInstance(MainActivity.this).put("sp_role", userInfo.getRoleName());
                SPUtils.getInstance(MainActivity.this).put("sp_companyName", userInfo.getEnterpriseName());
                SPUtils.getInstance(MainActivity.this).put("sp_shortName", userInfo.getShortName());
                // The enterprise object is stored as JSON so other screens can parse it back.
                SPUtils.getInstance(MainActivity.this).put("sp_userInfo", GsonParseUtils.getInstance().toJson(userInfo.getEnterprise()));
                SPUtils.getInstance(MainActivity.this).put("sp_UserType", userInfo.getEnterprise().getUserType());


                if (!TextUtils.isEmpty(userInfo.getWorkNumber())) {
                    // The literal "无" is handled exactly like an empty work number, giving a
                    // personal account that shows its name and account id.
                    if (userInfo.getWorkNumber().equals("无")) {
                        tvName.setText(userInfo.getName());
                        SPUtils.getInstance(MainActivity.this).put("sp_username", userInfo.getName());
                        tvId.setText(userInfo.getAccount());
                        userRole = Constant.ROLE_PERSON;
                        tvLogout.setVisibility(View.VISIBLE);
                        tvGatewayManager.setVisibility(View.VISIBLE);
                    } else if (userInfo.getWorkNumber().equals("001")) {
                        tvName.setText(userInfo.getShortName());
                        tvId.setText("超级管理员：" + userInfo.getEnterprise().getAdminName());
                        SPUtils.getInstance(MainActivity.this).put("sp_username", userInfo.getEnterprise().getAdminName());
                        userRole = Constant.ROLE_MANAGER;
                        tvUserManage.setVisibility(View.VISIBLE);
                        tvLogout.setVisibility(View.VISIBLE);
                        tvGatewayManager.setVisibility(View.VISIBLE);
                        if (scenes.isChecked()) {
                        }
                    } else {
                        tvName.setText(userInfo.getShortName());
                        tvId.setText("普通管理员：" + userInfo.getName());
                        SPUtils.getInstance(MainActivity.this).put("sp_username", userInfo.getName());
                        userRole = Constant.ROLE_EMPLOYEE;
                        if (scenes.isChecked()) {
                        }
                    }
                } else {
                    tvName.setText(userInfo.getName());
                    SPUtils.getInstance(MainActivity.this).put("sp_username", userInfo.getName());
                    tvId.setText(userInfo.getAccount());
                    userRole = Constant.ROLE_PERSON;
                    tvLogout.setVisibility(View.VISIBLE);
                    tvGatewayManager.setVisibility(View.VISIBLE);
                }

                // Stored and announced after every branch, so listeners of Event_Role_Notify can
                // read the new "Sp_UserRole" value.
                SPUtils.getInstance(MainActivity.this).put("Sp_UserRole", userRole);
                EventBus.getDefault().post(new EventBean(Constant.Event_Role_Notify));
            }
        });
    }

    /**
     * Rebuilds the shared photo list from cached files, numbering them 1, 2, 3… in the order
     * getAllBitmap returns them. When the cache folder is empty it falls back to a silent download
     * with loadTemplate(false).
     */
    private void getPhotos() {
        FileUtils fileUtils = FileUtils.getInstance(this);
        MainApplication.getInstance().photos = new ArrayList<>();
        List<String> bitmaps = fileUtils.getAllBitmap("template_bg");
        if (bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                PhotoBean bean = new PhotoBean();
                bean.setOrderNo(i + 1);
                bean.setImageSrc(bitmaps.get(i));
                MainApplication.getInstance().photos.add(bean);
            }
        } else loadTemplate(false);

    }

    /**
     * Downloads the server gallery into the "template_bg" folder. isShow only decides whether the
     * loading dialog is shown; dismiss is called on every exit path either way, and dismissing a
     * dialog that is not showing has no effect.
     */
    private void loadTemplate(boolean isShow) {
        if (isShow)
            loadingDialog.show();
        count = 0;
        FileUtils fileUtils = FileUtils.getInstance(this);
        httpModel.get("newtablecard/gallery/by-version", null, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<List<PhotoBean>>>() {
                }.getType();
                // A null result ends the call below without touching the cache.
                photos = GsonParseUtils.getInstance().fromJsonTT(response, type);
                // The cache folder is cleared only once the server answers with a list, so a
                // failed or refused request leaves the old backgrounds on disk.
                if (photos == null) {
                    loadingDialog.dismiss();
                    return;
                }
                fileUtils.clearBitmap("template_bg");
                // With an empty gallery the dialog closes here; no event is posted and the cache
                // and the shared list stay empty.
                if (photos.size() == 0) {
                    MainApplication.getInstance().photos = new ArrayList<>();
                    loadingDialog.dismiss();
                }
                // Each image is fetched by Glide into its own target. Glide delivers these
                // callbacks on the main thread, so count is only touched there. Completion is
                // detected when count reaches photos.size(), whichever callback comes last.
                for (int i = 0; i < photos.size(); i++) {
                    PhotoBean bean = photos.get(i);
                    Glide.with(MainActivity.this).asBitmap().load(bean.getImageSrc()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            count++;
                            // Each file is saved under the server's order number. The rebuilt list
                            // numbers entries 1, 2, 3… in the order getAllBitmap returns them.
                            fileUtils.saveBitmap(resource, bean.getOrderNo(), "template_bg");
                            // Read after every save, but used only by the last completed download.
                            List<String> bitmaps = fileUtils.getAllBitmap("template_bg");
                            // Once every download has finished, rebuild the shared photo list from disk
                            if (count == photos.size()) {
                                MainApplication.getInstance().photos = new ArrayList<>();
                                for (int i = 0; i < bitmaps.size(); i++) {
                                    PhotoBean bean = new PhotoBean();
                                    bean.setOrderNo(i + 1);
                                    bean.setImageSrc(bitmaps.get(i));
                                    MainApplication.getInstance().photos.add(bean);
                                }
                                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                            }
                            // The completion toast appears only when the dialog is still showing,
                            // which means a user-started refresh. Example: with 3 photos, all
                            // successful, the third success rebuilds the list, posts the refresh
                            // event and shows the toast.
                            if (photos.size() == count && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                ToastUtils.showShort(MainActivity.this, "更新完成");

                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            count++;
                            if (photos.size() == count) {
                                MainApplication.getInstance().photos = new ArrayList<>();
                                List<String> bitmaps = fileUtils.getAllBitmap("template_bg");
                                for (int i = 0; i < bitmaps.size(); i++) {
                                    PhotoBean bean = new PhotoBean();
                                    bean.setOrderNo(i + 1);
                                    bean.setImageSrc(bitmaps.get(i));
                                    MainApplication.getInstance().photos.add(bean);
                                }
                                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                                loadingDialog.dismiss();
                                ToastUtils.showShort(MainActivity.this, "部分模板未更新成功，请重试");
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                ToastUtils.showShort(MainActivity.this, "部分模板未更新成功，请重试");
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                loadingDialog.dismiss();
                ToastUtils.showShort(MainActivity.this, "部分模板未更新成功，请重试");
            }
        });
    }

    /**
     * Sends a GET with an Authorization header of "Token " plus the stored sp_token, and compares
     * the server's versionCode with the installed one. Only a strictly greater code hands the same
     * endpoint to XUpdate with the custom prompter. Example: installed 12 and server 13 gives a
     * prompt, while 12 against 12 does nothing.
     */
    private void checkVersion() {
        OkGo.<String>get("https://api.deskcard.example/api/newtablecard/app-version")
                .tag(this).headers("Authorization", "Token " + SPUtils.getInstance(this).get("sp_token", "")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                VersionBean bean = GsonParseUtils.getInstance().fromJson(data, VersionBean.class);
                if (bean.getVersionCode() > getPackageCode()) {
                    XUpdate.newBuild(MainActivity.this)
                            .updateUrl("https://api.deskcard.example/api/newtablecard/app-version")
                            .supportBackgroundUpdate(true)
                            .updatePrompter(new CustomUpdatePrompter())
                            .update();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constant.Request_Code_ModifyPwd) {
                // Reached from either the password screen or the user list, since both share this
                // request code. It opens LoginActivity through goActivityKill.
                IntentUtil.get().goActivityKill(this, LoginActivity.class);
            } else if (requestCode == Constant.Request_Code_Switch_Fragment) {
                // Maps the help screen's choice: 1 opens the area tab, 2 opens ScanActivity
                // without changing the tab, 3 opens templates, and 4 opens scenes. 0 (the default)
                // or any other value leaves the current tab.
                int currentIndex = data.getIntExtra("bundle_position", 0);
                switch (currentIndex) {
                    case 1:
                        area.setChecked(true);
                        break;
                    case 2:
                        IntentUtil.get().goActivity(MainActivity.this, ScanActivity.class);
                        break;
                    case 3:
                        template.setChecked(true);
                        break;
                    case 4:
                        scenes.setChecked(true);
                        break;
                }
            }

        }
    }

    /**
     * Sends the stored sp_pwd as the "Password" field of a JSON body to the cancellation endpoint.
     * Only the success callback is overridden here: it shows the server's message, clears the
     * stored password, user id and check flag, then replaces this screen with LoginActivity.
     */
    private void logout() {
        String password = (String) SPUtils.getInstance(this).get("sp_pwd", "");
        JsonObject obj = new JsonObject();
        obj.addProperty("Password", password);
        httpModel.post("newtablecard/cancellation-account", obj.toString(), true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(MainActivity.this, baseBean.getMessage());
                FileUtils.getInstance(MainActivity.this);
                SPUtils.getInstance(MainActivity.this).put("sp_pwd", "");
                SPUtils.getInstance(MainActivity.this).put("sp_userId", "");
                SPUtils.getInstance(MainActivity.this).put("sp_isCheckPwd", false);
                IntentUtil.get().goActivityKill(MainActivity.this, LoginActivity.class);
            }
        });
    }

    /**
     * Returns the installed versionCode, or 0 if the lookup throws, in which case any positive
     * server version counts as newer in checkVersion.
     */
    private int getPackageCode() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the installed versionName, or null if the package lookup throws.
     */
    private String packageName() {
        PackageManager packageManager = this.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // A second press within two seconds exits the app
        if (secondTime - firstTime > 2000) {
            ToastUtils.showShort(this, "再按一次退出程序");
            firstTime = secondTime;
        } else {
            // The exit here stops BLE, the service and push like sign-out, but leaves the stored
            // username and password flag in place.
            BleUtil.getInstance(this).disConnect();
            Intent intent = new Intent(this,BleService.class);
            stopService(intent);
            AliasUitl.getInstance(this).stopPush();
            MainApplication.getInstance().destroyActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        drawerLayout.closeDrawer(Gravity.LEFT);
        confirmWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
        OkGo.getInstance().cancelAll();
        Glide.tearDown();
    }
}
