/*
 * Shows a paged list of shared name lists from newtablecard/newnamelistdata, with pull-to-refresh,
 * manual load-more, and delete behind a confirm popup. The refresh/load-more listener and the
 * EventBus refresh event both set pageIndex and isRefresh before calling getNameLists. Its success
 * handler reads isRefresh to decide whether to clear allList before appending the new page. The
 * adapter is built once over allList on the first response and is only notified afterwards, so
 * allList must stay the same list object. A row tap stores the row and its position in fields, and
 * the confirm popup's handler later reads them to issue the delete.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.NameListAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.NameListBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the adapter's row-click listener and the confirm popup's click listener, so row
 * taps and confirm/cancel taps arrive here directly.
 */
public class SharedSceneActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<NameListBean.ListBean>,
        ConfirmPopupWindow.OnConfigWindowClickListener {
    @BindView(R.id.listScene)
    RecyclerView listScene;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private int userRole;
    private ConfirmPopupWindow confirmWindow;
    /**
     * Row last tapped in the adapter; onConfigWindow reads its ID to delete, so it must be set
     * before the popup is confirmed.
     */
    private NameListBean.ListBean nameListBean;
    /**
     * Backing list shared with NameListAdapter; it is cleared on refresh and appended to for each
     * page.
     */
    private List<NameListBean.ListBean> allList;
    /**
     * True for a first-page reload, false for load-more; it decides clear-before-append and
     * whether a failed request rolls pageIndex back.
     */
    private boolean isRefresh;
    /**
     * 1-based page number sent as pageIndex; load-more increments it before the request goes out.
     */
    private int pageIndex = 1;
    /**
     * Adapter position of the last tapped row, passed to deleteNameList to remove the row locally.
     */
    private int position;
    private EventBus bus;
    private NameListAdapter nameListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shared_scene;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("共享场景", Constant.Icon_Back);
        // Sets the default footer creator so the ClassicsFooter used for load-more is tinted with
        // the blue accent color.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            classicsFooter.setAccentColor(context.getResources().getColor(R.color.blueTv));
            return classicsFooter;
        });
        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        // With auto load-more off, the next page is fetched only when the user pulls up, not when
        // scrolling reaches the end.
        refreshLayout.setEnableAutoLoadMore(false);
        listScene.setLayoutManager(new LinearLayoutManager(this));
        allList = new ArrayList<>();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; onError/onFailed step it back if this page fails,
                // e.g. a failing page 3 returns it to 2.
                pageIndex++;
                isRefresh = false;
                getNameLists(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, and allList is cleared when that response arrives.
                pageIndex = 1;
                isRefresh = true;
                getNameLists(false);
            }
        });
        // The isRegistered guard is needed because EventBus throws on a second registration of the
        // same subscriber; onDestroy unregisters.
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void initData() {
        // The first load passes isShow true; refresh, load-more and the refresh event all pass
        // false.
        getNameLists(true);
    }

    @Override
    public void onChildViewClick(View v, NameListBean.ListBean listBean, int positon) {
        // Stored because the confirm popup fires later and has no other reference to the tapped
        // row.
        nameListBean = listBean;
        position = positon;
        switch (v.getId()) {
            case R.id.itemView:
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_bean", listBean);
                bundle.putBoolean("bundle_isShared", true);
                break;
            case R.id.tvDelete:
                // Nothing is deleted here; deletion waits for the confirm button in
                // onConfigWindow.
                confirmWindow.show("删除名单", "是否删除此名单");
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // The popup closes for any button, but only tvConfirm goes on to delete; any other button
        // just dismisses.
        confirmWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                deleteNameList(position, nameListBean.getID());
                break;
        }
    }

    /**
     * Delivered on the main thread, so pageIndex and the list are updated on the UI thread;
     * SharedSceneDetailActivity posts this code after a successful save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.getCode() == Constant.Event_Refresh) {
            pageIndex = 1;
            isRefresh = true;
            getNameLists(false);
        }
    }

    /**
     * Fetches page pageIndex with an empty query. For example, after two load-mores pageIndex is
     * 3; a refresh then resets it to 1 and replaces the three loaded pages with page 1.
     */
    private void getNameLists(boolean isShow) {
        HttpParams params = new HttpParams();
        params.put("query", "");
        params.put("pageIndex", pageIndex);
        httpModel.get("newtablecard/newnamelistdata", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                // The anonymous TypeToken subclass captures the generic BaseBean<NameListBean>
                // type, and the parsed value is used as the NameListBean itself.
                Type type = new TypeToken<BaseBean<NameListBean>>() {
                }.getType();
                NameListBean nameListBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                List<NameListBean.ListBean> list = nameListBean.getList();
                // Refresh replaces the contents; load-more keeps earlier pages and appends after
                // them.
                if (isRefresh) {
                    allList.clear();
                }
                allList.addAll(list);
                // The adapter is created on the first successful response over allList; later
                // responses only notify, since the adapter holds the same list.
                if (nameListAdapter == null) {
                    nameListAdapter = new NameListAdapter(SharedSceneActivity.this, allList);
                    listScene.setAdapter(nameListAdapter);
                    nameListAdapter.setOnChildViewClickListener(SharedSceneActivity.this);
                } else {
                    nameListAdapter.notifyDataSetChanged();
                }
            }

            // A failed load-more rolls the page back, so the next one asks for it again.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Refresh failures leave pageIndex at 1, and the pageIndex > 1 guard keeps it from
                // going below the first page.
                if (!isRefresh && pageIndex > 1) pageIndex--;
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                if (!isRefresh && pageIndex > 1) pageIndex--;
            }

            // Stops both the refresh header and the load-more footer, since this one callback
            // serves both gestures.
            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Deletes by server ID, then on success removes the row at the given position from allList
     * instead of reloading the page.
     */
    private void deleteNameList(int position, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        httpModel.delete("newtablecard/newnamelistdata", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(SharedSceneActivity.this, baseBean.getMessage());
                // Removal by index relies on position still matching the row's place in allList.
                allList.remove(position);
                nameListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the confirm popup whenever the activity leaves the foreground.
        confirmWindow.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity stops receiving
        // refresh events.
        bus.unregister(this);
    }
}
