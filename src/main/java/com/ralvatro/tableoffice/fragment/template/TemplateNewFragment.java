/*
 * Lists card templates for one model and size in two tabs, personal (type 1) and shared (type 2),
 * fetched from the same endpoint, and lets the user create, edit, delete, share and approve them.
 * A row click from the adapter stores the row and its position, then either opens the editor or
 * shows a confirm popup. The popup's confirm callback acts on that stored row according to
 * secondConfirmType, so a click must come before its confirm. Deleting posts a refresh event that
 * this fragment also receives; reloads run only while it is visible and are otherwise deferred
 * until it is shown. Both loaders put an extra header row at index 0 and build the adapter only
 * once, with dimensions picked from the size argument.
 */
package com.ralvatro.tableoffice.fragment.template;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.MainActivity;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.activity.CreateTemplateActivity;
import com.ralvatro.tableoffice.adapter.CheckTemplateAdapter;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>模板管理-模板列表界面</p>
 */


public class TemplateNewFragment extends BaseFragment implements ConfirmPopupWindow.OnConfigWindowClickListener, BaseRecyAdapter.OnChildViewClickListener<DevTemplateBean> {

    @BindView(R.id.rbShare)
    RadioButton rbShare;
    @BindView(R.id.rbLocal)
    RadioButton rbLocal;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.imgShare)
    ImageView imgShare;
    @BindView(R.id.listTemplate)
    RecyclerView listTemplate;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.rela1)
    RelativeLayout rela1;
    @BindView(R.id.rela2)
    RelativeLayout rela2;

    /**
     * Both come from the arguments set in newInstance. size picks the adapter dimensions and only
     * the strings "4.2", "10.2", "7.5" and "7.3" are matched. Both values are also sent with
     * requests and passed to the editor.
     */
    private String model;
    private String size;
    private CheckTemplateAdapter adapter;
    /**
     * Rows from the last load, with the added header row at index 0, so a server row at index i
     * sits at i + 1. deleteTemplate removes from this list by position.
     */
    private List<DevTemplateBean> list;
    /**
     * Row picked through the menu button in the personal tab and used by the share action; null
     * means nothing is picked. It is reset after every personal-tab load and in onDestroy.
     */
    private DevTemplateBean checkBean;
    private ConfirmPopupWindow confirmWindow;
    private int secondConfirmType;//二次弹窗确认的意图 0→删除，1→分享 2→通过，3→拒绝
    private static final int TYPE_DELETE = 0;
    private static final int TYPE_SHARE = 1;
    private static final int TYPE_PASS = 2;
    private static final int TYPE_REFUSE = 3;
    /**
     * Request code used when opening the editor, for both create and modify.
     */
    private static final int FINISH = 1;
    /**
     * Last clicked row and its adapter position, overwritten on every child click and read later
     * by onConfigWindow and deleteTemplate.
     */
    private int position;
    private DevTemplateBean bean;

    private EventBus bus;
    private MainActivity activity;
    private int userRole;//用户角色

    /**
     * Latest visibility reported by onFragmentIsVisible. reloadOnShow marks a refresh event that
     * arrived while hidden, and isFirst makes the first visible call do the initial load.
     */
    private boolean isFragmentVisible;
    private boolean reloadOnShow;
    private boolean isFirst = true;

    /**
     * Note the parameter order: size comes first and model second.
     */
    public static TemplateNewFragment newInstance(String size, String model) {
        TemplateNewFragment fragment = new TemplateNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("model", model);
        bundle.putString("size", size);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getArgument() {
        super.getArgument();
        // Assumes the fragment was made through newInstance, since getArguments would otherwise
        // have no bundle to read.
        Bundle bundle = getArguments();
        model = bundle.getString("model");
        size = bundle.getString("size");
    }

    @Override
    public int getLayoutView() {
        return R.layout.tab_template_fragment;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        activity = (MainActivity) getActivity();
        listTemplate.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout.setEnableLoadMore(false);
        // On a tab change, an existing adapter shows delete for every role except employee. The
        // personal tab shows both rela1 and rela2, while the shared tab hides both. The shared
        // loader later resets this delete flag to manager only when it reuses the adapter.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            if (adapter != null) {
                if (userRole != Constant.ROLE_EMPLOYEE) {
                    adapter.setShowDelete(true);
                } else {
                    adapter.setShowDelete(false);
                }
            }
            switch (checkedId) {
                case R.id.rbLocal:
                    rela1.setVisibility(View.VISIBLE);
                    rela2.setVisibility(View.VISIBLE);
                    getLocalTempalte(true);
                    break;
                case R.id.rbShare:
                    rela1.setVisibility(View.GONE);
                    rela2.setVisibility(View.GONE);
                    getTemplateList(true);
                    break;
            }
        });
        // This runs before userRole is read below. If it changes the checked button, the listener
        // above fires while userRole still holds its default.
        rbLocal.setChecked(true);
        bus = EventBus.getDefault();
        // EventBus throws when the same subscriber is registered twice, hence the check. onDestroy
        // undoes this registration.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        confirmWindow = new ConfirmPopupWindow(getActivity());
        confirmWindow.setOnConfigWindowClickListener(this);

        //用户角色不为0时，显示共享模板按钮和模板切换
        userRole = (int) SPUtils.getInstance(getActivity()).get("Sp_UserRole", 0);
        if (userRole != Constant.ROLE_PERSON) {
            rela2.setVisibility(View.VISIBLE);
            rg.setVisibility(View.VISIBLE);
        } else {
            rela2.setVisibility(View.GONE);
            rg.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Pull-to-refresh reloads whichever tab is checked, without the loading dialog. Load-more
        // is turned off in initView.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (rbLocal.isChecked()) {
                getLocalTempalte(false);
            } else {
                getTemplateList(false);
            }
        });
    }

    @Override
    public void onFragmentIsVisible(boolean isVisible) {
        super.onFragmentIsVisible(isVisible);
        this.isFragmentVisible = isVisible;
        // The first time the fragment becomes visible it loads personal templates with the loading
        // dialog. After that, it reloads silently only when a refresh event was missed while
        // hidden.
        if (isFragmentVisible && isFirst) {
            getLocalTempalte(true);
            isFirst = false;
        } else if (isFragmentVisible && reloadOnShow) {
            reloadOnShow = false;
            if (rbShare.isChecked()) {
                getTemplateList(false);
            } else {
                getLocalTempalte(false);
            }
        }
    }

    @OnClick({R.id.imgCreate, R.id.imgShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgCreate://创建模板
                Bundle bundle = new Bundle();
                bundle.putString("size", size);
                bundle.putString("bundle_model", model);
                // Creating opens the editor with only size and model. Modify below also passes the
                // row and which tab it came from.
                IntentUtil.get().goActivityResult(activity, CreateTemplateActivity.class, FINISH, bundle);
                break;
            case R.id.imgShare://点击分享
                // Sharing needs a row picked earlier through the menu button. The last clicked row
                // is not enough.
                if (checkBean != null) {
                    secondConfirmType = TYPE_SHARE;
                    confirmWindow.show("共享模板", "是否将此模板设置为共享模板？");
                } else {
                    ToastUtils.showShort(activity, "请选择需要共享的模板");
                }
                break;
        }
    }

    @Override
    public void onChildViewClick(View v, DevTemplateBean bean, int positon) {
        // Stored before the switch so the confirm callback and deleteTemplate can act on this row
        // after the popup closes.
        position = positon;
        this.bean = bean;
        switch (v.getId()) {
            case R.id.tvModify://修改模板
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_templateBean", bean);
                bundle.putBoolean("bundle_isLocal", rbLocal.isChecked());
                bundle.putBoolean("bundle_isFromTemplateManage", true);
                bundle.putString("size", size);
                bundle.putString("bundle_model", model);
                IntentUtil.get().goActivityResult(activity, CreateTemplateActivity.class, FINISH, bundle);
                break;
            case R.id.tvDelete://删除模板
                secondConfirmType = TYPE_DELETE;
                confirmWindow.show("删除模板", "是否删除此模板？");
                break;
            case R.id.tvPass:
                secondConfirmType = TYPE_PASS;
                confirmWindow.show("模板审批", "您确定要通过员工申请的共享模板么？");
                break;
            case R.id.tvRefuse:
                secondConfirmType = TYPE_REFUSE;
                confirmWindow.show("模板审批", "您确定要拒绝员工申请的共享模板么？");
                break;
            case R.id.menu:
                // Picking works only in the personal tab and for roles other than ROLE_PERSON, and
                // at most one row stays checked. Example: A is checked and B is clicked, so A is
                // cleared and redrawn, B becomes checked and checkBean is B. Clicking B again
                // clears every row, leaves B unchecked and sets checkBean to null.
                if (rbLocal.isChecked()) {
                    if (userRole != Constant.ROLE_PERSON) {
                        boolean wasChecked = bean.isCheck();
                        for (int i = 0; i < adapter.getDatas().size(); i++) {
                            if (adapter.getDatas().get(i).getIsCheck()) {
                                adapter.getDatas().get(i).setCheck(false);
                                adapter.notifyItemChanged(i);
                            }
                        }
                        bean.setCheck(!wasChecked);
                        checkBean = wasChecked ? null : bean;
                        adapter.notifyItemChanged(position);
                    }
                }
                break;
        }
    }

    /**
     * 二次弹窗回调
     *
     * @param view
     */
    @Override
    public void onConfigWindow(View view) {
        // The popup closes for any button, but only tvConfirm starts a request.
        confirmWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                switch (secondConfirmType) {
                    case TYPE_DELETE:
                        deleteTemplate(bean.getID());
                        break;
                    // Refusing sends the same delete request as deleting.
                    case TYPE_REFUSE:
                        deleteTemplate(bean.getID());
                        break;
                    case TYPE_SHARE:
                        // This works on the row picked through the menu (checkBean), not the last
                        // clicked row. The ID is cleared and the state set on a copy of the listed
                        // object, before it is posted. Role 2 sends state 0 and every other role
                        // sends state 1.
                        DevTemplateBean shareBean = GsonParseUtils.getInstance().fromJson(GsonParseUtils.getInstance().toJson(checkBean), DevTemplateBean.class);
                        shareBean.setID("");
                        shareBean.setState(userRole == Constant.ROLE_EMPLOYEE ? 0 : 1);
                        createTemplate(shareBean);
                        break;
                    case TYPE_PASS:
                        // Passing sets state 1 on the listed object itself and posts it. Sharing,
                        // above, posts a copy.
                        bean.setState(1);
                        createTemplate(bean);
                        break;
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        // Code 10 is the event deleteTemplate posts. The list reloads while this fragment is
        // visible, for whichever tab is checked; one that arrives while hidden reloads it when it
        // is shown again.
        if (bean.getCode() == Constant.Event_Refresh_Template && !isFragmentVisible) reloadOnShow = true;
        if (bean.getCode() == Constant.Event_Refresh_Template) {
            if (isFragmentVisible) {
                if (rbShare.isChecked()) {
                    getTemplateList(false);
                } else {
                    getLocalTempalte(false);
                }
            }
        }
    }

    //共享模板
    private void getTemplateList(boolean isLoading) {
        // Loads the shared tab. The "type" parameter selects shared or personal templates from the
        // same endpoint.
        HttpParams params = new HttpParams();
        //根据type判断共享模板还是本地模板
        params.put("type", 2);
        params.put("model", model);
        httpModel.get("newtablecard-2021-luoji/cardtemplate", params, isLoading, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                list = GsonParseUtils.getInstance().fromJsonTT(json, type);
                // The count is taken before the header row is added. So when the server returns no
                // rows the empty message appears and the list is hidden, even though the list then
                // holds one row.
                int size = list.size();
                if (size == 0) {
                    tvNoData.setText("您还没专属模板哟，请选择个人模板共享吧~");
                    tvNoData.setVisibility(View.VISIBLE);
                    listTemplate.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    listTemplate.setVisibility(View.VISIBLE);
                }
                //在列表头部添加一个默认实体
                DevTemplateBean bean = new DevTemplateBean();
                bean.setDeviceType(1001);
                bean.setName(Model.getDes(model));
                list.add(0, bean);
                // The adapter is built on the first load of either tab and reused afterwards. In
                // this tab its delete flag is true only for ROLE_MANAGER.
                if (adapter == null) {
                    // Written as TemplateNewFragment.this.size because the local int size above
                    // shadows the field.
                    if (TemplateNewFragment.this.size.equals("4.2")) { //此处修改大小
                        adapter = new CheckTemplateAdapter(activity, listTemplate, list, userRole == Constant.ROLE_MANAGER, 480, 360,TemplateNewFragment.this.size);
                    } else if (TemplateNewFragment.this.size.equals("10.2")) { //此处修改大小
                        adapter = new CheckTemplateAdapter(activity, listTemplate, list, userRole == Constant.ROLE_MANAGER, 600, 400,TemplateNewFragment.this.size);
                    } else if (TemplateNewFragment.this.size.equals("7.5")) { //此处修改大小
                        adapter = new CheckTemplateAdapter(activity, listTemplate, list, userRole == Constant.ROLE_MANAGER, 600, 360,TemplateNewFragment.this.size);
                    } else if (TemplateNewFragment.this.size.equals("7.3")) { //此处修改大小
                        adapter = new CheckTemplateAdapter(activity, listTemplate, list, userRole == Constant.ROLE_MANAGER, 600, 360,TemplateNewFragment.this.size);
                    }
                    listTemplate.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(TemplateNewFragment.this);
                } else {
                    adapter.setShowDelete(userRole == Constant.ROLE_MANAGER);
                    adapter.notifyDataSetChanged(list);
                }
            }

            @Override
            public void onComplete() {
                // Unlike the personal loader, completion here leaves checkBean as it is.
                super.onComplete();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                refreshLayout.finishRefresh();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                refreshLayout.finishRefresh();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取本地模板
     */
    private void getLocalTempalte(boolean isLoading) {
        // Loads the personal tab, filtered by size and model, with an empty deviceType.
        HttpParams params = new HttpParams();
        //根据type判断共享模板还是本地模板
        params.put("type", 1);
        params.put("deviceType", "");
        params.put("size", size);
        params.put("model",model);
        httpModel.get("newtablecard-2021-luoji/cardtemplate", params, isLoading, new ResponseListener() {
            @Override
            public void onNext(String json) {
                Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                list = GsonParseUtils.getInstance().fromJsonTT(json, type);
                if (list.size() == 0) {
                    tvNoData.setText("您还没专属模板哟，点击下方快去建立吧~");
                    tvNoData.setVisibility(View.VISIBLE);
                    listTemplate.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    listTemplate.setVisibility(View.VISIBLE);
                }
                // Same header row as in the shared loader, so positions in both tabs are offset by
                // one.
                DevTemplateBean bean = new DevTemplateBean();
                bean.setDeviceType(1001);
                bean.setName(Model.getDes(model));
                list.add(0, bean);
                // A first build from this tab passes true for the delete flag. On reuse the flag
                // is left as the tab listener last set it.
                if (adapter == null) {
                    if (size.equals("4.2")) {
                        adapter = new CheckTemplateAdapter(activity, listTemplate, list, true, 480, 360,size);
                    } else if (size.equals("10.2")) {
                        adapter = new CheckTemplateAdapter(activity, listTemplate, list, true, 600, 400,size);
                    } else if (size.equals("7.5")) {
                        adapter = new CheckTemplateAdapter(activity, listTemplate, list, true, 600, 360,size);
                    } else if (size.equals("7.3")) {
                        adapter = new CheckTemplateAdapter(activity, listTemplate, list, true, 600, 360,size);
                    }
                    listTemplate.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(TemplateNewFragment.this);
                } else {
                    adapter.notifyDataSetChanged(list);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                // Clearing the pick on success, error and failure alike means a picked row never
                // survives a reload. A share must follow a fresh pick.
                checkBean = null;
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                refreshLayout.finishRefresh();
                checkBean = null;
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
                refreshLayout.finishRefresh();
                checkBean = null;
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 创建模板
     *
     * @param bean 模板实体
     */
    private void createTemplate(DevTemplateBean bean) {
        // The bean is turned into Gson JSON and then reparsed by JSONObject before posting. A
        // JSONException is only printed and no request is sent.
        String json = GsonParseUtils.getInstance().toJson(bean);
        try {
            JSONObject object = new JSONObject(json);
            httpModel.post("newtablecard/cardtemplate", object.toString(), true, new ResponseListener() {
                @Override
                public void onNext(String json) {
                    BaseBean info = GsonParseUtils.getInstance().fromJson(json, BaseBean.class);
                    ToastUtils.showShort(activity, info.getMessage());
                    // After a successful post while the shared tab is checked, the posted object
                    // gets state 1 and every row is redrawn.
                    if (rbShare.isChecked()) {
                        bean.setState(1);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除模板
     *
     * @param id 模板id
     */
    private void deleteTemplate(String id) {
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        httpModel.delete("newtablecard/cardtemplate", param, true, new ResponseListener() {
            @Override
            public void onNext(String json) {
                BaseBean info = GsonParseUtils.getInstance().fromJson(json, BaseBean.class);
                ToastUtils.showShort(activity, info.getMessage());
                // Removes the row at the position stored by the last click. The refresh event
                // posted next also reaches this fragment, so a visible fragment reloads its
                // checked tab from the server.
                list.remove(position);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes any open confirm popup when the fragment stops. A pending choice then needs a new
        // click.
        confirmWindow.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        bus.unregister(this);
        checkBean = null;
    }
}
