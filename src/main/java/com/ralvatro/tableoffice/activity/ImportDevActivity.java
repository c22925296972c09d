/*
 * Lets the user pick a location and then tick devices of one model there, and returns the chosen
 * location and devices to the calling screen. initData fetches the locations, turns them into
 * RosterBean entries and opens the RosterWindow popup. Picking an entry calls onItemClick, which
 * stores the location and runs getDevs; the keyboard search action also runs getDevs. getDevs
 * loads that location's devices, filters them and shows them in DeskSignAdapter. Ticked devices
 * build up in allDevs across reloads, and the 完成 button returns allDevs with the last picked
 * location through setResult.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.DeskSignAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.LocationBean;
import com.ralvatro.tableoffice.bean.RosterBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.RosterWindow;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ImportDevActivity extends BaseActivity implements BaseRecyAdapter.OnItemClickListener, TextView.OnEditorActionListener {
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.checkAddress)
    RelativeLayout checkAddress;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.listDev)
    RecyclerView listDev;
    private RosterWindow rosterWindow;
    /**
     * ID of the location picked in the popup; it stays empty until onItemClick runs, and while it
     * is empty 完成 only shows a toast.
     */
    private String id;
    private String locationName;
    /**
     * Cached popup entries; once non-empty, tapping the address row reopens the popup without a
     * new request.
     */
    private List<RosterBean> rosters;
    private DeskSignAdapter adapter;
    /**
     * Read from the launching bundle; the value 1 makes getDevs also drop the Model.S3300D and
     * Model.S3300G devices.
     */
    private int devType;
    /**
     * Model from the launching bundle; getDevs keeps only devices whose model matches it, ignoring
     * case.
     */
    private String model;
    /**
     * Last search text; it is sent with every later getDevs call, including calls made after
     * picking another location.
     */
    private String queryStr;
    /**
     * Every device ticked so far, in the order it was ticked. This list is never cleared, so ticks
     * made under earlier locations or searches stay in it.
     */
    private List<DevBean.ListBean> allDevs;


    @Override
    public int getLayoutId() {
        return R.layout.activity_import_roster;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("选择设备", Constant.Icon_Back);
        rightTv.setText("完成");
        // The caller must put an "open_activity" bundle in the intent; both extras below are read
        // from it.
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        devType = bundle.getInt("bundle_type", 0);
        model = bundle.getString("bundle_model");
        rosterWindow = new RosterWindow(this);
        // Turning off change animations stops rows from cross-fading each time a tick triggers
        // notifyDataSetChanged.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) listDev.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        allDevs = new ArrayList<>();
        listDev.setLayoutManager(new LinearLayoutManager(this));
        edSearch.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
        getLocation();
    }

    private void getLocation() {
        httpModel.get("newtablecard/location", null, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType();
                // Moves the first "公共区域" entry to the front by swapping. For [A, B, 公共区域] the
                // result is [公共区域, B, A], so the order of the other entries is not kept.
                List<LocationBean> list = GsonParseUtils.getInstance().fromJsonTT(result, type);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getName().equals("公共区域")) {
                        Collections.swap(list, 0, i);
                        break;
                    }
                }
                rosters = new ArrayList<>();
                for (LocationBean bean : list) {
                    RosterBean rosterBean = new RosterBean();
                    rosterBean.setName(bean.getName());
                    rosterBean.setID(bean.getID());
                    rosters.add(rosterBean);
                }
                rosterWindow.setData(rosters);
                rosterWindow.setOnItemClickListener(ImportDevActivity.this);
                // An empty location list shows a toast instead of an empty popup.
                if (rosters.size() > 0) {
                    rosterWindow.show(checkAddress);
                } else {
                    ToastUtils.showShort(ImportDevActivity.this, "暂无区域");
                }
            }

            // On failure only the loading dialog is closed, and rosters keeps its previous value,
            // so the next tap on the address row requests the list again if nothing was cached.
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.checkAddress, R.id.rightTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkAddress:
                // Reuses the cached entries when there are any; otherwise it asks the server
                // again, and a successful reply opens the popup itself.
                if (rosters != null && rosters.size() > 0) {
                    rosterWindow.show(checkAddress);
                } else {
                    getLocation();
                }
                break;
            case R.id.rightTv://完成
                // Finishing needs both a picked location and at least one ticked device.
                if (!TextUtils.isEmpty(id) && !allDevs.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("bundle_locationId", id);
                    intent.putExtra("bundle_locationName", locationName);
                    // The cast works because initView creates allDevs as an ArrayList.
                    intent.putParcelableArrayListExtra("bundle_listBean", (ArrayList<? extends Parcelable>) allDevs);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showShort(this, "请选择需要投屏的设备");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the devices for the current id and queryStr, merges in earlier ticks, filters the
     * list and then creates or refreshes the adapter.
     */
    private void getDevs() {
        HttpParams params = new HttpParams();
        params.put("locationId", id);
        params.put("query", queryStr);
        httpModel.get("newtablecard/getbylocation", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                DevBean devBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                List<DevBean.ListBean> devs = devBean.getList();
                // Copies each device's tick state from allDevs, matched by ID, and sets its index
                // to its 1-based position there. If X and then Y were ticked before, a reloaded Y
                // shows index 2.
                for (DevBean.ListBean bean : devs) {
                    bean.setCardStyle(null);
                    for (int i = 0; i < allDevs.size(); i++) {
                        DevBean.ListBean listBean = allDevs.get(i);
                        if (listBean.getID().equals(bean.getID())) {
                            bean.setCheck(listBean.isCheck());
                            bean.setIndex(i + 1);
                        }
                    }
                }
                // Filters run in order: first drop devices with no model, then the two models when
                // devType is 1, then anything that doesn't match model.
                Iterator<DevBean.ListBean> iterator = devs.iterator();
                while (iterator.hasNext()) {
                    DevBean.ListBean next = iterator.next();
                    if (TextUtils.isEmpty(next.getModel())) {
                        iterator.remove();
                    }
                }

                if (devType == 1) {//不显示3300D、3300G
                    iterator = devs.iterator();
                    while (iterator.hasNext()) {
                        DevBean.ListBean next = iterator.next();
                        if (Model.S3300D.equalsIgnoreCase(next.getModel())) {
                            iterator.remove();
                        }
                    }

                    iterator = devs.iterator();
                    while (iterator.hasNext()) {
                        DevBean.ListBean next = iterator.next();
                        if (Model.S3300G.equalsIgnoreCase(next.getModel())) {
                            iterator.remove();
                        }
                    }
                }

                iterator = devs.iterator();
                while (iterator.hasNext()) {
                    DevBean.ListBean next = iterator.next();
                    if (!model.equalsIgnoreCase(next.getModel())) {
                        iterator.remove();
                    }
                }

                // The adapter and its click handler are created only once; later loads hand the
                // new list to the existing adapter.
                if (adapter == null) {
                    adapter = new DeskSignAdapter(ImportDevActivity.this, devs, 1);
                    listDev.setAdapter(adapter);
                    // The handler acts only on unticked devices, so a tick can't be undone from
                    // this list.
                    adapter.setOnChildViewClickListener((view, bean, positon) -> {
                        if (!bean.isCheck()) {
                            CheckBox checkDev = view.findViewById(R.id.checkDev);
                            bean.setCheck(!bean.isCheck());
                            checkDev.setChecked(bean.isCheck());

                            // Compares by ID so that a copy of the device already in allDevs gets
                            // updated; otherwise this device is appended.
                            if (allDevs.contains(bean)) {
                                for (int i = 0; i < allDevs.size(); i++) {
                                    DevBean.ListBean listBean = allDevs.get(i);
                                    if (bean.getID().equals(listBean.getID())) {
                                        listBean.setCheck(bean.isCheck());
                                    }
                                }
                            } else {
                                allDevs.add(bean);
                            }
                            // Sets the index to the number of ticked devices. Ticking a third
                            // device gives it index 3.
                            bean.setIndex(allDevs.size());
                            adapter.notifyDataSetChanged();

                        }
                    });
                } else {
                    adapter.notifyDataSetChanged(devs);
                }
            }
        });
    }

    /**
     * Called by the popup with the chosen RosterBean; it records the location and loads its
     * devices right away, keeping any earlier search text.
     */
    @Override
    public void onItemClick(int position, Object o, View view) {
        RosterBean bean = (RosterBean) o;
        id = bean.getID();
        locationName = bean.getName();
        tvName.setText(locationName);
        rosterWindow.dismiss();
        getDevs();
    }

    /**
     * Closes the popup and the loading dialog so neither is left open while the activity is not
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        rosterWindow.dismiss();
        loadingDialog.dismiss();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning false lets other actions keep
        // their default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            queryStr = edSearch.getText().toString().trim();
            getDevs();
            return true;
        }
        return false;
    }
}
