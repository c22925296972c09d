/*
 * Adds a new gateway or edits an existing one, and gets it onto the network by cable or by Wi-Fi
 * before saving it. For Wi-Fi, a background thread broadcasts the typed SSID and password through
 * Neeze while a CountDownTimer runs. Each tick moves the progress bar and picture, and every 20 s
 * on cable or 60 s on Wi-Fi it posts QUERY_STATUS to QueryHandler, which calls gatewayStatus to
 * ask the server whether the gateway is online. A Wi-Fi broadcast receiver keeps mWifiConnected
 * and mLocalIp current and starts scans, whose results QueryHandler folds into the SSID spinner.
 * Saving posts the gateway as JSON and announces a refresh over EventBus.
 */
package com.ralvatro.tableoffice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.broadcom.neeze.Neeze;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.GatewayNewBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.lzy.okgo.model.HttpParams;
import com.velderen.editspinner.EditSpinner;
import com.velderen.editspinner.SimpleAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also listens to ConfirmPopupWindow clicks, because confirming its prompt is what starts the
 * Wi-Fi countdown.
 */
public class AddNewGatewayActivity extends BaseActivity implements ConfirmPopupWindow.OnConfigWindowClickListener {

    @BindView(R.id.tvId)
    TextView tvId;
    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.imgClear)
    ImageView imgClear;
    @BindView(R.id.rbCable)
    RadioButton rbCable;
    @BindView(R.id.rbWifi)
    RadioButton rbWifi;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.spinSSID)
    EditSpinner spinSSID;
    @BindView(R.id.edPwd)
    EditText edPwd;
    @BindView(R.id.linWifi)
    LinearLayout linWifi;
    @BindView(R.id.linApprove)
    LinearLayout linApprove;
    @BindView(R.id.timeProgress)
    ProgressBar timeProgress;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.tvTest)
    TextView tvTest;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    /**
     * Read from edName only when tvAdd is clicked, after trimming.
     */
    private String name;
    /**
     * Comes from the bundle, or from bean in edit mode, and is sent as gwEui in every status
     * query.
     */
    private String number;
    private String model;
    /**
     * Non-null means edit mode. addGateway creates one when it is null, so the same request saves
     * both new and edited gateways.
     */
    private GatewayNewBean bean;

    private ConfirmPopupWindow confirmWindow;
    private WifiManager wifiManager;
    /**
     * Refilled in place by QueryHandler, so the spinner's adapter only needs notifying after the
     * first scan.
     */
    private List<String> wifis;
    private QueryHandler handler;
    private CountDownTimer countDownTimer;

    /**
     * Holds the last online answer from gatewayStatus; the tab listener uses it to show the
     * connected picture and the finish label.
     */
    private boolean loraIsUseable;

    private static final int ACCESS_RESULT = 2;
    private static final int START_ACCESS = 1;
    /**
     * Set to START_ACCESS once credentials start broadcasting and to ACCESS_RESULT once a result
     * dialog is shown; onConfigWindow starts the countdown only in START_ACCESS.
     */
    private int status;//状态


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_gateway;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);
        Intent intent = getIntent();
        // The launching screen must supply this bundle; bundle_bean is absent when a new gateway
        // is being added.
        Bundle bundle = intent.getBundleExtra("open_activity");
        bean = bundle.getParcelable("bundle_bean");
        number = bundle.getString("bundle_gatewayNumber");
        model = bundle.getString("bundle_model");
        // In edit mode the bean's number overrides the one passed in the bundle.
        if (bean != null) {
            setTitle("编辑网关", Constant.Icon_Back);
            edName.setText(bean.getName());
            number = bean.getNumber();
        } else {
            setTitle("添加网关", Constant.Icon_Back);
        }
        tvId.setText(number);
        wifis = new ArrayList<>();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each tab switch resets the button labels. The picture shows the connected state when the
        // last query succeeded or when the saved bean has gateway state 1.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbCable:
                    linWifi.setVisibility(View.GONE);
                    if (bean != null) tvSend.setText("网线已连接");
                    else tvSend.setText("重新入网");
                    tvTest.setText("网络测试");
                    tvAdd.setText("完成");
                    if (loraIsUseable || (bean != null && bean.getGatewayState() == 1))
                        img.setImageResource(R.drawable.cable_3);
                    else img.setImageResource(R.drawable.cable_1);
                    break;
                case R.id.rbWifi:
                    linWifi.setVisibility(View.VISIBLE);
                    if (bean != null) tvSend.setText("重新入网");
                    else tvSend.setText("入网");
                    tvTest.setText("网络测试");
                    if (loraIsUseable || (bean != null && bean.getGatewayState() == 1)) {
                        tvAdd.setText("完成");
                        img.setImageResource(R.drawable.cable_3);
                    } else {
                        tvAdd.setText("后台运行");
                        img.setImageResource(R.drawable.wifi_1);
                    }
                    // If Wi-Fi is off it is switched on, and scanning waits for WIFI_STATE_CHANGED
                    // in handleWifiEvent. If it is on, a scan starts now and the results are read
                    // 3000 ms later through WIFI_SCAN_RESULT; any read already pending is dropped
                    // first, so only one runs.
                    if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED
                            || wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                        wifiManager.setWifiEnabled(true);
                        loadingDialog.setLabel("正在打开wifi");
                        loadingDialog.show();
                    } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED
                            || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                        loadingDialog.setLabel("正在扫描wifi");
                        loadingDialog.show();
                        wifiManager.startScan();
                        if (handler.hasMessages(QueryHandler.WIFI_SCAN_RESULT))
                            handler.removeMessages(QueryHandler.WIFI_SCAN_RESULT);
                        handler.sendEmptyMessageDelayed(QueryHandler.WIFI_SCAN_RESULT, 3000);
                    } else ToastUtils.showShort(this, "WIFI异常，请手动重启");
                    break;
            }
        });
        // This fires the listener's cable branch, which never touches handler. handler is only
        // created on the next line, so the Wi-Fi branch must not run before that.
        rbCable.setChecked(true);
        handler = new QueryHandler(this);
    }

    @Override
    public void initData() {
        // getSsid returns null when Wi-Fi is not connected, which leaves mWifiConnected false
        // until the receiver reports a connection.
        String s = getSsid();
        spinSSID.setText(s);

        if (s != null) {
            mLocalIp = getLocalIp();
        } else {
            mWifiConnected = false;
        }

        // Registered only once; onDestroy unregisters the receiver and nulls both fields.
        if (mFilter == null) {
            mFilter = new IntentFilter();
            mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    handleWifiEvent(intent);
                }
            };
            registerReceiver(mReceiver, mFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.imgClear, R.id.tvSend, R.id.tvTest, R.id.tvAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClear:
                edName.setText("");
                break;
            case R.id.tvAdd:
                name = edName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(this, "网关名称不能为空");
                    return;
                }
                addGateway();
                break;
            case R.id.tvSend:
                if (rbWifi.isChecked()) {
                    // handleWifiEvent keeps mWifiConnected current; the broadcast needs a Wi-Fi
                    // connection and the local IP taken from it.
                    if (!mWifiConnected) {
                        Toast.makeText(this, R.string.connect_wifi, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSsid = spinSSID.getText();
                    mPassword = edPwd.getText().toString();
                    if (!TextUtils.isEmpty(mSsid) && !TextUtils.isEmpty(mPassword)) {
                        status = START_ACCESS;
                        mDone = false;
                        if (mThread != null) mThread = null;
                        // keep broadcasting the credentials until the countdown ends or wifi drops
                        mThread = new Thread() {
                            public void run() {
                                // The loop ends when mDone turns true (set by the countdown's
                                // onFinish, a successful status answer or onDestroy) or when a
                                // Wi-Fi drop clears mWifiConnected. mMode picks Neeze.send for ES
                                // and sendToAp for AP.
                                while (!mDone && mWifiConnected) {
                                    if (mMode == ES) {
                                        Neeze.send(mSsid, mPassword, mLocalIp, 1729);
                                    } else {
                                        Neeze.sendToAp(mSsid, mPassword, mLocalIp, 1729, "");
                                    }
                                }
                            }
                        };
                        mThread.start();

                        // The countdown does not start here; it starts only when the user confirms
                        // this prompt, in onConfigWindow.
                        confirmWindow.show("温馨提示", "请点击设备配网按键");
                    } else {
                        ToastUtils.showShort(this, "WIFI信息不能为空...");
                    }
                } else {
                    // Cable mode has no credentials to send; it only runs the 120 s countdown,
                    // whose ticks poll the gateway's status.
                    countDown(CABLE_MODE_TIME);
                    ToastUtils.showShort(this, "设备网线入网中...");
                }
                break;
            case R.id.tvTest:
                // A manual test passes true, so the request shows loading and, while the gateway
                // is still offline, a toast.
                gatewayStatus(true);
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        confirmWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                // Confirming a result dialog, where status is ACCESS_RESULT, only closes it.
                if (status == START_ACCESS) {
                    countDown(WIFI_MODE_TIME);
                    ToastUtils.showShort(this, "设备WIFI入网中...");
                }
                break;
        }
    }

    private void countDown(long totalTime) {
        // Only one timer runs at a time; starting another restarts the progress from zero.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(totalTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed seconds are totalTime minus the whole seconds left. HexUtil.div divides
                // them by totalTime to two places, and the result times 100 is the shown
                // percentage.
                double value = HexUtil.div(totalTime - millisUntilFinished / 1000, totalTime, 2) * 100;
                timeProgress.setProgress((int) value);
                tvProgress.setText("入网进度：" + (int) value + "%");

                long second = totalTime - millisUntilFinished / 1000;
                // Example: on cable (120 s) with 90 s left, 30 s have passed and 30 % 20 = 10, so
                // no query; with 80 s left, 40 % 20 = 0 posts a query. On Wi-Fi this happens only
                // at multiples of 60.
                if (second % (rbWifi.isChecked() ? 60 : 20) == 0) {
                    if (handler.hasMessages(QueryHandler.QUERY_STATUS))
                        handler.removeMessages(QueryHandler.QUERY_STATUS);
                    handler.sendEmptyMessage(QueryHandler.QUERY_STATUS);
                }
                // The mode is told apart by comparing totalTime with CABLE_MODE_TIME. Example: on
                // Wi-Fi, p = 25 shows wifi_3 and p = 71 shows wifi_5.
                int p = (int) (totalTime - millisUntilFinished / 1000);
                if (totalTime == CABLE_MODE_TIME) {
                    if (p <= 10)
                        img.setImageResource(R.drawable.cable_1);
                    else img.setImageResource(R.drawable.cable_2);
                } else {
                    if (p <= 10) img.setImageResource(R.drawable.wifi_2);
                    else if (p <= 30) img.setImageResource(R.drawable.wifi_3);
                    else if (p <= 70) img.setImageResource(R.drawable.wifi_4);
                    else img.setImageResource(R.drawable.wifi_5);
                }
            }

            @Override
            public void onFinish() {
                // Setting 100 before the final query is what lets gatewayStatus report failure if
                // the gateway is still offline.
                timeProgress.setProgress(100);
                if (handler.hasMessages(QueryHandler.QUERY_STATUS))
                    handler.removeMessages(QueryHandler.QUERY_STATUS);
                handler.sendEmptyMessage(QueryHandler.QUERY_STATUS);
                // Ends the credential broadcast loop.
                mDone = true;
                mThread = null;
            }
        }.start();
    }

    private void addGateway() {
        // A new gateway gets the number and model from the bundle; an edited one keeps its own.
        if (bean == null) {
            bean = new GatewayNewBean();
            bean.setNumber(number);
            bean.setModel(model);
        }
        bean.setName(name);
        // Example: Wi-Fi joined to network "Office" gives the description "WIFI,Office"; cable
        // always gives the Ethernet text.
        bean.setDesc(rbCable.isChecked() ? "以太网" : "WIFI," + spinSSID.getText());
        String json = GsonParseUtils.getInstance().toJson(bean);

        httpModel.post("newtablecard-2021-11-luoji/gateway-new", json,
                true, new ResponseListener() {
                    @Override
                    public void onNext(String result) {
                        BaseBean bean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                        ToastUtils.showShort(AddNewGatewayActivity.this, bean.getMessage());
                        // Sent before finish so screens that list gateways can reload.
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Gateway));
                        AddNewGatewayActivity.this.finish();
                    }
                });
    }

    private void gatewayStatus(boolean isShow) {
        HttpParams params = new HttpParams();
        params.put("gwEui", number);
        httpModel.get("newtablecard/gatewayonlinestate", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                // The response's data must be a Boolean for this cast to work.
                loraIsUseable = (boolean) bean.getData();
                // Online: stops the timer and the broadcast loop, then marks the attempt done so
                // confirming the success dialog only closes it.
                if (loraIsUseable) {
                    if (rbWifi.isChecked())
                        tvAdd.setText("完成");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    mDone = true;
                    timeProgress.setProgress(100);
                    status = ACCESS_RESULT;
                    img.setImageResource(R.drawable.cable_3);
                    tvProgress.setText("入网成功");
                    confirmWindow.show("入网成功", rbCable.isChecked() ? "网线入网成功" : "WIFI入网成功");
                } else {
                    if (isShow) ToastUtils.showShort(AddNewGatewayActivity.this, "设备入网中...");
                    // While offline, failure is reported only after the countdown has ended
                    // (progress 100 from onFinish). Earlier polls stay silent apart from the
                    // manual-test toast.
                    if (timeProgress.getProgress() == 100) {
                        status = ACCESS_RESULT;
                        tvProgress.setText("入网失败");
                        confirmWindow.show("入网失败", "入网失败，请检查网络环境");
                    }
                }
            }
        });
    }

    /**
     * Holds the activity weakly, so delayed messages do not keep a finished screen alive; messages
     * that arrive after it has been collected are ignored. It is created in initView, so it runs
     * on the main thread's looper.
     */
    private static class QueryHandler extends Handler {
        static final int QUERY_STATUS = 0x00;
        static final int WIFI_SCAN_RESULT = 0x01;
        private WeakReference<AddNewGatewayActivity> weakReference;
        /**
         * Created on the first scan result over the same wifis list, and only notified afterwards.
         */
        private SimpleAdapter adapter;

        public QueryHandler(AddNewGatewayActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddNewGatewayActivity activity = weakReference.get();
            if (activity == null) return;
            if (msg.what == QUERY_STATUS) {
                activity.gatewayStatus(false);
            } else if (msg.what == WIFI_SCAN_RESULT) {
                activity.loadingDialog.dismiss();
                activity.wifis.clear();
                List<ScanResult> scanResults = activity.wifiManager.getScanResults();
                if (scanResults != null) {
                    // keep the strongest result per SSID, skipping the currently connected access point
                    List<ScanResult> nlist = new ArrayList<>();
                    WifiInfo info = activity.wifiManager.getConnectionInfo();
                    // Duplicates are matched by SSID. Example: "Office" at -70 and then at -50
                    // keeps the -50 entry at the first entry's index; the sort below reorders the
                    // list anyway.
                    for (int i = 0; i < scanResults.size(); i++) {
                        if (info == null || info.getBSSID() == null
                                || !info.getBSSID().equals(scanResults.get(i).BSSID)) {
                            int co = activity.getItemPosition(nlist, scanResults.get(i));
                            if (co != -1) {
                                if (nlist.get(co).level < scanResults.get(i).level) {
                                    nlist.remove(co);
                                    nlist.add(co, scanResults.get(i));
                                }
                            } else {
                                nlist.add(scanResults.get(i));
                            }
                        }
                    }
                    // level is the signal in dBm, so sorting in descending order puts the
                    // strongest network first.
                    Collections.sort(nlist, (o1, o2) -> o2.level - o1.level);

                    for (ScanResult s : nlist) {
                        // Entries with an empty SSID are dropped only after de-duplication.
                        if (!TextUtils.isEmpty(s.SSID)) activity.wifis.add(s.SSID);
                    }
                    if (adapter == null) {
                        adapter = new SimpleAdapter(activity, activity.wifis);
                        activity.spinSSID.setAdapter(adapter);
                    } else adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * IPv4 address as the int from WifiInfo.getIpAddress, passed to Neeze with each send.
     */
    int mLocalIp;
    static final int ES = 0;
    static final int AP = 1;
    int mMode = ES;
    String mSsid = null;
    String mPassword = null;
    Thread mThread = null;
    /**
     * Starts true so no broadcast runs until tvSend clears it.
     */
    boolean mDone = true;
    boolean mWifiConnected = false;
    /**
     * Countdown lengths in seconds; countDown compares against CABLE_MODE_TIME to choose the cable
     * pictures.
     */
    private final int CABLE_MODE_TIME = 120;
    private final int WIFI_MODE_TIME = 240;

    IntentFilter mFilter = null;
    BroadcastReceiver mReceiver = null;
    static final String DEVICE_SSID = "es";

    private void handleWifiEvent(Intent intent) {
        String action = intent.getAction();
        // Updates the flag the broadcast thread reads; losing Wi-Fi ends that thread's loop, and
        // regaining it refreshes mLocalIp.
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean bWifiConnected = networkInfo.isConnected();
            if (mWifiConnected != bWifiConnected) {
                mWifiConnected = bWifiConnected;
            }
            if (mWifiConnected) mLocalIp = getLocalIp();
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Covers the case where the Wi-Fi tab switched Wi-Fi on: the scan starts only once the
            // adapter reports it is enabled.
            if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED
                    && rbWifi.isChecked()) {
                loadingDialog.setLabel("正在扫描wifi");
                loadingDialog.show();
                wifiManager.startScan();
                if (handler.hasMessages(QueryHandler.WIFI_SCAN_RESULT))
                    handler.removeMessages(QueryHandler.WIFI_SCAN_RESULT);
                handler.sendEmptyMessageDelayed(QueryHandler.WIFI_SCAN_RESULT, 3000);
            }
        }
    }

    /**
     * WifiInfo wraps a plain SSID in quotes, so "\"Office\"" becomes "Office". Returns null when
     * Wi-Fi is not connected.
     */
    String getSsid() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            if (ssid.startsWith("\"")) {
                return ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        }
        return null;
    }

    /**
     * Stores the address in mLocalIp as well as returning it.
     */
    int getLocalIp() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        mLocalIp = wifiInfo.getIpAddress();
        return mLocalIp;
    }

    /**
     * Linear search by SSID; returns -1 when the list has no entry with that SSID.
     */
    private int getItemPosition(List<ScanResult> list, ScanResult s) {
        for (int i = 0; i < list.size(); i++) {
            if (s.SSID.equals(list.get(i).SSID)) return i;
        }
        return -1;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the broadcast loop and drops pending status queries and scan reads, so none of them
        // runs against a destroyed screen.
        mDone = true;
        mThread = null;
        handler.removeCallbacksAndMessages(null);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
            mFilter = null;
        }
        confirmWindow.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
