/*
 * Shows the areas fetched from the server and sends taps on each row to info dialogs, the edit
 * screen, the detail screen or deletion. initView reads the saved role and account id, registers
 * on the EventBus and attaches the adapter, and initData then wires pull-to-refresh and runs the
 * first fetch. getDevPosition replaces the shared list, moves the fixed-name area to the front
 * and, for the employee role, filters the list before giving it to the adapter. Bus events,
 * including the one deleteArea posts, trigger a fetch without the loading dialog.
 */
package com.ralvatro.tableoffice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.MainActivity;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.activity.CreateLocationActivity;
import com.ralvatro.tableoffice.activity.DevActivity;
import com.ralvatro.tableoffice.adapter.DevPositionAdapter;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.GatewayBean;
import com.ralvatro.tableoffice.bean.LocationBean;
import com.ralvatro.tableoffice.bean.LocationNewBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.CustomAlertDialog;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 区域列表fragment
 *
 */
public class AreaFragment extends BaseFragment implements BaseRecyAdapter.OnChildViewClickListener<LocationNewBean> {

    public static final String TAG = AreaFragment.class.getSimpleName();

    @BindView(R.id.listPosition)
    RecyclerView listPosition;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.imgAdd)
    ImageView imgAdd;

    private DevPositionAdapter adapter;
    /**
     * Current area rows. getDevPosition replaces this reference on every response, and deleteArea
     * and the count check read it.
     */
    private List<LocationNewBean> list;
    private EventBus bus;
    private MainActivity activity;
    /**
     * Role read from preferences, defaulting to 0. It decides whether the add button shows and
     * whether fetched areas are filtered.
     */
    private int userRole;
    /**
     * Per-area device responses received since the last getDevPosition call, compared with the
     * list size before redrawing.
     */
    private int count;
    /**
     * Account id from preferences, defaulting to an empty string. Filtering matches it against
     * each area's accounts string.
     */
    private String phone;

    @Override
    public int getLayoutView() {
        return R.layout.fragment_area;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        // The cast requires the host to be MainActivity and throws ClassCastException for any
        // other host. The reference then serves as the Context for preferences, the layout manager
        // and dialogs.
        activity = (MainActivity) getActivity();

        userRole = (int) SPUtils.getInstance(activity).get("Sp_UserRole", 0);
        if (userRole!=Constant.ROLE_EMPLOYEE){
            //不是访客.显示添加区域按钮
            imgAdd.setVisibility(View.VISIBLE);
        }

        phone = (String) SPUtils.getInstance(getActivity()).get("sp_userId", "");
        listPosition.setLayoutManager(new LinearLayoutManager(activity));
        bus = EventBus.getDefault();
        // The guard avoids registering twice on the same instance, which EventBus rejects with an
        // exception.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        list = new ArrayList<>();

        adapter = new DevPositionAdapter(activity, list);
        adapter.setOnChildViewClickListener(this);
        listPosition.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Pull-to-refresh fetches without the loading dialog, and the request's onComplete stops
        // the spinner.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getDevPosition(false);
        });
        //获取区域列表
        getDevPosition(true);
    }

    @OnClick({R.id.imgAdd})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.imgAdd) {
            //添加新的区域
            IntentUtil.get().goActivity(getActivity(), CreateLocationActivity.class);
        }
    }

    @Override
    public void onChildViewClick(View v, LocationNewBean bean, int position) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.wifi:
                //显示wifi 信息
                CustomAlertDialog.showNetDialog(activity, "WIFI\u7f51\u7edc\u4fe1\u606f",
                        "\u7f51\u7edc\u540d\u79f0\uff1a" + bean.getWifiName(),
                        "WIFI\u540d\u79f0\uff1a" + bean.getWIFI_SSID(),
                        "WIFI\u5bc6\u7801\uff1a" + bean.getWIFI_SSID_PWD());
                break;
            case R.id.ble_gateway:
                //显示蓝牙网关信息
                GatewayBean gateway = bean.getGateway();
                String model = gateway.getModel();
                String des;
                // When the gateway model is null or empty, the model line and the description line
                // both show the same fixed placeholder. Otherwise the description comes from
                // Model.getGatewayDes.
                if (gateway.getModel() == null || TextUtils.isEmpty(gateway.getModel())) {
                    model = "\u6682\u65e0";
                    des = "\u6682\u65e0";
                } else {
                    des = Model.getGatewayDes(model);
                }
                CustomAlertDialog.showNetDialog(activity, "\u84dd\u7259\u7f51\u5173\u4fe1\u606f",
                        "\u7f51\u5173\u540d\u79f0\uff1a" + bean.getGateway().getName(),
                        "\u7f51\u5173\u578b\u53f7\uff1a" + model,
                        "\u7f51\u5173\u5c5e\u6027\uff1a" + des);
                break;
            case R.id.tvModify:
                //修改区域
                bundle.putParcelable("bundle_bean", bean);
                IntentUtil.get().goActivity(activity, CreateLocationActivity.class, bundle);
                break;
            // The delete request goes out only for an area with zero devices and no gateway. The
            // device check runs first, so an area that has both shows only the device message.
            case R.id.tvDelete:
                // 删除区域
                if (bean.getAllNumber() != 0) {
                    //如果设备个数不为0，不能删除
                    ToastUtils.showShort(getActivity(),
                            "\u5220\u9664\u5931\u8d25\uff0c\u65e0\u6cd5\u5220\u9664\u6709\u8bbe\u5907\u7684\u533a\u57df");
                } else if (bean.getGateway() != null) {
                    //如果已经绑定了网关，不能删除
                    ToastUtils.showShort(getActivity(),
                            "\u5220\u9664\u5931\u8d25\uff0c\u65e0\u6cd5\u5220\u9664\u7ed1\u5b9a\u7f51\u5173\u7684\u533a\u57df");
                } else {
                    //删除区域
                    deleteArea(position, bean.getID());
                }
                break;
            case R.id.itemView:
                //区域详情
                bundle.putParcelable("bundle_bean", bean);
                IntentUtil.get().goActivity(activity, DevActivity.class, bundle);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.getCode() == Constant.Event_Refresh_Area) {
            getDevPosition(false);
        }else if (bean.getCode()==Constant.Event_Role_Notify){
            //切换团队
            userRole = (int) SPUtils.getInstance(activity).get("Sp_UserRole", 0);
            if (userRole!=Constant.ROLE_EMPLOYEE){
                //不是访客.显示添加区域按钮
                imgAdd.setVisibility(View.VISIBLE);
            } else {
                imgAdd.setVisibility(View.GONE);
            }

            getDevPosition(false);
        }
    }

    /**
     * 获取区域列表
     */
    private void getDevPosition(boolean isShow) {
        // Resets the response counter that getDeskSignList compares against the list size.
        count = 0;
        httpModel.get("newtablecard/location-new", null, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {

                Type type = new TypeToken<BaseBean<List<LocationNewBean>>>() {
                }.getType();
                // Assigns a new list object to the field instead of filling the list the adapter
                // was built with.
                list = GsonParseUtils.getInstance().fromJsonTT(result, type);

                //交换列表，始终将公共区域摆到第一位
                for (int i = 0 ; i<list.size();i++){
                    LocationNewBean locationNewBean1 = list.get(i);
                    if ( locationNewBean1.getName().equals("\u516c\u5171\u533a\u57df")){
                        // This swaps rather than moves: for [A, B, P], where P has the matching
                        // name, the result is [P, B, A], so the old first item takes P's slot. The
                        // break moves only the first match.
                        Collections.swap(list,0,i);
                        break;
                    }
                }

                //如果当前团队角色是访客，只显示公共区域/和给自己分配了区域
                if (userRole==Constant.ROLE_EMPLOYEE) {
                    // Iterator removal keeps the loop valid while deleting, and the fixed-name
                    // area is always kept. Any other area stays only if its accounts string is
                    // non-empty and contains the account id as a substring. For example, accounts
                    // "a1,b2" with id "b2" keeps the row.
                    Iterator<LocationNewBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        LocationNewBean next = iterator.next();
                        if (!next.getName().equals("\u516c\u5171\u533a\u57df")) {
                            //如果不是公共区域，根据账号ID过滤是否分配给访客了
                            if (!(!TextUtils.isEmpty(next.getAccounts())&&next.getAccounts().contains(phone))){
                                //如果没有这个给这个区域分配用户。或者分配用户中不包含该账号.移除该元素
                                iterator.remove();
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged(list);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 获取区域的设备列表并统计在线设备数
     */
    private void getDeskSignList(LocationBean bean,String id) {
        // Requests every device of one area with an empty query, then writes the totals into the
        // given bean.
        HttpParams params = new HttpParams();
        params.put("locationId", id);
        params.put("query", "");

        httpModel.get("newtablecard/getbylocation", params, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                count+=1;
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                DevBean devBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                // The total comes from the server's count, while the online number is counted here
                // from each device's signal.
                bean.setAllNumber(devBean.getAllCount());
                int number = 0;
                List<DevBean.ListBean> dev = devBean.getList();
                for (DevBean.ListBean listBean : dev) {
                    // An empty signal counts as 0 and so as offline. Non-numeric text makes
                    // Integer.valueOf throw NumberFormatException.
                    int signal = 0;
                    if (!TextUtils.isEmpty(listBean.getSignal())){
                        signal = Integer.valueOf(listBean.getSignal());
                    }
                    // A device is online when its signal is non-zero and above -100: -80 counts,
                    // while -100 and 0 do not.
                    if (signal != 0 && signal > -100) {
                        ++number;
                    }
                }
                bean.setOnLineNumber(number);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Redraws only once the received responses equal the current list size, so a batch
                // of per-area calls leads to one refresh.
                if (count==list.size()){
                    adapter.notifyDataSetChanged(list);
                }
            }
        });
    }

    /**
     * 删除区域
     */
    private void deleteArea(int pos, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        httpModel.delete("newtablecard/location", map, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(getActivity(), baseBean.getMessage());
                // Removes the tapped row locally first. The event posted below then reaches this
                // subscribed fragment, which fetches the whole list again.
                list.remove(pos);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Area));
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the base class's loading dialog so it does not stay visible after the fragment
        // stops mid-request.
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no bus events reach the destroyed fragment.
        bus.unregister(this);
    }


}
