/*
 * Lets the user enter or edit a wifi entry (SSID, password and display name) and posts it as JSON
 * to "wifi/Update". On start, scanWifi checks the wifi state. If wifi is off, it asks to enable it
 * and shows a popup whose confirm button opens the system wifi settings, and onResume rescans once
 * wifi is on. If wifi is on, it starts a scan and posts a delayed message to QueryHandler. The
 * handler then reads the results, keeps the strongest entry per SSID, sorts by signal and fills
 * the spinner's dropdown. After a successful post it broadcasts a refresh event on EventBus and
 * closes.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.AreaWifiBean;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.velderen.editspinner.EditSpinner;
import com.velderen.editspinner.SimpleAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks inside confirmWindow come back through onConfigWindow, which this class implements.
 */
public class AddWifiActivity extends BaseActivity implements ConfirmPopupWindow.OnConfigWindowClickListener {

    @BindView(R.id.spinSSID)
    EditSpinner spinSSID;
    @BindView(R.id.edPwd)
    EditText edPwd;
    @BindView(R.id.ed_name)
    EditText ed_name;

    private WifiManager wifiManager;
    private ConfirmPopupWindow confirmWindow;
    private QueryHandler handler;
    private List<String> wifis;
    /**
     * Set only from the edit bundle in initData; when non-empty it is copied into the posted
     * bean's ID, otherwise the bean goes out without an ID.
     */
    private String id;//添加wifi和wifi修改不一样
    private String phone;

    /**
     * Holds OPEN_WIFI while the user has been sent to turn wifi on; onConfigWindow and onResume
     * read it.
     */
    private int status;
    private static final int OPEN_WIFI = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_net;
    }


    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("添加网络",Constant.Icon_Back);
        // Stored under "sp_userId" with "" as default, and sent as the bean's creator.
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");
        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);
        wifis = new ArrayList<>();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Both confirmWindow and handler must exist before scanWifi runs, since it may show the
        // popup or post a delayed message to the handler.
        handler = new QueryHandler(this);
        scanWifi();
    }

    @Override
    public void initData() {
        // Shows the currently connected SSID first (null when not connected); in edit mode the
        // bundle's wifi name then overwrites it.
        String ssid = getSsid();
        spinSSID.setText(ssid);
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            setTitle("编辑网络",Constant.Icon_Back);
            String wifiName = bundle.getString("Bundle_Wifi");
            String wifiPwd = bundle.getString("bundle_pwd");
            String name = bundle.getString("bundle_name");
            id = bundle.getString("bundle_id");
            spinSSID.setText(wifiName);
            edPwd.setText(wifiPwd);
            ed_name.setText(name);
        }
    }


    private void scanWifi() {
        // When wifi is off or turning off, enabling is requested and the user is sent to settings.
        // No scan result is posted here; onResume runs scanWifi again once wifi is back on.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED || wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
            wifiManager.setWifiEnabled(true);
            status = OPEN_WIFI;
            confirmWindow.rl_cancel.setVisibility(View.VISIBLE);
            confirmWindow.show("配网提示", "请前往设置打开无线网");
        } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            wifiManager.startScan();
            // Dropping any pending read restarts the 3000 ms wait, so repeated scans lead to a
            // single result read.
            if (handler.hasMessages(QueryHandler.WIFI_SCAN_RESULT)) {
                handler.removeMessages(QueryHandler.WIFI_SCAN_RESULT);
            }
            handler.sendEmptyMessageDelayed(QueryHandler.WIFI_SCAN_RESULT, 3000);
        } else {
            // Any other state, such as an unknown one, only shows a toast; no scan and no popup.
            ToastUtils.showShort(this, "WIFI异常，请手动重启");

        }
    }

    @OnClick({R.id.tvConfirm})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvConfirm) {
           addWifi();
        }
    }

    private void addWifi() {
        // Password and SSID are checked before the name, so with everything empty only the
        // wifi-info toast appears.
        if (TextUtils.isEmpty(edPwd.getText().toString()) || TextUtils.isEmpty(spinSSID.getText())) {
            ToastUtils.showShort(this, "请输入wifi信息");
            return;
        }
        if (TextUtils.isEmpty(ed_name.getText().toString())){
            ToastUtils.showShort(this,"请输入网络名称");
            return;
        }
        AreaWifiBean areaWifiBean = new AreaWifiBean();
        if(!TextUtils.isEmpty(id)){
            areaWifiBean.setID(id);
        }
        areaWifiBean.setCreator(phone);
        areaWifiBean.setWifiName(spinSSID.getText().toString());
        areaWifiBean.setWifiPwd(edPwd.getText().toString());
        areaWifiBean.setName(ed_name.getText().toString());
        String json = GsonParseUtils.getInstance().toJson(areaWifiBean);
        // On every onNext call the server's message is toasted, the wifi list is told to refresh,
        // and the activity finishes, whatever that message says.
        httpModel.post("wifi/Update", json, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(AddWifiActivity.this, baseBean.getMessage());
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Wifi_List));
                AddWifiActivity.this.finish();
            }
        });
    }

    @Override
    public void onConfigWindow(View view) {
        confirmWindow.dismiss();
        // The popup is dismissed for any click, but settings open only for the confirm button
        // while status is OPEN_WIFI.
        if (view.getId() == R.id.tvConfirm) {
            if (status == OPEN_WIFI) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        }
    }


    /**
     * Static, with a weak reference, so a pending delayed message does not keep the activity
     * alive; if the activity is gone, the message is dropped.
     */
    private static class QueryHandler extends Handler {
        private WeakReference<AddWifiActivity> weakReference;
        static final int QUERY_STATUS = 0;
        static final int WIFI_SCAN_RESULT = 1;
        /**
         * Created on the first result around activity.wifis; later results refill that same list
         * in place and only notify the adapter.
         */
        private SimpleAdapter adapter;

        public QueryHandler(AddWifiActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddWifiActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            if (msg.what == WIFI_SCAN_RESULT) {
                activity.loadingDialog.dismiss();
                // The list is cleared rather than replaced, because the adapter keeps a reference
                // to this exact object.
                activity.wifis.clear();
                List<ScanResult> scanResults = activity.wifiManager.getScanResults();
                if (scanResults != null) {
                    //去不同ssid的最大信号值的wifi
                    List<ScanResult> nlist = new ArrayList<>();
                    WifiInfo info = activity.wifiManager.getConnectionInfo();
                    int position = -1;
                    for (int i = 0; i < scanResults.size(); i++) {
                        // Skips only the access point whose BSSID matches the current connection;
                        // other access points with the same SSID can still appear.
                        if (info != null && info.getBSSID() != null && info.getBSSID().equals(scanResults.get(i).BSSID)) {
                            continue;
                        }
                        // Example: "Office" at -70 dBm is added first, then "Office" at -55 is
                        // found at the same index and replaces it because -70 < -55.
                        position = activity.getItemPosition(nlist, scanResults.get(i));
                        if (position != -1) {
                            //信号值小的，替换到大的
                            if (nlist.get(position).level < scanResults.get(i).level) {
                                nlist.remove(position);
                                nlist.add(position, scanResults.get(i));
                            }
                        } else {
                            //没有相同的，直接
                            nlist.add(scanResults.get(i));

                        }
                    }
                    // Descending by level, so -40 comes before -60.
                    Collections.sort(nlist, (o1, o2) -> o2.level - o1.level);
                    for (ScanResult result : nlist) {
                        // Results with an empty SSID still took part in the dedup above but are
                        // not offered in the dropdown.
                        if (!TextUtils.isEmpty(result.SSID) && activity.wifis != null) {
                            activity.wifis.add(result.SSID);
                        }
                    }
                    if (adapter == null) {
                        adapter = new SimpleAdapter(activity, activity.wifis);
                        if (activity.spinSSID != null) {
                            activity.spinSSID.setAdapter(adapter);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Linear search that returns the first index with an equal SSID, or -1 when none matches.
     */
    private int getItemPosition(List<ScanResult> list, ScanResult item) {
        for (int i = 0; i < list.size(); i++) {
            if (item.SSID.equals(list.get(i).SSID)) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Returns null when the wifi network is not connected. Otherwise it returns the SSID with its
     * surrounding quotes removed, so "Office" in quotes becomes Office.
     */
    String getSsid() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String ssid = null;
        if (networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager)
                    getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            ssid = connectionInfo.getSSID();
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        int wifiState = wifiManager.getWifiState();
        // The rescan happens only after the settings detour; status is reset first so later
        // resumes do not scan again.
        if (status == OPEN_WIFI && (wifiState == WifiManager.WIFI_STATE_ENABLING || wifiState == WifiManager.WIFI_STATE_ENABLED)) {
            status = 0;
            scanWifi();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it is not left showing after the activity is destroyed.
        confirmWindow.dismiss();
    }
}
