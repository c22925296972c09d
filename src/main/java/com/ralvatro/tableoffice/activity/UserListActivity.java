/*
 * Shows the company's employee list, loaded from the server at start, on pull-to-refresh and on a
 * refresh-list event from EventBus. A tap on a row stores that user and its position, then either
 * asks for confirmation before deleting or opens the edit screen for a result. The bus is
 * registered in initView and unregistered in onDestroy, where pending OkGo requests are also
 * cancelled.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.UserListAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.UserBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @packAge：com.ralvatro.tableoffice.activity
 * @describe：用户列表页面
 */

public class UserListActivity extends BaseActivity implements ConfirmPopupWindow.OnConfigWindowClickListener, BaseRecyAdapter.OnChildViewClickListener<UserBean> {
    /**
     * Request code of the edit screen, checked in onActivityResult.
     */
    private static final int REQUEST_MODIFY = 0;

    @BindView(R.id.listUser)
    RecyclerView listUser;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private EventBus bus;
    private UserListAdapter adapter;
    private ConfirmPopupWindow confirmWindow;

    private UserBean userBean;
    private List<UserBean> allList;
    private String phone;
    private int userRole,position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv),0);
        phone = (String) SPUtils.getInstance(this).get("sp_userId","");
        String companyName = (String) SPUtils.getInstance(this).get("sp_companyName","");
        String shortName = (String) SPUtils.getInstance(this).get("sp_shortName","");
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole",0);
        // Company names longer than eight characters are swapped for the short name in the title.
        if (companyName.length()>8){
            setTitle(shortName,Constant.Icon_Back);
        }else {
            setTitle(companyName,Constant.Icon_Back);
        }
        listUser.setLayoutManager(new LinearLayoutManager(this));
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)){
            bus.register(this);
        }
        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);
        allList = new ArrayList<>();
        adapter = new UserListAdapter(this,allList);
        listUser.setAdapter(adapter);
        adapter.setOnChildViewClickListener(this);
    }

    @Override
    public void initData() {
        // Only pull-to-refresh is enabled; the refresh reload passes false while the first load
        // passes true.
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        // 设置刷新监听
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getUsers(false);
        });
        getUsers(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.getCode() == Constant.Event_Refresh_UserList) {
            getUsers(false);
        }
    }

    @OnClick({R.id.ivAdd})
    public void onViewClicked() {
        IntentUtil.get().goActivity(this,UserManageActivity.class);
    }

    @Override
    public void onChildViewClick(View v, UserBean userBean, int pos) {
        // Kept for deleteUser, which runs later from the confirm popup.
        this.userBean = userBean;
        this.position = pos;
        switch (v.getId()) {
            case R.id.tvDelete:
                confirmWindow.show("删除用户", "您确定要删除所选用户么？");
                break;
            case R.id.tvModify:
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_bean", userBean);
                IntentUtil.get().goActivityResult(this, UserManageActivity.class, bundle, REQUEST_MODIFY);
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        confirmWindow.dismiss();
        if (view.getId() == R.id.tvConfirm) {
            deleteUser();
        }
    }

    private void getUsers(boolean isShow){
        httpModel.get("newtablecard/employee", null, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<UserBean>>>() {}.getType();
                allList = GsonParseUtils.getInstance().fromJsonTT(result, type);
                // Reorders in place: a manager's own row goes to index 0, anyone else's to index 1
                // with work number 001 moved to index 0. Non-manager trace: [A, B, self, C(001)]
                // becomes [A, self, B, C] at i=2, then [C, self, B, A] at i=3.
                for (int i=0;i<allList.size();i++){
                    if (allList.get(i).getAccount().equals(phone)){
                        if (userRole==Constant.ROLE_MANAGER){
                            Collections.swap(allList,0,i);
                        }else {
                            // Math.min keeps the index in range for a one-row list, where it
                            // becomes 0.
                            Collections.swap(allList,Math.min(1,allList.size()-1),i);
                        }
                    }
                    if (userRole!=Constant.ROLE_MANAGER){
                        if (allList.get(i).getWorkNumber().equals("001")){
                            Collections.swap(allList,0,i);
                        }
                    }
                }
                adapter.notifyDataSetChanged(allList);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void deleteUser(){
        Map<String,String> params = new HashMap<>();
        params.put("id",userBean.getID());
        httpModel.delete("newtablecard/employee", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result,BaseBean.class);
                ToastUtils.showShort(UserListActivity.this,baseBean.getMessage());
                // The server message is shown, then the row at the stored position is removed
                // locally without reloading.
                allList.remove(position);
                adapter.notifyItemRemoved(position);
                if(position != allList.size()){
                    // Rows after the removed one are rebound so their positions stay right, e.g.
                    // deleting position 2 of 5 rebinds positions 2 and 3; skipped when the last
                    // row was removed.
                    adapter.notifyItemRangeChanged(position, (allList.size()-position));
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit returns RESULT_OK to this screen's caller as well and closes the list.
        if (resultCode == RESULT_OK && requestCode==REQUEST_MODIFY){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the confirm popup when the screen is hidden so it is not left open over the
        // stopped activity.
        confirmWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
        OkGo.getInstance().cancelAll();
    }
}
