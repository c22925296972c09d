/*
 * Loads the gateway list from the server, then asks the server for each gateway's online state and
 * fills the RecyclerView only once every state reply has been counted. getGateList replaces the
 * shared gateways list and resets count. Each loraIsUsable request marks its bean and increments
 * count, and the completion that finds count equal to the list size builds or refreshes the
 * adapter. A local search filters that list into searchList, and the cancel button restores the
 * full list. Edits open AddNewGatewayActivity; deletions remove a row and post
 * Event_Refresh_Gateway, which this activity also receives through EventBus and answers with a
 * reload.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.GatewayAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.GatewayNewBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.GatewayConfigWindow;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GatewayActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<GatewayNewBean>, GatewayConfigWindow.OnConfigWindowClickListener {


    @BindView(R.id.listGate)
    RecyclerView listGate;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private GatewayAdapter adapter;
    /**
     * Replaced by each list reply; the per-gateway callbacks compare against this reference to
     * tell whether they belong to the current load.
     */
    private List<GatewayNewBean> gateways;
    private GatewayConfigWindow gatewayConfigWindow;
    /**
     * Launch extras under "open_activity"; may be null, and are passed unchanged to ScanActivity
     * when the config window is confirmed.
     */
    private Bundle bundle;
    private EventBus bus;
    private int userRole;
    public static final String TAG = "GatewayActivity";
    private boolean isFromManager = false;
    /**
     * Reused for every search: it is cleared and refilled, so the adapter shows only the latest
     * match set.
     */
    private List<GatewayNewBean> searchList;
    /**
     * Number of state replies (success, error or failure) received so far for the current gateways
     * list.
     */
    private int count;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gateway;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("网关", Constant.Icon_Back);
        // Role read from SharedPreferences, 0 when absent.
        userRole = (Integer) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            this.isFromManager = this.bundle.getBoolean("bundle_isFromManager", false);
        }

        // The add label is set only for a non-employee opened from the manager screen; the rightTv
        // click handler itself does not check the role.
        if (userRole != Constant.ROLE_EMPLOYEE && isFromManager) {
            rightTv.setText("新增网关");
        }
        //初始化扫码配置的window
        gatewayConfigWindow = new GatewayConfigWindow(this, "确定", "取消");
        gatewayConfigWindow.setOnConfigWindowClickListener(this);

        listGate.setLayoutManager(new LinearLayoutManager(this));
        searchList = new ArrayList<>();
        // Handles only the keyboard search action; returning false for other actions leaves them
        // to the default handling.
        edSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            String queryStr = edSearch.getText().toString().trim();
            if (TextUtils.isEmpty(queryStr)) {
                ToastUtils.showShort(this, "请输入查询信息");
            } else {
                // Searching before the first load has built the adapter only shows a toast.
                if (gateways == null || adapter == null) {
                    ToastUtils.showShort(this, "暂无数据");
                } else {
                    searchList.clear();
                    for (GatewayNewBean bean : gateways) {
                        // A gateway matches when its number or name contains the query or the
                        // query contains it, so query "A1" matches number "GW-A1" and query
                        // "GW-A12" matches number "A12".
                        if (bean.getNumber().contains(queryStr) || queryStr.contains(bean.getNumber()) || bean.getName().contains(queryStr) || queryStr.contains(bean.getName())) {
                            searchList.add(bean);
                        }
                    }
                    adapter.notifyDataSetChanged(searchList);
                }
            }
            return true;
        });
        // Registration is guarded so that a repeated initView does not register twice; onDestroy
        // unregisters.
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void initData() {
//        设置“下拉刷新”监听
        refreshLayout.setOnRefreshListener(refreshLayout -> getGateList(false));
        // Only the first load shows the dialog; pull-to-refresh and event reloads pass false.
        loadingDialog.show();
        getGateList(true);
    }

    @OnClick({R.id.rightTv, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                if (gateways != null && adapter != null) {
                    edSearch.setText("");
                    // Restores the full list after a search without a new request.
                    adapter.notifyDataSetChanged(gateways);
                }
                break;
            case R.id.rightTv:
                gatewayConfigWindow.show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onChildViewClick(View v, GatewayNewBean bean, int positon) {
        switch (v.getId()) {
            case R.id.tvModify://修改网关信息
                // This local bundle shadows the field and carries the bean, its model and its
                // number to the edit screen.
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_bean", bean);
                bundle.putString("bundle_model", bean.getModel());
                bundle.putString("bundle_gatewayNumber", bean.getNumber());
                IntentUtil.get().goActivity(this, AddNewGatewayActivity.class, bundle);
                break;
            case R.id.tvDelete:
                // The position is that of the adapter row that was clicked.
                deleteGateway(positon, bean.getID());
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // Dismissed for both buttons; only confirm goes on to the scan screen.
        gatewayConfigWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                IntentUtil.get().goActivity(this, ScanActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        // Posted by deleteGateway in this activity; triggers a reload without the dialog.
        if (bean.getCode() == Constant.Event_Refresh_Gateway) {
            getGateList(false);
        }
    }

    private void getGateList(boolean isShow) {
        // Reset before the request so that counts from a previous load are discarded.
        count = 0;
        httpModel.get("newtablecard-2021-11-luoji/gateway-new", null, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<GatewayNewBean>>>() {
                }.getType();
                // Replacing the field makes any still-pending state callbacks of an older load
                // fail their list == gateways check.
                gateways = GsonParseUtils.getInstance().fromJsonTT(result, type);
                count = 0;

                // With no gateways no state request runs, so nothing else would close the dialog
                // or stop the refresh.
                if (gateways.size() == 0) {
                    loadingDialog.dismiss();
                    refreshLayout.finishRefresh();
                }
                // One state request per gateway; the adapter is updated in their completion
                // callbacks, not here.
                for (int i = 0; i < gateways.size(); i++) {
                    GatewayNewBean bean = gateways.get(i);
                    loraIsUsable(bean);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Closes the dialog and the refresh indicator whether or not state requests are
                // still pending.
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

    /**
     * lora是否可用
     */
    private void loraIsUsable(GatewayNewBean bean) {
        // Sets state 1 when the reply's data is true, otherwise 2. Success, error and failure of
        // the current load's requests all increment count. The completion that finds count equal
        // to gateways.size() shows the list.
        HttpParams params = new HttpParams();
        // Captures the list this request belongs to; it is compared by identity, not by content.
        final List<GatewayNewBean> list = gateways;
        params.put("gwEui", bean.getNumber());
        httpModel.get("newtablecard/gatewayonlinestate", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                // The cast expects data to hold a Boolean; true maps to state 1, false to 2.
                boolean loraIsUseable = (boolean) baseBean.getData();
                bean.setGatewayState(loraIsUseable ? 1 : 2);
                if (list == gateways) count++;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (list == gateways) count++;
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                if (list == gateways) count++;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Example: with three gateways, a completion that runs after all three replies
                // have been counted sees count 3 and builds the list; a completion that sees count
                // 1 or 2 does nothing.
                if (list == gateways && count == gateways.size()) {
                    // The first full load creates the adapter and registers this activity for its
                    // row clicks; later loads pass the new list to the existing adapter.
                    if (adapter == null) {
                        adapter = new GatewayAdapter(GatewayActivity.this, gateways);
                        listGate.setAdapter(adapter);
                        adapter.setOnChildViewClickListener(GatewayActivity.this);
                    } else {
                        adapter.notifyDataSetChanged(gateways);
                    }
                    loadingDialog.dismiss();
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void deleteGateway(int position, String id) {
        httpModel.delete("gateway", id, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(GatewayActivity.this, baseBean.getMessage());
                // Removes from the full list by the clicked row's position, then redraws.
                gateways.remove(position);
                adapter.notifyDataSetChanged();
                // This activity also receives the event, so after the local removal the list is
                // reloaded from the server.
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Gateway));
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the config window when the screen leaves the foreground.
        gatewayConfigWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }
}
