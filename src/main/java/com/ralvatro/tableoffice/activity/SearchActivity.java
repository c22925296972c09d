/*
 * Lists desk signs that match a typed query and lets the user open, edit or delete each one. The
 * full list loads when the screen starts; the search key, pull to refresh and Cancel all call
 * getDeskSignList, which reads the current queryStr. Every response rewrites device models,
 * replaces allList and either creates the adapter or refreshes it, and every load posts an
 * EventBean when it completes. Row taps are routed by child view id to the detail screen, the edit
 * screen or a server delete, and a delete also removes the row locally and broadcasts a refresh
 * event.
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
import com.ralvatro.tableoffice.adapter.DeskSignAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<DevBean.ListBean> {

    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.deskSingList)
    RecyclerView deskSingList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created on the first response and reused afterwards.
     */
    private DeskSignAdapter adapter;
    /**
     * The last submitted search text; null before the first search and "" after Cancel.
     */
    private String queryStr;
    /**
     * The list the adapter shows; delete positions index into it.
     */
    private List<DevBean.ListBean> allList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("设备搜索", Constant.Icon_Back);

        // Only the IME search action is handled and consumed; other actions return false so that
        // default handling goes on.
        edSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                queryStr = edSearch.getText().toString().trim();
                // Text that is empty after trimming shows a toast and sends no request.
                if (!TextUtils.isEmpty(queryStr)) {
                    getDeskSignList(true);
                } else {
                    ToastUtils.showShort(this, "请输入查询信息");
                }
                return true;
            }
            return false;
        });
        deskSingList.setLayoutManager(new LinearLayoutManager(this));


    }


    @Override
    public void initData() {
        // Pull to refresh repeats the current query without the loading dialog.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getDeskSignList(false);
        });
        getDeskSignList(true);
    }


    @OnClick({R.id.tvCancel})
    public void onViewClicked() {
        // Clears both the field and queryStr before reloading, so the request goes out with an
        // empty query.
        edSearch.setText("");
        queryStr = "";
        getDeskSignList(true);
    }

    @Override
    public void onChildViewClick(View view, DevBean.ListBean data, int position) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.itemView:
                bundle.putParcelable("bundle_bean", data);
                IntentUtil.get().goActivity(this, CheckSingleTableCardActivity.class, bundle);
                break;
            case R.id.tvDelete:
                // The record ID is sent as the "number" argument and becomes part of the delete
                // path.
                deleteDeskSign(position, data.getID());
                break;
            case R.id.tvModify:
                // The edit screen gets each field as a separate extra, with the MAC and size.
                bundle.putString("Bundle_DeskSignId", data.getID());
                bundle.putString("Bundle_DeskSignNumber", data.getNumber());
                bundle.putString("Bundle_DeskSignName", data.getName());
                bundle.putString("Bundle_DeskSignModel", data.getModel());
                bundle.putString("Bundle_DeskSignCustomID", data.getCustomID());
                bundle.putString("bundle_mac", data.getBluetoothMac());
                bundle.putString("size", data.getSize());
                IntentUtil.get().goActivity(this, AddDeskSignActivity.class, bundle);
                break;
        }
    }


    /**
     * 获取桌牌列表
     *
     * @param isShow 是否显示加载框
     */
    private void getDeskSignList(boolean isShow) {
        HttpParams params = new HttpParams();
        params.put("locationId", "");//查询条件桌牌
        params.put("query", queryStr);//查询条件
        httpModel.get("newtablecard/getbylocation", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                DevBean devBean = GsonParseUtils.getInstance().fromJsonT(response, type);
                for (DevBean.ListBean datum : devBean.getList()) {
                    // Every non-empty model that does not contain "S3302D" is replaced with
                    // "S3300D" before it is shown, e.g. "S3300" becomes "S3300D".
                    if (!TextUtils.isEmpty(datum.getModel()) && !datum.getModel().contains("S3302D")) {
                        datum.setModel("S3300D");
                    }
                }
                allList = devBean.getList();
                // The adapter is built only once; later loads pass the new list to
                // notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new DeskSignAdapter(SearchActivity.this, allList);
                    deskSingList.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(SearchActivity.this);
                } else {
                    adapter.notifyDataSetChanged(allList);
                }

            }

            @Override
            public void onComplete() {
                // Runs after each load: it stops the refresh animation and posts an EventBean with
                // 1.
                super.onComplete();
                refreshLayout.finishRefresh();
                EventBus.getDefault().post(new EventBean(1));
            }
        });
    }

    /**
     * 删除设备
     *
     * @param position 第几个
     * @param number   编号
     */
    private void deleteDeskSign(int position, String number) {
        // Sends DELETE to tablecard/ followed by the ID; the local list changes only in onNext.
        httpModel.delete("tablecard/" + number, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(SearchActivity.this, baseBean.getMessage());
                // The position comes from the click, so it assumes allList has not changed while
                // the request was in flight.
                allList.remove(position);
                adapter.notifyItemRemoved(position);
                // Rows after the removed one are rebound so that their positions stay correct,
                // e.g. deleting position 2 of 5 leaves 4 and refreshes the range (2, 2); deleting
                // position 4 leaves 4, so that step is skipped.
                if (position != allList.size()) { // 如果移除的是最后一个，忽略
                    adapter.notifyItemRangeChanged(position, allList.size() - position);
                }
                //删除成功后发送通知
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh));
            }
        });
    }


    //激活
    private void activateBle(String id) {
        // Posts the device id as "devui" with type "1" to SendCmd and shows the server message.
        Map<String, String> params = new HashMap<>();
        params.put("devui", id);
        params.put("type", "1");
        httpModel.post("newtablecard/SendCmd", params, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(response, BaseBean.class);
                ToastUtils.showShort(SearchActivity.this, bean.getMessage());
            }

        });
    }
}
