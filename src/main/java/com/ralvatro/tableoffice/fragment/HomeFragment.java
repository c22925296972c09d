/*
 * Shows the home screen: a paged list of desk signs for the location picked in a spinner, header
 * counts, and a prompt to name gateways. initData reads the saved location, loads the locations
 * into the spinner, checks gateways and requests page 1. Picking a location, pulling to refresh,
 * loading more and EventBus events all reload through getDeskSignListPage, which shares pageIndex,
 * allList and adapter with onEvent. initView must run before initData, because it creates
 * confirmWindow and registers for events that the requests and callbacks use.
 */
package com.ralvatro.tableoffice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.MainActivity;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.activity.AddDeskSignActivity;
import com.ralvatro.tableoffice.activity.BleUpdateImgActivity;
import com.ralvatro.tableoffice.activity.CheckSingleTableCardActivity;
import com.ralvatro.tableoffice.activity.GatewayActivity;
import com.ralvatro.tableoffice.activity.HelpActivity;
import com.ralvatro.tableoffice.activity.ModifyGatewayNameActivity;
import com.ralvatro.tableoffice.activity.PhotoManageActivity;
import com.ralvatro.tableoffice.activity.TemplateManageActivity;
import com.ralvatro.tableoffice.activity.WifiManagerActivity;
import com.ralvatro.tableoffice.adapter.DeskSignAdapter;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.GatewayBean;
import com.ralvatro.tableoffice.bean.HomeCountBean;
import com.ralvatro.tableoffice.bean.LocationBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles row-button clicks from DeskSignAdapter and the confirm button of the gateway-naming
 * popup.
 */
public class HomeFragment extends BaseFragment implements BaseRecyAdapter.OnChildViewClickListener<DevBean.ListBean>, ConfirmPopupWindow.OnConfigWindowClickListener {

    @BindView(R.id.spinner_position)
    NiceSpinner spinner_position;
    @BindView(R.id.listDev)
    RecyclerView listDev;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvGateNumber)
    TextView tvGateNumber;
    @BindView(R.id.tvAreaNumber)
    TextView tvAreaNumber;
    @BindView(R.id.tvNameNumber)
    TextView tvNameNumber;
    @BindView(R.id.tvTemplateNumber)
    TextView tvTemplateNumber;
    @BindView(R.id.tvWifiNumber)
    TextView tvWifiNumber;
    @BindView(R.id.tvCreateAddress)
    TextView tvCreateAddress;

    public static final String TAG = "HomeFragment";

    private MainActivity activity;
    private TextView tvActivite;
    private ConfirmPopupWindow confirmWindow;

    /**
     * Page numbers are 1-based; load more increments this before requesting, and a failed request
     * rolls it back.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request; also the divisor when the total page count is worked out.
     */
    private int pageSize = 7;

    /**
     * Selected location id, saved in SPUtils under "locationId" with an empty-string default, and
     * sent with every page request.
     */
    private String locationId;
    private String userName;
    /**
     * Locations in the order the spinner shows them, so a spinner position is used directly as an
     * index here.
     */
    private List<LocationBean> data;
    private DeskSignAdapter adapter;
    private DevBean devBean;
    /**
     * Rows of the most recently loaded page only; a load-more response replaces it with the new
     * page.
     */
    private List<DevBean.ListBean> allList;
    /**
     * Row clicked last; activateBle's success callback marks this row complete.
     */
    private DevBean.ListBean bean;
    /**
     * After getGateList it holds only gateways with state 1 whose name equals their number, the
     * list handed to ModifyGatewayNameActivity.
     */
    private List<GatewayBean> gateways;

    @Override
    public int getLayoutView() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // titleBar comes from BaseFragment; the home layout brings its own header.
        titleBar.setVisibility(View.GONE);
        activity = (MainActivity) getActivity();
        listDev.setLayoutManager(new LinearLayoutManager(getActivity()));
        confirmWindow = new ConfirmPopupWindow(getActivity());
        confirmWindow.setOnConfigWindowClickListener(this);

        // Registers only when not already registered, since EventBus rejects registering the same
        // subscriber twice.
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void initData() {
        // Read before the first page request so the list opens on the location chosen last time.
        locationId = (String) SPUtils.getInstance(activity).get("locationId", "");
        getAddress();
        getGateList();
        pageIndex = 1;
        // First load passes true for isShow; refresh and event reloads pass false.
        getDeskSignListPage(true, pageIndex, pageSize);
        setPullRefresher();
        if (refreshLayout.getState() == RefreshState.Refreshing) {
        }

        data = new ArrayList<>();
        spinner_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the spinner fetches locations again only while none have been loaded.
                if (data.size() == 0) {
                    getAddress();
                }
            }
        });
        spinner_position.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            // Saves the new location and reloads from page 1, dropping any pages already appended.
            locationId = data.get(position).getID();
            SPUtils.getInstance(activity).put("locationId", locationId);
            pageIndex = 1;
            getDeskSignListPage(true, pageIndex, pageSize);
        });
    }


    private void setPullRefresher() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts at page 1.
                pageIndex = 1;
                getDeskSignListPage(false, pageIndex, pageSize);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; getDeskSignListPage restores it if this page fails.
                pageIndex++;
                getDeskSignListPage(false, pageIndex, pageSize);
            }
        });
    }

    /**
     * Area, template and scenes set the matching control on MainActivity checked instead of
     * starting an activity; the others open screens.
     */
    @OnClick({R.id.tvCreateAddress, R.id.img, R.id.relaGateway, R.id.relaArea, R.id.relaTemplate, R.id.relaScenes, R.id.tvCreateTemplate, R.id.relaWifi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img:
                // Started for a result with Constant.Request_Code_Switch_Fragment, unlike the
                // other screens here.
                IntentUtil.get().goActivityResult(getActivity(), HelpActivity.class, Constant.Request_Code_Switch_Fragment);
                break;
            case R.id.relaGateway:
                IntentUtil.get().goActivity(getActivity(), GatewayActivity.class);
                break;
            case R.id.relaArea:
                activity.area.setChecked(true);
                break;
            case R.id.relaTemplate:
                activity.template.setChecked(true);
                break;
            case R.id.relaScenes:
                activity.scenes.setChecked(true);
                break;
            case R.id.tvCreateTemplate:
                IntentUtil.get().goActivity(activity, TemplateManageActivity.class);
                break;
            case R.id.relaWifi:
                IntentUtil.get().goActivity(getActivity(), WifiManagerActivity.class);
                break;
            case R.id.tvCreateAddress:
                IntentUtil.get().goActivity(getActivity(), PhotoManageActivity.class);
                break;
        }
    }

    @Override
    public void onChildViewClick(View v, DevBean.ListBean bean, int position) {
        Bundle bundle = new Bundle();
        // Kept so activateBle's callback can update this row.
        this.bean = bean;
        switch (v.getId()) {
            case R.id.itemView:
                //查看桌牌信息
                bundle.putParcelable("bundle_bean", bean);
                IntentUtil.get().goActivity(getActivity(), CheckSingleTableCardActivity.class, bundle);
                break;
            case R.id.tvModify:
                // AddDeskSignActivity receives every field it needs as separate strings, not the
                // parcelable bean.
                bundle.putString("Bundle_DeskSignId", bean.getID());
                bundle.putString("Bundle_DeskSignNumber", bean.getNumber());
                bundle.putString("Bundle_DeskSignName", bean.getName());
                bundle.putString("Bundle_DeskSignModel", bean.getModel());
                bundle.putString("Bundle_DeskSignCustomID", bean.getCustomID());
                bundle.putString("bundle_mac", bean.getBluetoothMac());
                bundle.putString("bundle_version", bean.getFirmwareVersion());
                bundle.putString("bundle_creator", bean.getCreator());
                bundle.putString("size", bean.getSize());
                IntentUtil.get().goActivity(getActivity(), AddDeskSignActivity.class, bundle);
                break;
            case R.id.tvStickTop:
                stickTop(bean);
                break;
            case R.id.tvUpdate:
                bundle.putString("Bundle_DeskSignModel", bean.getModel());
                bundle.putString("bundle_mac", bean.getBluetoothMac());
                bundle.putString("size", bean.getSize());
                bundle.putString("Bundle_DeskSignNumber", bean.getNumber());
                IntentUtil.get().goActivity(getActivity(), BleUpdateImgActivity.class, bundle);
                break;
            case R.id.tvDelete:
                deleteDeskSign(position, bean.getID());
                break;
            case R.id.tvActivite:
                // Kept so activateBle's success callback can relabel this button.
                tvActivite = (TextView) v;
                activateBle(bean.getNumber());
                break;
        }
    }

    //置顶卡片
    private void stickTop(DevBean.ListBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("cardNumber", bean.getNumber());
        // Toggles pinning: an empty topping time means not pinned, so bTop is "true"; any other
        // value, for example a time string, sends "false".
        params.put("bTop", "".equals(bean.getToppingTime()) ? "true" : "false");
        httpModel.post("card/UpdateToppingStatu", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                // onEvent handles Event_Refresh by reloading page 1, which shows the new order.
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
            }
        });
    }


    @Override
    public void onConfigWindow(View view) {
        // Dismissed for every button; only the confirm button then opens the rename screen.
        confirmWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                Bundle bundle = new Bundle();
                // Passes the filtered gateways, so the rename screen sees only the unnamed,
                // state-1 ones.
                bundle.putParcelableArrayList("bundle_listBean", (ArrayList) gateways);
                IntentUtil.get().goActivity(getActivity(), ModifyGatewayNameActivity.class, bundle);
                break;
        }
    }


    /**
     * The default EventBus, set in initView and unregistered in onDestroy.
     */
    private EventBus bus;

    //页面刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
         // Runs on the main thread, so views and the adapter are touched directly.
         if (bean.getCode() == Constant.Event_Refresh) {
            pageIndex = 1;
            getDeskSignListPage(false, pageIndex, pageSize);
        } else if (bean.getCode() == Constant.Event_Refresh_Wifi_List||bean.getCode() == Constant.Event_Refresh_NameList||bean.getCode() == Constant.Event_Refresh_Template||bean.getCode() == Constant.Event_Refresh_Area||bean.getCode() == Constant.Event_Refresh_Gateway) {
             getNumbers(false);
             if (bean.getCode() == Constant.Event_Refresh_Area) {
                 getAddress();
             }
        }else if (bean.getCode()==Constant.Event_Role_Notify){
             // Any role other than 2, including the default 0, shows the create-address view.
             if ((int) SPUtils.getInstance(activity).get("Sp_UserRole",0)!=2){
                 tvCreateAddress.setVisibility(View.VISIBLE);
             }
             userName = (String) SPUtils.getInstance(getActivity()).get("sp_username", "");
             // Keeps only rows created by the current user; a row with an empty creator is removed
             // too. With user "a" and creators "a", "b" and "", only the first row stays.
             if (allList != null) {
                 for (Iterator<DevBean.ListBean> iterator = allList.iterator();iterator.hasNext(); ){
                     DevBean.ListBean next = iterator.next();
                     if (!TextUtils.isEmpty(next.getCreator())){
                         if (!userName.equals(next.getCreator())){
                             iterator.remove();
                         }
                     }else {
                         iterator.remove();
                     }

                 }
                 // With no adapter yet the filtered rows get a new one; otherwise row timers are
                 // cancelled before the adapter is given the filtered list.
                 if (adapter==null){
                     adapter = new DeskSignAdapter(getActivity(), allList);
                     listDev.setAdapter(adapter);
                     adapter.setOnChildViewClickListener(this);

                 }else {
                     adapter.cancelTimers();
                     adapter.notifyDataSetChanged(allList);
                 }
             }


         }else if (bean.getCode()==Constant.Event_Refresh_update){
             // Reloads counts and page 1 with the loading indicator shown.
             getNumbers(false);
             pageIndex = 1;
             getDeskSignListPage(true, pageIndex, pageSize);

         }else if (bean.getCode()==Constant.Event_Refresh_delete){
             getNumbers(false);
             //删除position位置item

             int position = Integer.parseInt(bean.getMessage());
             // The row's timer is stopped before the row leaves the adapter.
             adapter.cancelTimer(position);
             adapter.removePosition(position);

             adapter.notifyItemRemoved(position);

             // The range notification is skipped when the removed position was the last row of
             // the adapter.
             if(position != adapter.getItemCount()){
                 // Rebinds the rows that moved up. With 5 rows and position 2 removed, the count
                 // becomes 4, so rows 2 and 3 are refreshed.
                 adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
             }


         }
    }


    /**
     * Fetches the header counts; each is shown as a number up to 99, and any larger value as
     * "99+", so 99 shows "99" and 100 shows "99+".
     */
    private void getNumbers(boolean isShow) {

        httpModel.get("newtablecard/home-count", null, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<HomeCountBean>>() {
                }.getType();
                HomeCountBean bean = GsonParseUtils.getInstance().fromJsonT(result, type);
                tvAreaNumber.setText(bean.getLocationCount() > 99 ? "99+" : bean.getLocationCount() + "");
                tvNameNumber.setText(bean.getNameListCount() > 99 ? "99+" : bean.getNameListCount() + "");
                tvGateNumber.setText(bean.getGatewayCount() > 99 ? "99+" : bean.getGatewayCount() + "");
                tvTemplateNumber.setText(bean.getCardTemplateCount() > 99 ? "99+" : bean.getCardTemplateCount() + "");
                // Written as <= 99 with swapped branches, it gives the same result as the other
                // four counts.
                tvWifiNumber.setText(bean.getWifiCount() <= 99 ? bean.getWifiCount() + "" : "99+");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Ends a pull-to-refresh even when only the counts were requested.
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Requests one page of desk signs for locationId with an empty query. Page 1, or no adapter
     * yet, builds a new adapter; any later page is appended to the existing one.
     */
    private void getDeskSignListPage(boolean isShow, int index, int size) {
        HttpParams params = new HttpParams();
        params.put("locationId", locationId, new boolean[0]);
        params.put("query", "", new boolean[0]);
        params.put("pageIndex", index, new boolean[0]);
        params.put("pageSize", size, new boolean[0]);

        httpModel.get("newtablecard/getbylocationpaged", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                devBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                userName = (String) SPUtils.getInstance(getActivity()).get("sp_username", "");
                allList = devBean.getList();
                // Append path: running timers are cancelled, the page is added, and the footer
                // closes after a 100 ms delay.
                if (adapter != null && index != 1) {
                    adapter.cancelTimers();
                    adapter.loadMore(allList);
                    refreshLayout.finishLoadMore(100);
                } else {
                    // A fresh adapter replaces the old one, whose timers are cancelled first.
                    if (adapter != null) {
                        adapter.cancelTimers();
                    }
                    adapter = new DeskSignAdapter(getActivity(), allList);
                    listDev.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(HomeFragment.this);
                }
                // Cast to double so the division keeps its fraction. With 15 rows and size 7, 15/7
                // is about 2.14, ceil gives 3 pages, and load more stays on while index is below
                // 3; with 0 rows the total is 0 and load more turns off.
                double count = (double) devBean.getRows() / size;
                int total = (int) Math.ceil(count);
                refreshLayout.setEnableLoadMore(index < total);
                // Counts are reloaded after each successful page.
                getNumbers(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                getNumbers(false);
                refreshLayout.finishLoadMore();
                // Rolls back only the page this request advanced to, and only if no newer request
                // has moved pageIndex: a failed page 3 returns pageIndex to 2, and page 1 is never
                // rolled back.
                if (index > 1 && pageIndex == index) {
                    pageIndex = index - 1;
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Same recovery as onError for responses the server reports as failed.
                super.onFailed(code,message);
                loadingDialog.dismiss();
                getNumbers(false);
                refreshLayout.finishLoadMore();
                if (index > 1 && pageIndex == index) {
                    pageIndex = index - 1;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                // Posts an event with code 1 from onComplete of every list request.
                EventBus.getDefault().post(new EventBean(1));

            }
        });
    }

    /**
     * The request path is "tablecard/" plus the id passed in. On success it posts
     * Event_Refresh_delete with the row position, and onEvent removes the row from the adapter.
     */
    private void deleteDeskSign(int position, String number) {
        httpModel.delete("tablecard/" + number, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(getActivity(), baseBean.getMessage());
                // The position travels as text in the event message; onEvent parses it back.
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_delete,String.valueOf(position)));

            }
        });

    }


    /**
     * Sends command type "1" to the card number given as devui. On success it marks the row held
     * in bean complete and relabels the button held in tvActivite, both set by onChildViewClick.
     */
    private void activateBle(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("devui", id);
        params.put("type", "1");
        httpModel.post("newtablecard/SendCmd", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                bean.setComplete(true);
                tvActivite.setText("已激活");
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(getActivity(), baseBean.getMessage());

            }
        });
    }



    /**
     * Loads gateways without a loading indicator and keeps only the online ones (state 1) still
     * named by their own number.
     */
    private void getGateList() {
        httpModel.get("newtablecard-2021-luoji/gateways", null, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<GatewayBean>>>() {
                }.getType();
                gateways = GsonParseUtils.getInstance().fromJsonTT(result, type);
                // True only if at least one gateway survives the filter. For example, state-1
                // gateways named "G1"/"G1" and "Hall"/"G2" leave just the first, and the prompt
                // shows.
                boolean bName = false;
                for (Iterator<GatewayBean> iterator = gateways.iterator(); iterator.hasNext(); ) {
                    GatewayBean next = iterator.next();
                    if (next.getGatewayState() == 1) {
                        // Any gateway whose name differs from its number is treated as already
                        // named and removed.
                        if (next.getName().equals(next.getNumber())) {
                            bName = true;
                        } else {
                            iterator.remove();
                        }
                    } else {
                        iterator.remove();
                    }
                }

                if (bName) {
                    // The popup's confirm button opens ModifyGatewayNameActivity with the filtered
                    // list, through onConfigWindow.
                    confirmWindow.show("温馨提示", "　　发现您有未命名的网关，为方便使用，请设置网关的名称");
                }
            }
        });
    }


    /**
     * Loads locations, fills the spinner with their names in list order, and shows the saved
     * location's name when its id matches.
     */
    private void getAddress() {
        httpModel.get("newtablecard/location", null, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                // The dialog is closed here even though this request passes false for isShow.
                loadingDialog.dismiss();
                Type type = new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType();
                data = GsonParseUtils.getInstance().fromJsonTT(result, type);
                List<String> addressList = new ArrayList<>();
                // An empty location list leaves the spinner as it was.
                if (data.size() > 0) {
                    String defaultText = "";
                    for (LocationBean bean : data) {
                        // If no id matches locationId, defaultText stays empty and the spinner
                        // keeps the text that attachDataSource gives it.
                        if (bean.getID().equals(locationId)) {
                            defaultText = bean.getName();
                        }
                        addressList.add(bean.getName());
                    }
                    spinner_position.attachDataSource(addressList);
                    if (defaultText != null && !TextUtils.isEmpty(defaultText)) {
                        spinner_position.setText(defaultText);
                    }
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Row timers would otherwise keep running after the fragment is gone.
            adapter.cancelTimers();
        }
        // Pairs with the register call in initView so events stop reaching a destroyed fragment.
        bus.unregister(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes the gateway popup when the fragment leaves the screen, so it does not stay open
        // after the fragment stops.
        confirmWindow.dismiss();
    }
}
