/*
 * Lets a user create or edit an area: a name, an assigned role, an optional gateway and optional
 * Wi-Fi credentials, sent as one JSON body to the location endpoint. initView reads an optional
 * bundle to prefill edit mode and wires the spinner listeners. initData then starts three requests
 * whose callbacks fill the role, gateway and area Wi-Fi spinners and the lists behind them.
 * Spinner listeners and the manual Wi-Fi fields write into shared fields (roleBean, gatewayBean,
 * ssid, pwd, wifiId) that the create button reads when it builds the request. Ticking the Wi-Fi
 * box starts a scan, and a handler that holds the screen only weakly loads the results into the
 * SSID picker three seconds later.
 */
package com.ralvatro.tableoffice.activity;

import android.annotation.SuppressLint;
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
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.AreaWifiBean;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.CreateLocation;
import com.ralvatro.tableoffice.bean.GatewayBean;
import com.ralvatro.tableoffice.bean.LocationNewBean;
import com.ralvatro.tableoffice.bean.RoleBean;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;

/**
 * 描述 创建区域
 */
public class CreateLocationActivity extends BaseActivity implements ConfirmPopupWindow.OnConfigWindowClickListener {
    /**
     * Value stored in status when the Wi-Fi-off prompt is shown; onConfigWindow checks it before
     * opening the system Wi-Fi settings.
     */
    private static final int OPEN_WIFI = 1;
    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.spRole)
    NiceSpinner spRole;
    @BindView(R.id.spinner_position)
    NiceSpinner spinner_positing;//位置选择
    @BindView(R.id.spinner_wifi)
    NiceSpinner spinner_wifi;
    @BindView(R.id.tv_unbind)
    TextView tv_unbind;
    @BindView(R.id.cb_wifi)
    CheckBox cb_wifi;
    @BindView(R.id.linWifi)
    LinearLayout linWifi;
    @BindView(R.id.spinSSID)
    EditSpinner spinSSID;
    @BindView(R.id.edPwd)
    EditText edPwd;
    @BindView(R.id.tv_wifi)
    TextView tv_wifi;
    /**
     * Roles parsed from the roles request, in the same order as the names in spRole, so a spinner
     * position indexes this list directly.
     */
    private List<RoleBean> data;
    /**
     * Role sent on create; it is preset to the role whose name matches the stored "sp_role" value
     * and is replaced on each spinner pick.
     */
    private RoleBean roleBean;
    /**
     * Backs spinner_wifi.
     */
    private List<String> wifis;
    private String roleName;
    /**
     * Stays null unless the screen was opened with a bundle, so a null ID in the posted body marks
     * a create rather than an edit.
     */
    private String id;
    /**
     * Gateway sent with the request; it comes from the edit bundle, from a pick in
     * spinner_positing, or is cleared to null by the unbind action.
     */
    private GatewayBean gatewayBean;
    /**
     * Unbound gateways from the server, without the placeholder entry that dataStr holds at index
     * 0 until the first pick.
     */
    private List<GatewayBean> gateways;
    private List<String> dataStr;
    /**
     * Area Wi-Fi entries with an empty placeholder bean inserted at index 0, so spinner_wifi
     * positions match indexes in this list.
     */
    private List<AreaWifiBean> areaWifis;
    private QueryHandler handler;
    private String wifiName;
    private String wifiId;
    private ConfirmPopupWindow confirmWindow;
    private WifiManager wifiManager;
    private int status;//wifi是否开启,1关闭
    /**
     * Placeholder shown as the first gateway spinner entry and restored as its text after
     * unbinding.
     */
    private String title = "请选择网关";//spinner选中
    /**
     * Credentials sent on create; they come from the edit bundle or a spinner_wifi pick, and are
     * overwritten by the manual fields when cb_wifi is checked.
     */
    private String ssid;
    private String pwd;
    /**
     * True while the gateway spinner's list still begins with the placeholder, so the next pick
     * must drop it and shift the index by one.
     */
    private boolean isFirst = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_location;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        // A non-null bundle under "open_activity" switches the screen to edit mode and prefills it
        // from the LocationNewBean it carries.
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);
        wifis = new ArrayList<>();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        handler = new QueryHandler(this);
        if (bundle != null) {
            setTitleBar("编辑区域", Constant.Icon_Back, 0);
            try {
                LocationNewBean locationBean = bundle.getParcelable("bundle_bean");
                edName.setText(locationBean.getName());
                id = locationBean.getID();
                ssid = locationBean.getWIFI_SSID();
                pwd = locationBean.getWIFI_SSID_PWD();
                wifiName = locationBean.getWifiName();
                //绑定位置
                spinner_positing.setText(ssid);
                // Shows the current area Wi-Fi, or "暂无" when the SSID is empty.
                tv_wifi.setText("区域WIFI：" + (TextUtils.isEmpty(ssid) ? "暂无" : (ssid + "  密码：" + pwd)));
                gatewayBean = locationBean.getGateway();
                // An area that already has a gateway cannot pick another one; the spinner is
                // locked until the unbind action clears it.
                if (gatewayBean != null) {
                    tv_unbind.setVisibility(View.VISIBLE);
                    spinner_positing.setEnabled(false);
                    spinner_positing.hideArrow();
                }
            } catch (Exception e) {
                Log.e("TAG", "编辑区域异常: " + e);
            }
        } else {
            setTitleBar("创建区域", Constant.Icon_Back, 0);
        }
        // Relies on data having been loaded by getRoles before the user can pick, since positions
        // index straight into it.
        spRole.setOnSpinnerItemSelectedListener((parent, view, position, id) -> roleBean = data.get(position));
        //角色等级
        roleName = (String) SPUtils.getInstance(this).get("sp_role", "");
        // On the first pick the placeholder is removed and the index shifted down by one. For
        // example, with ["请选择网关", A, B], picking position 2 removes the placeholder, leaves [A,
        // B], takes gateways.get(1) = B and reselects index 1. Later picks index gateways
        // directly.
        spinner_positing.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            if (isFirst) {
                isFirst = false;
                dataStr.remove(0);
                spinner_positing.attachDataSource(dataStr);
                gatewayBean = gateways.get(position - 1);
                spinner_positing.setSelectedIndex(position - 1);
            } else {
                gatewayBean = gateways.get(position);
            }
        });
        //wifi
        spinner_wifi.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Each pick copies that entry's SSID, password and ID into the fields used on
                // create. The placeholder at position 0 yields the empty bean's values.
                spinner_wifi.setSelectedIndex(position);
                ssid = areaWifis.get(position).getWifiName();
                pwd = areaWifis.get(position).getWifiPwd();
                wifiId = areaWifis.get(position).getID();
            }
        });
        //名称长度限制
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(8) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int destLen = dest.length();
                int sourceLen = dend - dstart;
                if (destLen - sourceLen >= 8) {
                    ToastUtils.showShort(CreateLocationActivity.this, "最多输入8个字符");
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        };
        edName.setFilters(new InputFilter[]{lengthFilter});
    }

    @Override
    public void initData() {
        // Only the gateway request's callbacks dismiss this dialog; the roles and Wi-Fi requests
        // leave it alone.
        loadingDialog.show();
        getGateList();
        getRoles();
        getWifiList();
        cb_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box starts a scan and prefills the SSID field with the connected
                // network, which is null when Wi-Fi is not connected; the scan list arrives later
                // through the handler.
                if (isChecked) {
                    scanWifi();
                    String currentSSID = getSsid();
                    spinSSID.setText(currentSSID);
                    linWifi.setVisibility(View.VISIBLE);
                } else {
                    linWifi.setVisibility(View.GONE);
                }
            }
        });
    }

    //角色
    private void getRoles() {
        httpModel.get("newtablecard/roles", null, false, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type roleType = new TypeToken<BaseBean<List<RoleBean>>>() {
                }.getType();
                data = GsonParseUtils.getInstance().fromJsonTT(json, roleType);
                // A local list, separate from the dataStr field that backs the gateway spinner.
                List<String> dataStr = new ArrayList<>();
                for (RoleBean bean : data) {
                    dataStr.add(bean.getName());
                    // Matches the stored role name to preselect the user's own role level.
                    if (bean.getName().equals(roleName)) {
                        roleBean = bean;
                    }
                }
                spRole.attachDataSource(dataStr);
                // The spinner shows the preselected role, which is the one a create submits.
                if (roleBean != null) {
                    spRole.setSelectedIndex(data.indexOf(roleBean));
                }
            }
        });
    }

    //区域wifi
    private void getWifiList() {
        httpModel.get("wifi/GetList", null, false, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type roleType = new TypeToken<BaseBean<List<AreaWifiBean>>>() {
                }.getType();
                areaWifis = GsonParseUtils.getInstance().fromJsonTT(json, roleType);
                // The placeholder bean keeps index 0 aligned with the prompt text added to wifis
                // below.
                areaWifis.add(0, new AreaWifiBean());
                for (int i = 0; i < areaWifis.size(); i++) {
                    if (i == 0) {
                        wifis.add("请为区域选择网络");
                    } else
                        wifis.add(areaWifis.get(i).getName());
                }
                spinner_wifi.attachDataSource(wifis);
                // In edit mode the spinner shows the area's existing Wi-Fi name instead of the
                // prompt.
                if (!TextUtils.isEmpty(wifiName)) {
                    spinner_wifi.setText(wifiName);
                }
            }
        });
    }

    @OnClick({R.id.btnCreate, R.id.tv_unbind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCreate:
                String name = edName.getText().toString().trim();
                // With the box checked, the typed SSID and password replace any values from edit
                // mode or spinner_wifi, and both must be non-empty.
                if (cb_wifi.isChecked()) {
                    ssid = spinSSID.getText();
                    pwd = edPwd.getText().toString();
                    if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
                        ToastUtils.showShort(CreateLocationActivity.this, "请输入wifi信息");
                        return;
                    }
                }
                // A non-blank name and a chosen role are required; the gateway and Wi-Fi fields
                // may be null.
                if (!TextUtils.isEmpty(name) && roleBean != null) {
                    CreateLocation bean = new CreateLocation();
                    bean.setName(name);
                    bean.setRole(roleBean);
                    bean.setID(id);
                    bean.setGateway(gatewayBean);
                    bean.setWIFI_SSID(ssid);
                    bean.setWIFI_SSID_PWD(pwd);
                    bean.setWifiID(wifiId);
                    String json = GsonParseUtils.getInstance().toJson(bean);
                    httpModel.post("newtablecard/location", json, true, new ResponseListener() {
                        @Override
                        public void onNext(String json) {
                            BaseBean base = GsonParseUtils.getInstance().fromJson(json, BaseBean.class);
                            ToastUtils.showShort(CreateLocationActivity.this, base.getMessage());
                            // Tells the listening area list to refresh before this screen closes.
                            EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Area));
                            finish();
                        }
                    });
                } else {
                    ToastUtils.showShort(CreateLocationActivity.this, "请填写名称或选择分配的角色");
                }
                break;
            case R.id.tv_unbind://解绑网关操作
                // Resets the gateway picker to its placeholder state so that the next pick goes
                // through the placeholder-removal branch.
                isFirst = true;
                spinner_positing.setText(title);
                spinner_positing.setEnabled(true);
                spinner_positing.showArrow();
                gatewayBean = null;
                tv_unbind.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fetches unbound gateways, puts the placeholder in front of their names, and shows the bound
     * gateway's name in edit mode. Each callback dismisses the loading dialog opened in initData.
     */
    private void getGateList() {
        httpModel.get("newtablecard-2021-11-luoji/gateway-unbind", null, false, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<List<GatewayBean>>>() {
                }.getType();
                gateways = GsonParseUtils.getInstance().fromJsonTT(json, type);
                dataStr = new ArrayList<>();
                for (GatewayBean gatewayBean : gateways) {
                    dataStr.add(gatewayBean.getName());
                }
                dataStr.add(0, title);
                // The list just attached starts with the placeholder again, so the next pick must
                // shift its index.
                isFirst = true;
                spinner_positing.attachDataSource(dataStr);
                if (gatewayBean != null)
                    spinner_positing.setText(gatewayBean.getName());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onConfigWindow(View v) {
        confirmWindow.dismiss();
        // Only the confirm button acts, and only when the popup was raised by the Wi-Fi-off branch
        // of scanWifi.
        if (v.getId() == R.id.tvConfirm) {
            if (status == OPEN_WIFI) {
                //打开wifi设置页面
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        }
    }

    /**
     * Branches on the Wi-Fi state. When it is disabled or disabling, the code asks to enable it
     * and prompts the user to open settings. When it is enabled or enabling, it scans and
     * schedules a read of the results. Any other state only shows a toast.
     */
    private void scanWifi() {
        //打开wifi
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED
                || wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
            wifiManager.setWifiEnabled(true);
            status = OPEN_WIFI;
            confirmWindow.rl_cancel.setVisibility(View.VISIBLE);
            confirmWindow.show("配网提示", "请前往设置打开无线网");
        } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED
                || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            loadingDialog.setLabel("正在扫描wifi");
            loadingDialog.show();
            wifiManager.startScan();
            // Drops any pending result read so that repeated checks produce a single read, 3000 ms
            // after the latest scan request.
            if (handler.hasMessages(QueryHandler.WIFI_SCAN_RESULT)) {
                handler.removeMessages(QueryHandler.WIFI_SCAN_RESULT);
            }
            handler.sendEmptyMessageDelayed(QueryHandler.WIFI_SCAN_RESULT, 3000);
        } else {
            ToastUtils.showShort(this, "WIFI异常，请手动重启");
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * A static class holding a weak reference, so a delayed message still in the queue does not
     * keep a finished screen alive; messages that arrive after the screen is gone are ignored.
     */
    private static class QueryHandler extends Handler {
        static final int WIFI_SCAN_RESULT = 1;
        static final int QUERY_STATUS = 0;
        private WeakReference<CreateLocationActivity> weakReference;
        private SimpleAdapter adapter;
        /**
         * One list is shared with the adapter for the life of the handler, which is why the next
         * block can refresh rather than rebuild.
         */
        private final List<String> ssids = new ArrayList<>();

        public QueryHandler(CreateLocationActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreateLocationActivity createLocationActivity = weakReference.get();
            if (createLocationActivity == null) {
                return;
            }
            switch (msg.what) {
                case WIFI_SCAN_RESULT:
                    //更新wifi列表
                    createLocationActivity.loadingDialog.dismiss();
                    // Clears the scan list, then refills it with scanned SSIDs.
                    ssids.clear();
                    List<ScanResult> results = createLocationActivity.wifiManager.getScanResults();
                    if (results != null) {
                        List<ScanResult> nlist = new ArrayList<>();
                        WifiInfo wifiInfo = createLocationActivity.wifiManager.getConnectionInfo();
                        // Skips the connected access point and keeps one entry per SSID at the
                        // strongest level. For example, "Office" at -70 followed by "Office" at
                        // -50 leaves only the -50 entry, in the first entry's slot.
                        for (int i = 0; i < results.size(); i++) {//去重搜索到的热点
                            if (wifiInfo != null && wifiInfo.getBSSID() != null && wifiInfo.getBSSID().equals(results.get(i).BSSID)) {//去除连接的Wifi
                                continue;
                            }
                            int position = createLocationActivity.getItemPosition(nlist, results.get(i));
                            if (position == -1) {
                                nlist.add(results.get(i));
                                continue;
                            }
                            if (nlist.get(position).level < results.get(i).level) {//去除重复wifi,取信号强的一个
                                nlist.remove(position);
                                nlist.add(position, results.get(i));
                            }
                        }
                        //按信号强度排序
                        Collections.sort(nlist, (o1, o2) -> o2.level - o1.level);
                        for (ScanResult result : nlist) {
                            // Hidden networks with an empty SSID are left out of the picker.
                            if (!TextUtils.isEmpty(result.SSID)) {
                                ssids.add(result.SSID);
                            }
                        }
                        // The adapter is built once over ssids. Later scans mutate that list in
                        // place, so a refresh is enough.
                        if (adapter == null) {
                            adapter = new SimpleAdapter(createLocationActivity, ssids);
                            if (createLocationActivity.spinSSID != null) {
                                createLocationActivity.spinSSID.setAdapter(adapter);
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Linear search by SSID name; returns the first matching index in list, or -1 if none matches.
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
     * Returns the connected Wi-Fi SSID, or null when Wi-Fi is not connected. Android reports UTF-8
     * names in double quotes, so "\"Office\"" becomes "Office".
     */
    String getSsid() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String SSID = wifiInfo.getSSID();
            if (SSID.startsWith("\"")) {
                SSID = SSID.substring(1, SSID.length() - 1);
            }
            return SSID;
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it does not outlive the screen.
        confirmWindow.dismiss();
    }
}
