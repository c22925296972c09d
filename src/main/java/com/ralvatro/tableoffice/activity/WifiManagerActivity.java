/*
 * Shows the Wi-Fi entries fetched from the server and lets the user delete, toggle, open or add
 * them. The list loads once on start, and again on pull-to-refresh or when a refresh event arrives
 * on the default EventBus. The wifis field holds the current rows, and row clicks index into it. A
 * successful delete posts that refresh event, so the activity reloads its own list.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.WifiManagerAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.AreaWifiBean;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiManagerActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<AreaWifiBean> {
    @BindView(R.id.listWifi)
    RecyclerView listWifi;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Current rows. It is replaced wholesale by each successful load, and positions from row
     * clicks index into it.
     */
    List<AreaWifiBean> wifis;
    WifiManagerAdapter adapter;
    private EventBus bus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_manager;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("网络", Constant.Icon_Back);
        rightTv.setText("新增网络");
        listWifi.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WifiManagerAdapter(this,wifis);
        adapter.setOnChildViewClickListener(this);
        listWifi.setAdapter(adapter);
        bus = EventBus.getDefault();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void initData() {
        wifis = new ArrayList<>();
        // The first load passes true; pull-to-refresh and event reloads pass false.
        getWifiList(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> getWifiList(false));
    }

    private void getWifiList(boolean isShow) {
        // No query parameters are sent with the list request.
        HttpParams param = null;
        httpModel.get("wifi/GetList", param, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<AreaWifiBean>>>() {
                }.getType();
                // The parsed list replaces wifis rather than being merged into it, and the new
                // list is handed to the adapter.
                wifis = GsonParseUtils.getInstance().fromJsonTT(result, type);
                adapter.notifyDataSetChanged(wifis);
            }

            @Override
            public void onComplete() {
                // onComplete, onError and onFailed each dismiss the dialog and finish the refresh,
                // so the pull-to-refresh indicator stops however the request ends.
                super.onComplete();
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onChildViewClick(View v, AreaWifiBean wifiInfo, int positon) {
        switch (v.getId()) {
            case R.id.tvDelete:
                // The row is removed locally before the server confirms the delete. The list is
                // brought back in line with the server only by the reload that follows a
                // successful delete.
                wifis.remove(positon);
                adapter.notifyDataSetChanged();
                deleteWifi(wifiInfo.getID());
                break;
            case R.id.iv_open:
                // Only the local flag is flipped and the row redrawn. No request is sent.
                wifiInfo.setOpen(!wifiInfo.isOpen());
                adapter.notifyItemChanged(positon);
                break;
            case R.id.itemView:
                Bundle bundle = new Bundle();
                bundle.putString("Bundle_Wifi", wifiInfo.getWifiName());
                bundle.putString("bundle_pwd", wifiInfo.getWifiPwd());
                bundle.putString("bundle_id", wifiInfo.getID());
                bundle.putString("bundle_name", wifiInfo.getName());
                IntentUtil.get().goActivity(this, AddWifiActivity.class, bundle);
                break;
        }
    }

    @OnClick(R.id.rightTv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rightTv:
                IntentUtil.get().goActivity(this, AddWifiActivity.class);
                break;
        }
    }

    private void deleteWifi(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        httpModel.delete("wifi/Delete", params, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                // This activity is itself subscribed to this event, so a successful delete
                // triggers a silent reload through onEvent.
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Wifi_List));
            }
        });
    }

    /**
     * Runs on the main thread, so the reload and adapter updates are safe to start from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.getCode() == Constant.Event_Refresh_Wifi_List) {
            getWifiList(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the activity so the default bus stops holding a reference to it after
        // destruction.
        bus.unregister(this);
    }
}
