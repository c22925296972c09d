/*
 * Lets the user pick one device of a given model at a chosen location and returns it to the
 * calling screen. initData fetches the locations and opens a popup. Choosing a location stores its
 * id and calls getDevs, which also runs again when the keyboard's search key is pressed, using the
 * trimmed query. getDevs keeps only devices whose model matches the bundle_model extra, ignoring
 * case, and row clicks keep a single selection in allDevs. The done button returns allDevs as a
 * parcelable list with RESULT_OK once a location is set and a device is picked.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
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
import com.ralvatro.tableoffice.adapter.BleDeskSignAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.LocationBean;
import com.ralvatro.tableoffice.bean.RosterBean;
import com.ralvatro.tableoffice.constant.Constant;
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

public class ImportBleActivity extends BaseActivity implements BaseRecyAdapter.OnItemClickListener, TextView.OnEditorActionListener {

    @BindView(R.id.checkAddress)
    RelativeLayout checkAddress;

    @BindView(R.id.edSearch)
    EditText edSearch;

    @BindView(R.id.listDev)
    RecyclerView listDev;
    @BindView(R.id.tvName)
    TextView tvName;

    /**
     * Must be supplied by the caller, since getDevs compares every device's model against it.
     */
    private String model;// 显示类型
    private String id;// 地址id
    private String locationName;// 地址名称
    /**
     * Null until the location request succeeds; the address row checks this before reopening the
     * popup.
     */
    private List<RosterBean> rosters;
    private RosterWindow rosterWindow;
    /**
     * Holds the selected device; row clicks clear it first, so it has at most one entry.
     */
    private List<DevBean.ListBean> allDevs;

    private BleDeskSignAdapter adapter;
    private String queryStr;
    /**
     * The list from the latest fetch; the click handler walks this list rather than the one the
     * adapter was built with.
     */
    private List<DevBean.ListBean> currentDevs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_import_roster;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("选择设备", Constant.Icon_Back);
        rightTv.setText("完成");

        rosterWindow = new RosterWindow(this);

        //避免recycleView设置动态变化false
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) listDev.getItemAnimator();
        if (null != itemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false);
        }

        model = getIntent().getStringExtra("bundle_model");

        allDevs = new ArrayList<>();
        listDev.setLayoutManager(new LinearLayoutManager(this));
        edSearch.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
        httpModel.get("newtablecard/location", null, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType();
                List<LocationBean> list = GsonParseUtils.getInstance().fromJsonTT(result, type);
                for (int i = 0; i < list.size(); i++) {
                    // Moves the first entry named 公共区域 to the front by swapping: if it sits at
                    // index 3, the former first entry goes to index 3 and the rest stay where they
                    // are.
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
                rosterWindow.setOnItemClickListener(ImportBleActivity.this);
                // The popup opens by itself only when at least one location came back.
                if (rosters.size() > 0) {
                    rosterWindow.show(checkAddress);
                } else {
                    ToastUtils.showShort(ImportBleActivity.this, "暂无区域");
                }

            }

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
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.checkAddress:
                if (rosters != null && rosters.size() > 0) {
                    rosterWindow.show(checkAddress);
                } else {
                    ToastUtils.showShort(this, "暂无区域");
                }
                break;
            case R.id.rightTv:
                // Finishing needs both a chosen location id and a selected device; otherwise a
                // prompt is shown and the screen stays open.
                if (!TextUtils.isEmpty(id) && !allDevs.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("bundle_listBean", (ArrayList) allDevs);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showShort(this, "请选择需要投屏的设备");
                }
                break;
        }
    }

    private void getDevs() {
        HttpParams params = new HttpParams();
        params.put("locationId", id);
        // queryStr is null until the first search, and the last search text is kept when the
        // location changes.
        params.put("query", queryStr);
        httpModel.get("newtablecard/getbylocation", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                DevBean devBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                List<DevBean.ListBean> devs = devBean.getList();
                // Filters in place through the iterator, so devs then holds only devices of the
                // requested model.
                for (Iterator<DevBean.ListBean> it = devs.iterator(); it.hasNext(); ) {
                    DevBean.ListBean value = it.next();
                    if (!model.equalsIgnoreCase(value.getModel())) {
                        it.remove();
                    }
                }
                currentDevs = devs;
                // The adapter and its click handler are created on the first successful fetch
                // only; later fetches just pass it the new list.
                if (adapter == null) {
                    adapter = new BleDeskSignAdapter(ImportBleActivity.this, devs, 1);
                    listDev.setAdapter(adapter);
                    adapter.setTemplateEnable(false);
                    adapter.setOnChildViewClickListener((view, bean, po) -> {
                        // Single selection: the list is cleared, the clicked device is checked and
                        // every device in currentDevs with a different ID is unchecked. allDevs
                        // holds exactly one entry after the add, so setIndex always receives 1.
                        allDevs.clear();
                        CheckBox checkDev = view.findViewById(R.id.checkDev);
                        bean.setCheck(true);
                        checkDev.setChecked(bean.isCheck());
                        for (int i = 0; i < currentDevs.size(); i++) {
                            DevBean.ListBean b = currentDevs.get(i);
                            if (!bean.getID().equals(b.getID())) {
                                b.setCheck(false);
                            }
                        }
                        allDevs.add(bean);
                        bean.setIndex(allDevs.size());
                        adapter.notifyDataSetChanged(currentDevs);
                    });
                } else {
                    adapter.notifyDataSetChanged(devs);
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, Object o, View view) {
        RosterBean bean = (RosterBean) o;
        // Picking a location records it and fetches its devices at once. allDevs is not cleared
        // here, so an earlier pick stays selected until another row is clicked.
        id = bean.getID();
        locationName = bean.getName();
        tvName.setText(locationName);

        rosterWindow.dismiss();
        getDevs();
    }

    @Override
    protected void onStop() {
        // Hides the popup and the loading dialog whenever the screen stops.
        super.onStop();
        rosterWindow.dismiss();
        loadingDialog.dismiss();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action triggers a fetch and is reported as handled; other actions return
        // false so default handling runs.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH://搜索
                queryStr = edSearch.getText().toString().trim();
                getDevs();
                return true;
            default:
                break;
        }
        return false;
    }
}
