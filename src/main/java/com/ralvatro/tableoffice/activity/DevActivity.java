/*
 * Shows the table-card devices of one location in a two-tab list, with one tab for all devices and
 * one for low-battery devices, plus search, pull-to-refresh and pull-up paging. initView reads the
 * location from the launching intent, fills the header labels, builds the tabs and the shared
 * adapter, and registers with the default EventBus; initData then loads page 1 of tab 0. Each tab
 * has its own request method, and both methods write to the shared pageIndex, their own has-more
 * flag and the counters devNumber, lowBatteryNumber and applyCount. Every paged request's
 * onComplete posts an Event_dev_number event, which this activity receives to redraw the tab
 * counts from those counters. Item clicks open a detail, firmware-image or edit screen, or delete
 * a card; the delete result returns as an event that removes the row locally.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.DeskSignAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.GatewayBean;
import com.ralvatro.tableoffice.bean.LocationNewBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.ScreenUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<DevBean.ListBean>, TextView.OnEditorActionListener {

    @BindView(R.id.deskSingList)
    RecyclerView deskSingList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.imgSearch)
    ImageView imgSearch;
    @BindView(R.id.tv_ble_gataway)
    TextView tv_ble_gataway;
    @BindView(R.id.tv_wifi_ssid)
    TextView tv_wifi_ssid;
    @BindView(R.id.relaTitle)
    RelativeLayout relaTitle;

    /**
     * Location ID taken from the launching bundle; sent as locationId in every list query and
     * passed on to ScanActivity.
     */
    private String areaId;
    private EventBus bus;
    private Bundle bundle;
    /**
     * One adapter serves both tabs and search mode; its backing list is swapped by
     * notifyDataSetChanged(list) when page 1 arrives.
     */
    private DeskSignAdapter deskSignAdapter;
    /**
     * Page-1 data for tab 0 (allList), tab 1 (allLowList) and search mode (searchList); later
     * pages are appended through the adapter's loadMore instead.
     */
    private List<DevBean.ListBean> allList;
    private List<DevBean.ListBean> allLowList;
    private List<DevBean.ListBean> searchList;
    /**
     * Item most recently passed to onChildViewClick.
     */
    private DevBean.ListBean bean;
    /**
     * 0 selects the all-devices request and list, 1 selects the low-battery request and list.
     */
    private int tabPosition;
    /**
     * Set by the search icon and cleared by cancel; while true, page-1 results go into searchList
     * rather than a tab list.
     */
    private boolean isSearch;
    /**
     * Sent as the query parameter on every request, so search results and paging stay filtered
     * until cancel resets it to empty.
     */
    private String queryStr = "";
    /**
     * 1-based page counter shared by both tabs; reset to 1 on refresh, tab change and search, and
     * raised on each pull-up.
     */
    private int pageIndex = 1;
    private int pageSize = 6; // 每页 6 个
    /**
     * Counters written by the request callbacks and drawn only by getNumber, so they can briefly
     * lag the list.
     */
    private int devNumber = 0;  //电子桌牌数量
    private int lowBatteryNumber = 0;//低电量
    private int applyCount = 0;
    private DevBean devBean;
    private DevBean devBeanLow;
    /**
     * Per-tab has-more flags, cleared once the last page of that tab has been fetched.
     */
    private boolean isLoadMore = true;
    private boolean isLowLoadMore = true;
    private TextView tvActivite;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dev;
    }

    @Override
    public void initView() {
        // The status bar is made translucent so content draws beneath it; the custom title row is
        // then given a fixed 45dp height and pushed down by the status-bar height, e.g. a 24px
        // status bar gives topMargin 24.
        StatusBarUtil.setTranslucent(this, 0);
        titleBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, 45f));
        params.topMargin = ScreenUtils.getStatusHeight(this);
        relaTitle.setLayoutParams(params);//重新设置距离顶部高度
        baseView.setBackground(null);

        // The intent must carry an "open_activity" bundle holding a Parcelable "bundle_bean"; both
        // are dereferenced below without a null check.
        bundle = getIntent().getBundleExtra("open_activity");
        LocationNewBean locationBean = bundle.getParcelable("bundle_bean");
        areaId = locationBean.getID();
        String name = locationBean.getName();

        GatewayBean gatewayBean = locationBean.getGateway();
        String wifiName = locationBean.getWifiName();
        // The gateway label appears only when the location has a gateway; a null or empty model is
        // replaced by placeholder text.
        if (gatewayBean!=null){
            tv_ble_gataway.setVisibility(View.VISIBLE);
            String model = gatewayBean.getModel();
            if (model==null||TextUtils.isEmpty(model)){
                model = "暂无";
            }
            tv_ble_gataway.setText("蓝牙网关名称："+gatewayBean.getName()+"  型号："+model);
        }
        // The Wi-Fi label appears only for a non-empty name; otherwise its visibility stays as set
        // in the layout.
        if (!TextUtils.isEmpty(wifiName)){
            tv_wifi_ssid.setVisibility(View.VISIBLE);
            tv_wifi_ssid.setText("WIFI网络名称："+wifiName);
        }

        tvName.setText(name);
        deskSingList.setLayoutManager(new LinearLayoutManager(this));
        // Change animations are turned off so rows rebound by notifyItemRangeChanged after a
        // delete update in place without the default crossfade.
        SimpleItemAnimator animator = (SimpleItemAnimator) deskSingList.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        allList = new ArrayList<>();
        allLowList = new ArrayList<>();
        searchList = new ArrayList<>();
        // Creates the two custom tabs with zero counts before any data arrives; later updateTab
        // calls reuse these tab views.
        updateTab(0, 0);
        // The adapter starts bound to allList, matching tab 0, which is selected on start.
        deskSignAdapter = new DeskSignAdapter(this, allList, false);
        deskSingList.setAdapter(deskSignAdapter);
        deskSignAdapter.setOnChildViewClickListener(this);
        edSearch.setOnEditorActionListener(this);
        // The listener is added after updateTab has created the tabs, so the automatic selection
        // of the first tab triggers no request; initData makes the first load. Each later
        // selection resets paging and that tab's has-more flag, then reloads page 1 with the
        // loading dialog.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabItem) {
                tabPosition = tabItem.getPosition();
                pageIndex = 1;
                if (tabPosition == 0) {
                    isLoadMore = true;
                    getDeskSignListPage(true, 1, pageSize);
                } else {
                    isLowLoadMore = true;
                    getLowDeskSignListPage(true, 1, pageSize);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Registration is guarded because EventBus throws on a second register of the same
        // subscriber; onDestroy unregisters.
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void initData() {
        // Page 1 of tab 0 with the loading dialog; the refresh and load-more listeners are
        // attached only after this request is issued.
        getDeskSignListPage(true, 1, pageSize);

        setPullRefresher();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from another screen only the counts are re-fetched; the list itself is not
        // reloaded here.
        requestNum();
    }

    private void setPullRefresher() {
        // Pull-down reloads page 1 of the current tab without the loading dialog, relying on the
        // refresh header as the indicator.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex advances on every pull-up, even when no request is made; refresh and
                // tab changes reset it to 1, and a failed load-more steps it back. When the current tab has no more pages, the footer is
                // just closed.
                pageIndex++;
                if (tabPosition == 0) {
                    if (isLoadMore) {
                        getDeskSignListPage(false, pageIndex, pageSize);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    if (isLowLoadMore) {
                        getLowDeskSignListPage(false, pageIndex, pageSize);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

            }
        });
    }


    /**
     * Both the add icon and the scan button open ScanActivity for this location.
     */
    @OnClick({R.id.back, R.id.imgSearch, R.id.scan, R.id.imgAdd, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgAdd:
            case R.id.scan:
                IntentUtil.get().goActivity(this, ScanActivity.class, areaId);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.imgSearch:
                // Entering search mode only swaps the header views; no request is made until the
                // keyboard search action in onEditorAction.
                isSearch = true;
                searchLayout.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                break;
            case R.id.tvCancel:
                isSearch = false;
                searchLayout.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                imgSearch.setVisibility(View.VISIBLE);
                // queryStr is emptied before requestData so the reload runs unfiltered and
                // restores the full list of the current tab.
                edSearch.setText("");
                queryStr = "";
                requestData(true);
                break;
        }
    }

    /**
     * Delivered on the main thread, so the adapter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.getCode() == Constant.Event_Refresh_delete) { // 删除返回
            // The message carries the adapter position as a decimal string, as built in
            // deleteDeskSign; a non-numeric message would make parseInt throw.
            int position = Integer.parseInt(bean.getMessage());
            // The row's timer is cancelled before the row is removed from the adapter's data.
            deskSignAdapter.cancelTimer(position);
            deskSignAdapter.removePosition(position);
            deskSignAdapter.notifyItemRemoved(position);
            // Rows from the removed position onward are rebound so each takes its new position,
            // using the current tab's list size. For example, size 6 and position 2 rebinds 4
            // rows; when position equals the last index, no range refresh is issued.
            if (tabPosition == 0) {
                if (position != allList.size() - 1) {
                    deskSignAdapter.notifyItemRangeChanged(position, allList.size() - position);
                }
            } else {
                if (position != allLowList.size() - 1) {
                    deskSignAdapter.notifyItemRangeChanged(position, allLowList.size() - position);

                }
            }
            // Counts are re-fetched after a delete because the counters still reflect the earlier
            // response.
            requestNum();
        } else if (bean.getCode() == Constant.Event_Refresh_update) {
            // An update event reloads page 1 of the current tab with the loading dialog.
            requestData(true);
        } else if (bean.getCode() == Constant.Event_dev_number) {
            // Event_dev_number is posted by each request's onComplete, so the labels are redrawn
            // after that response's counters have been stored.
            getNumber();
        }
    }

    /**
     * Resets both has-more flags and pageIndex, then loads page 1 of the current tab. On tab 1 it
     * also calls requestNum, because the low-battery response updates only lowBatteryNumber and
     * leaves devNumber and applyCount untouched.
     */
    private void requestData(boolean isShow) {
        isLoadMore = true;
        isLowLoadMore = true;
        pageIndex = 1;
        if (tabPosition == 0) {
            getDeskSignListPage(isShow, 1, pageSize);
        } else {
            getLowDeskSignListPage(isShow, 1, pageSize);
            requestNum();
        }
    }

    private void requestNum() {
        // Uses the same paged endpoint as tab 0 with pageSize 1, so the response still carries the
        // totals (rows, low-power count, apply count) while returning at most one item. No list is
        // touched and no loading dialog is shown.
        HttpParams params = new HttpParams();
        params.put("locationId", areaId);
        params.put("query", queryStr);
        params.put("pageIndex", 1);
        params.put("pageSize", 1);
        httpModel.get("newtablecard/getbylocationpaged", params, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                devBean = GsonParseUtils.getInstance().fromJsonT(response, type);
                devNumber = devBean.getRows();
                lowBatteryNumber = devBean.getLowPowerCount();
                applyCount = devBean.getApplyCount();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                // The load-more footer is also closed on error, since this can run while a pull-up
                // is in progress.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The refresh header is closed on completion, and the posted Event_dev_number
                // returns to onEvent, which calls getNumber with the counters just stored.
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(1)); // 刷新区域缺电数量
                EventBus.getDefault().post(new EventBean(Constant.Event_dev_number)); // 刷新数量
            }
        });
    }

    // 更新数量
    private void getNumber() {
        // applyCount goes to the header's tvNumber, while device and low-battery counts go to the
        // tab labels.
        tvNumber.setText(applyCount + "次");
        updateTab(devNumber, lowBatteryNumber);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled. The trimmed text must be non-empty to
        // trigger a reload; otherwise a toast is shown and no request is made. Returning true
        // consumes the action, and other actions return false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            queryStr = edSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(queryStr)) {
                requestData(true);
            } else {
                ToastUtils.showShort(this, "请输入查询信息");
            }
            return true;
        }
        return false;
    }

    private void updateTab(int devNumber, int lowBatteryNumber) {
        // Fills exactly two tab labels, each with its own count.
        List<String> stringList = new ArrayList<>();
        stringList.add("电子桌牌");
        stringList.add("低电设备");
        // With fewer than two tabs, all tabs are dropped and both are rebuilt, so a partial set is
        // never kept. On the first call the tab count is 0 at i=0 and 1 at i=1, so both iterations
        // inflate and add a new tab. Later calls find both tabs by index instead. For example,
        // updateTab(12, 3) shows 12 on tab 0 and 3 on tab 1, each followed by a unit suffix.
        if (tab.getTabCount() < 2) {
            tab.removeAllTabs();
        }
        for (int i = 0; i < stringList.size(); i++) {
            // These locals shadow the header fields of the same names and refer to the views
            // inside each tab's custom layout.
            TextView tvNumber = null;
            TextView tvName = null;
            if (tab.getTabCount() < 2) {
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_devnumber_tab,
                        null, false);
                tvNumber = layout.findViewById(R.id.tvNumber);
                tvName = layout.findViewById(R.id.tvTabName);
                TabLayout.Tab newTab = tab.newTab();
                newTab.setCustomView(layout);
                tab.addTab(newTab);
            } else {
                TabLayout.Tab tabAt = tab.getTabAt(i);
                // A missing tab or custom view leaves that tab's labels unchanged.
                if (tabAt != null) {
                    LinearLayout layout = (LinearLayout) tabAt.getCustomView();
                    if (layout != null) {
                        tvNumber = layout.findViewById(R.id.tvNumber);
                        tvName = layout.findViewById(R.id.tvTabName);
                    }
                }
            }
            if (tvNumber != null) {
                if (i == 0) {
                    tvNumber.setText(devNumber + "个");
                } else {
                    tvNumber.setText(lowBatteryNumber + "个");
                }
            }
            if (tvName != null) {
                tvName.setText(stringList.get(i));
            }
        }
    }

    @Override
    public void onChildViewClick(View childView, DevBean.ListBean bean, int position) {
        // Stores the clicked item, then routes by child view ID; each destination screen receives
        // its own set of bundle keys.
        Bundle bundle = new Bundle();
        this.bean= bean;
        switch (childView.getId()) {
            case R.id.itemView:
                bundle.putParcelable("bundle_bean", bean);
                IntentUtil.get().goActivity(this, CheckSingleTableCardActivity.class, bundle);
                break;
            case R.id.tvUpdate:
                // The firmware-image screen receives the model, Bluetooth MAC, size and number of
                // the card.
                bundle.putString("Bundle_DeskSignModel", bean.getModel());
                bundle.putString("bundle_mac", bean.getBluetoothMac());
                bundle.putString("size", bean.getSize());
                bundle.putString("Bundle_DeskSignNumber", bean.getNumber());
                IntentUtil.get().goActivity(this, BleUpdateImgActivity.class, bundle);
                break;
            case R.id.tvModify:
                // The edit screen receives the full card fields plus the location ID.
                bundle.putString("bundle_id", areaId);
                bundle.putString("Bundle_DeskSignId", bean.getID());
                bundle.putString("Bundle_DeskSignNumber", bean.getNumber());
                bundle.putString("Bundle_DeskSignName", bean.getName());
                bundle.putString("Bundle_DeskSignModel", bean.getModel());
                bundle.putString("Bundle_DeskSignCustomID", bean.getCustomID());
                bundle.putString("bundle_mac", bean.getBluetoothMac());
                bundle.putString("bundle_version", bean.getFirmwareVersion());
                bundle.putString("bundle_creator", bean.getCreator());
                bundle.putString("size", bean.getSize());
                IntentUtil.get().goActivity(this, AddDeskSignActivity.class, bundle);
                break;
            case R.id.tvDelete:
                // The position is the adapter position at click time; it travels back through the
                // delete event so onEvent can remove that row.
                deleteDeskSign(position, bean.getID());
                break;
        }
    }

    // 分页
    private void getDeskSignListPage(boolean isShow, int pageIndex, int pageSize) {
        // Requests one page of this location's cards filtered by queryStr; isShow controls the
        // loading dialog. Page 1 replaces the backing list and later pages are appended.
        HttpParams params = new HttpParams();
        params.put("locationId", areaId);
        params.put("query", queryStr);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        httpModel.get("newtablecard/getbylocationpaged", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                devBean = GsonParseUtils.getInstance().fromJsonT(response, type);

                // Page 1 replaces the backing list (searchList while searching, otherwise
                // allList while tab 0 is selected). Later pages are appended by the adapter after its timers are
                // cancelled. The pageIndex used here is the parameter, not the field.
                if (isSearch) {
                    if (deskSignAdapter != null && pageIndex != 1) {
                        deskSignAdapter.cancelTimers();
                        deskSignAdapter.loadMore(devBean.getList());
                        refreshLayout.finishLoadMore(100);
                    } else {
                        searchList.clear();
                        searchList.addAll(devBean.getList());
                        deskSignAdapter.notifyDataSetChanged(searchList);
                    }
                } else {
                    if (deskSignAdapter != null && pageIndex != 1) {
                        deskSignAdapter.cancelTimers();
                        deskSignAdapter.loadMore(devBean.getList());
                        refreshLayout.finishLoadMore(100);
                    } else {
                        // Outside search, page 1 replaces allList only while tab 0 is still
                        // selected, so a response that arrives after a switch to tab 1 does not
                        // overwrite the low-battery view.
                        if (tabPosition == 0) {
                            allList.clear();
                            allList.addAll(devBean.getList());
                            deskSignAdapter.notifyDataSetChanged(allList);
                        }
                    }
                }

                // Total pages are ceil(rows / pageSize). For example, 13 rows with page size 6
                // gives 2.17, which rounds up to 3 pages, so isLoadMore turns false once page 3 is
                // received. With 0 rows, page 1 is already at or past the total of 0, so the flag
                // turns false at once.
                double page = (double) devBean.getRows() / pageSize;
                int i = (int) Math.ceil(page);
                if (pageIndex >= i) {
                    isLoadMore = false;
                }

                // Counters are stored here and drawn once the Event_dev_number posted in
                // onComplete comes back to onEvent.
                devNumber = devBean.getRows();
                lowBatteryNumber = devBean.getLowPowerCount();
                applyCount = devBean.getApplyCount();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The footer is closed, and the shared pageIndex is stepped back only when it
                // still equals the failed page and that page is not 1, so the next pull-up asks
                // for the same page again. For example, if the field is 3 and page 3 fails, it
                // becomes 2, and the next pull-up requests 3. If a refresh has reset the field to
                // 1 meanwhile, it is left alone.
                loadingDialog.dismiss();
                refreshLayout.finishLoadMore();
                if (pageIndex != 1 && DevActivity.this.pageIndex == pageIndex) {
                    DevActivity.this.pageIndex--;
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                // Performs the same footer close and page rollback as onError, for a failure
                // reported by the server.
                loadingDialog.dismiss();
                refreshLayout.finishLoadMore();
                if (pageIndex != 1 && DevActivity.this.pageIndex == pageIndex) {
                    DevActivity.this.pageIndex--;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Runs for both refresh and load-more requests, so the refresh header is closed
                // either way before the count events are posted.
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(1)); // 刷新区域缺电数量
                EventBus.getDefault().post(new EventBean(Constant.Event_dev_number)); // 刷新数量
            }
        });
    }

    // 低电设备
    private void getLowDeskSignListPage(boolean isShow, int pageIndex, int pageSize) {
        // Same paging rules as getDeskSignListPage, but against the low-power endpoint and with
        // tab 1's list and flag.
        HttpParams params = new HttpParams();
        params.put("locationId", areaId);
        params.put("query", queryStr);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        httpModel.get("newtablecard/getbylocationpaged-powerlow", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                devBeanLow = GsonParseUtils.getInstance().fromJsonT(response, type);
                List<DevBean.ListBean> list = devBeanLow.getList();
                for (DevBean.ListBean listBean : list) {
                    if (!TextUtils.isEmpty(listBean.getModel())) {
                        if (listBean.getModel().equals("S3300")) {
                            listBean.setModel("S3300");
                        } else if (listBean.getModel().equals("S3300D")) {
                            listBean.setModel("S3300D");
                        }
                    }
                }
                if (isSearch) {
                    if (deskSignAdapter != null && pageIndex != 1) {
                        deskSignAdapter.cancelTimers();
                        deskSignAdapter.loadMore(devBeanLow.getList());
                        refreshLayout.finishLoadMore(100);
                    } else {
                        searchList.clear();
                        searchList.addAll(devBeanLow.getList());
                        deskSignAdapter.notifyDataSetChanged(searchList);
                    }
                } else {
                    if (deskSignAdapter != null && pageIndex != 1) {
                        deskSignAdapter.cancelTimers();
                        deskSignAdapter.loadMore(devBeanLow.getList());
                        refreshLayout.finishLoadMore(100);
                    } else {
                        // Page 1 replaces allLowList only while tab 1 is still selected, mirroring
                        // the tab 0 check.
                        if (tabPosition == 1) {
                            allLowList.clear();
                            allLowList.addAll(devBeanLow.getList());
                            deskSignAdapter.notifyDataSetChanged(allLowList);
                        }
                    }
                }

                // Tab 1 has its own has-more flag; for example, 7 low-power rows give ceil(7/6) =
                // 2 pages.
                double page = (double) devBeanLow.getRows() / pageSize;
                int i = (int) Math.ceil(page);
                if (pageIndex >= i) {
                    isLowLoadMore = false;
                }
                // Here rows counts only low-power cards, so it becomes lowBatteryNumber while
                // devNumber and applyCount keep their earlier values.
                lowBatteryNumber = devBeanLow.getRows();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                refreshLayout.finishLoadMore();
                // Rolls back pageIndex under the same conditions as the tab 0 request.
                if (pageIndex != 1 && DevActivity.this.pageIndex == pageIndex) {
                    DevActivity.this.pageIndex--;
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                loadingDialog.dismiss();
                refreshLayout.finishLoadMore();
                if (pageIndex != 1 && DevActivity.this.pageIndex == pageIndex) {
                    DevActivity.this.pageIndex--;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(1)); // 刷新区域缺电数量
                EventBus.getDefault().post(new EventBean(Constant.Event_dev_number)); // 刷新数量
            }
        });
    }

    private void getDeskSignList(boolean isShow) {
        HttpParams params = new HttpParams();
        params.put("locationId", areaId);
        params.put("query", queryStr);
        httpModel.get("newtablecard/getbylocation", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                devBean = GsonParseUtils.getInstance().fromJsonT(response, type);
                List<DevBean.ListBean> lowList = new ArrayList<>();
                List<DevBean.ListBean> list = devBean.getList();
                for (DevBean.ListBean listBean : list) {
                    if (!TextUtils.isEmpty(listBean.getModel())) {
                        if (listBean.getModel().equals("S3300")) {
                            listBean.setModel("S3300");
                        } else if (listBean.getModel().equals("S3300D")) {
                            listBean.setModel("S3300D");
                        }
                    }

                    double bat = 0;
                    if (!TextUtils.isEmpty(listBean.getBatteryLevel())) {
                        bat = Double.valueOf(listBean.getBatteryLevel());
                    }
                    if (bat < 2.65) {
                        lowList.add(listBean);
                    }
                }

                if (isSearch) {
                    searchList.clear();
                    searchList.addAll(devBean.getList());
                    deskSignAdapter.notifyDataSetChanged(searchList);
                } else {
                    allList.clear();
                    allList.addAll(devBean.getList());
                    deskSignAdapter.notifyDataSetChanged(allList);
                }
                updateTab(devBean.getAllCount(), lowList.size());
                tvNumber.setText(devBean.getApplyCount() + "次");
                deskSignAdapter.cancelTimers();
                isLoadMore = false;
                isLowLoadMore = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(1));
            }
        });
    }

    // 删除
    private void deleteDeskSign(final int position, String id) {
        // Sends a DELETE with the loading dialog. On success the server message is toasted, and
        // the row removal is handled in onEvent through the posted position. Only onNext is
        // overridden, so failures take ResponseListener's default handling.
        httpModel.delete("tablecard/" + id, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean devBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(DevActivity.this, devBean.getMessage());
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_delete, String.valueOf(position))); // 刷新
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh)); // 刷新区域缺电数量
            }
        });
    }

    // 激活BLE
    private void activateBle(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("devui", id);
        params.put("type", "1");
        httpModel.post("newtablecard/SendCmd", params, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                bean.setComplete(true);
                tvActivite.setText("已激活");
                BaseBean devBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(DevActivity.this, devBean.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's timers are cancelled, and unregistering balances the register in initView
        // so no events reach this activity after destruction.
        deskSignAdapter.cancelTimers();
        bus.unregister(this);
    }

}
