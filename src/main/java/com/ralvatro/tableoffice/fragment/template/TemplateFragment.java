/*
 * Shows the templates for one device size and model in two tabs: local templates (request type 1,
 * filtered by size and model) and shared templates (type 2). Both tabs are fetched from the same
 * cardtemplate endpoint. A list loads on first visibility, on a tab change, on pull-to-refresh and
 * on a refresh event from EventBus. Each load rebuilds list with a header row at index 0 and
 * reuses one adapter after the first load. Row taps come back through onChildViewClick, which
 * records the row and opens a confirm popup where needed. onConfigWindow then runs the action
 * stored in secondConfirmType.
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
import com.ralvatro.tableoffice.adapter.CheckTemplateNewAdapter;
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
import com.ralvatro.tableoffice.utils.TemplateUtils;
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
 * Serves as both the confirm popup listener and the adapter's row-click listener. A confirmed
 * action therefore depends on the position, bean, checkBean and secondConfirmType values set by
 * the click that opened the popup.
 */
public class TemplateFragment extends BaseFragment implements ConfirmPopupWindow.OnConfigWindowClickListener, BaseRecyAdapter.OnChildViewClickListener<DevTemplateBean> {
    @BindView(R.id.rbLocal)
    RadioButton rbLocal;
    @BindView(R.id.rbShare)
    RadioButton rbShare;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.listTemplate)
    RecyclerView listTemplate;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.rela2)
    RelativeLayout rela2;
    @BindView(R.id.rela1)
    RelativeLayout rela1;
    @BindView(R.id.imgShare)
    ImageView imgShare;

    private ConfirmPopupWindow confirmWindow;
    private MainActivity activity;
    /**
     * Stays true until the first visible load, which is the only load that may also fetch photos
     * and that shows a loading dialog.
     */
    private boolean isFirst = true;
    private CheckTemplateNewAdapter adapter;
    /**
     * Holds the latest fetched templates with the header row at index 0, so its indices match
     * adapter positions. deleteTemplate removes from it by the clicked position.
     */
    private List<DevTemplateBean> list;
    /**
     * The position and row of the last child-view click; onConfigWindow and deleteTemplate read
     * them after the user confirms.
     */
    private int position;
    private String model, size;
    /**
     * The local row currently selected for sharing, or null. It is cleared after every local
     * reload, so the share button needs a fresh selection after each refresh.
     */
    private DevTemplateBean checkBean;
    private EventBus bus;
    private boolean isFragmentVisible;
    /**
     * Set when a refresh event arrives while hidden; onFragmentIsVisible consumes it once on the
     * next show.
     */
    private boolean reloadOnShow;
    private int userRole;
    /**
     * One of the TYPE_ constants, telling onConfigWindow which action the open popup confirms.
     */
    private int secondConfirmType;
    private static final int TYPE_DELETE = 0;
    private static final int TYPE_SHARE = 1;
    private static final int TYPE_PASS = 2;
    private static final int TYPE_REFUSE = 3;
    private DevTemplateBean bean;
    /**
     * Request code passed when CreateTemplateActivity is launched, for both creating and modifying
     * a template.
     */
    private static final int FINISH = 1;

    /**
     * These defaults are always overwritten in initData from size before any adapter is built.
     */
    private int templateWidth=600,templateHeight=360;

    public TemplateFragment() {
    }

    /**
     * Both size and model must be non-null, because initData calls equals on size and
     * onFragmentIsVisible calls equalsIgnoreCase on model.
     */
    public static TemplateFragment newInstance(String size, String model) {
        TemplateFragment templateFragment = new TemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("model", model);
        bundle.putString("size", size);
        templateFragment.setArguments(bundle);
        return templateFragment;
    }

    @Override
    public int getLayoutView() {
        return R.layout.tab_template_fragment;
    }

    @Override
    public void getArgument() {
        super.getArgument();
        Bundle bundle = getArguments();
        model = bundle.getString("model");
        size = bundle.getString("size");
    }

    @Override
    public void initView() {
        // The cast requires the hosting activity to be a MainActivity, or a ClassCastException is
        // thrown.
        titleBar.setVisibility(View.GONE);
        activity = (MainActivity) getActivity();
        listTemplate.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout.setEnableLoadMore(false);
        //注册EventBus
        bus = EventBus.getDefault();
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice, for example when the view is recreated.
        if (!bus.isRegistered(this))
            bus.register(this);
        confirmWindow = new ConfirmPopupWindow(getActivity());
        confirmWindow.setOnConfigWindowClickListener(this);
        // The role defaults to 0 when nothing is stored. It later decides delete visibility, the
        // state submitted when sharing, and the adapter's manager flag.
        userRole = (int) SPUtils.getInstance(getActivity()).get("Sp_UserRole", 0);
    }

    @Override
    public void initData() {
        // rbLocal is checked before the listener is attached, so this check loads nothing; the
        // first load waits for onFragmentIsVisible.
        rbLocal.setChecked(true);
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            // The delete flag is set before the reload. The reload callback then overrides it:
            // true on the local tab, managers only on the shared tab.
            if (adapter != null) adapter.setShowDelete(userRole != Constant.ROLE_EMPLOYEE);
            switch (checkedId) {
                case R.id.rbLocal:
                    rela1.setVisibility(View.VISIBLE);
                    getLocalTempalte(true);
                    break;
                case R.id.rbShare://模板共享
                    rela1.setVisibility(View.GONE);
                    getTemplateList(true);
                    break;
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh always refetches photos with the dialog, even for the two models
            // skipped on first show. The list itself then reloads without a dialog.
            TemplateUtils.getInstance().getPhotos(true,loadingDialog,activity,httpModel,model);
            if (rbLocal.isChecked())
                getLocalTempalte(false);
            else getTemplateList(false);
        });

        // Example: size "4.2" gives 360×270 template cells, and any unlisted size such as "7.5"
        // falls to 400×240.
        if (size.equals("10.2")) {
            templateWidth = 480;
            templateHeight = 320;
        } else if (size.equals("4.2")) {
            templateWidth = 360;
            templateHeight = 270;
        } else {
            templateWidth = 400;
            templateHeight = 240;
        }

    }

    @Override
    public void onFragmentIsVisible(boolean isVisible) {
        super.onFragmentIsVisible(isVisible);
        isFragmentVisible = isVisible;
        if (isVisible && isFirst) {
            // rbLocal is already checked from initData, so this raises no change event, and the
            // local list loads exactly once here with a dialog.
            rbLocal.setChecked(true);
            if (!model.equalsIgnoreCase(Model.S3300G) && !model.equalsIgnoreCase(Model.S3300D))
                TemplateUtils.getInstance().getPhotos(true,loadingDialog,activity,httpModel,model);
            getLocalTempalte(true);
            isFirst = false;
        } else if (isVisible && reloadOnShow) {
            reloadOnShow = false;
            if (rbShare.isChecked()) getTemplateList(false);
            else getLocalTempalte(false);
        }
    }

    @OnClick({R.id.imgCreate, R.id.imgShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgCreate:
                Bundle bundle = new Bundle();
                bundle.putString("size", size);
                bundle.putString("bundle_model", model);
                IntentUtil.get().goActivityResult(activity, CreateTemplateActivity.class, FINISH, bundle);
                break;
            case R.id.imgShare:
                // Sharing from this button needs a row selected through the local tab's menu
                // toggle; otherwise only a toast is shown.
                if (checkBean != null) {
                    secondConfirmType = TYPE_SHARE;
                    confirmWindow.show("共享模板", "是否将此模板设置为共享模板？");
                } else ToastUtils.showShort(activity, "请选择需要共享的模板");
                break;
        }
    }


    @Override
    public void onChildViewClick(View v, DevTemplateBean bean, int positon) {
        this.position = positon;
        this.bean = bean;
        switch (v.getId()) {
            case R.id.menu:
                // Selection is single and only works on the local tab. For example, with row 3
                // selected, tapping row 5 clears row 3 and selects row 5. Tapping row 3 again
                // instead clears every row and sets checkBean to null.
                if (rbLocal.isChecked()) {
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
                break;
            case R.id.tvDelete://删除模板
                secondConfirmType = TYPE_DELETE;
                confirmWindow.show("删除模板", "是否删除此模板？");
                break;
            case R.id.tvModify:
                // The editor receives the row itself and whether it came from the local tab, so
                // the same activity handles both create and modify.
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_templateBean", bean);
                bundle.putBoolean("bundle_isLocal", rbLocal.isChecked());
                bundle.putBoolean("bundle_isFromTemplateManage", true);
                bundle.putString("size", size);
                bundle.putString("bundle_model", model);
                IntentUtil.get().goActivityResult(activity, CreateTemplateActivity.class, FINISH, bundle);

                break;
            case R.id.tvShare://设置为共享模板
                // This path sets checkBean directly from the tapped row without the menu toggle,
                // so sharing works on either tab.
                checkBean = bean;
                secondConfirmType = TYPE_SHARE;
                confirmWindow.show("共享模板", "是否将此模板设置为共享模板？");
                break;
            case R.id.tvPass://通过员工申请
                secondConfirmType = TYPE_PASS;
                confirmWindow.show("模板审批", "您确定要通过员工申请的共享模板么？");
                break;
            case R.id.tvRefuse://拒绝
                secondConfirmType = TYPE_REFUSE;
                confirmWindow.show("模板审批", "您确定要拒绝员工申请的共享模板么？");
                break;
        }
    }

    @Override
    public void onConfigWindow(View view) {
        // The popup is always dismissed first; only the confirm button goes on to act, and any
        // other button just closes it.
        confirmWindow.dismiss();
        switch (view.getId()) {
            case R.id.tvConfirm:
                switch (secondConfirmType) {
                    case TYPE_DELETE://删除模板
                    // Refusing an application and deleting both remove the clicked template on the
                    // server by its ID.
                    case TYPE_REFUSE:
                        deleteTemplate(bean.getID());
                        break;
                    case TYPE_SHARE:
                        // A copy of checkBean is posted, so the row shown keeps its ID and state.
                        // Role 2 submits state 0, other roles submit state 1.
                        DevTemplateBean shareBean = GsonParseUtils.getInstance().fromJson(
                                GsonParseUtils.getInstance().toJson(checkBean), DevTemplateBean.class);
                        shareBean.setID("");
                        shareBean.setState(userRole == Constant.ROLE_EMPLOYEE ? 0 : 1);
                        createTemplate(shareBean);
                        break;
                    case TYPE_PASS:
                        // Approval changes the listed row itself to state 1 and posts it, so the
                        // row already shows the new state before the server replies.
                        bean.setState(1);
                        createTemplate(bean);
                        break;

                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        // Event code 10 reloads whichever tab is checked, without a dialog, while this fragment is
        // visible; one that arrives while hidden reloads it when it is shown again.
        if (bean.getCode() == Constant.Event_Refresh_Template && !isFragmentVisible) reloadOnShow = true;
        if (bean.getCode() == Constant.Event_Refresh_Template) {
            if (isFragmentVisible)
                if (rbShare.isChecked()) getTemplateList(false);
                else getLocalTempalte(false);
        }
    }

    //获取共享模板列表
    private void getTemplateList(boolean isShow) {
        HttpParams params = new HttpParams();
        // The shared list is requested with type 2 and an empty deviceType, without size or model,
        // so it is not filtered by the current device.
        params.put("type", 2);
        params.put("deviceType", "");
        httpModel.get("newtablecard-2021-luoji/cardtemplate", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                list = GsonParseUtils.getInstance().fromJsonTT(result, type);
                // Emptiness is tested before the header is inserted. An empty result therefore
                // shows the no-data text, while list still holds the one header row behind the
                // hidden RecyclerView.
                if (list.size() == 0) {
                    tvNoData.setText("您还没专属模板哟，请选择个人模板共享吧~");
                    tvNoData.setVisibility(View.VISIBLE);
                    listTemplate.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    listTemplate.setVisibility(View.VISIBLE);
                }
                // The header row goes at index 0, so each server template sits one position below
                // its index in the response.
                DevTemplateBean devTemplateBean = new DevTemplateBean();
                devTemplateBean.setDeviceType(1001);
                devTemplateBean.setName(Model.getDes(model));
                list.add(0, devTemplateBean);
                // The adapter is created once with the tab state at that moment; later loads only
                // update its share and delete flags and swap in the new data.
                if (adapter == null) {
                    adapter = new CheckTemplateNewAdapter(activity, listTemplate, list,
                            userRole == Constant.ROLE_MANAGER, templateWidth, templateHeight, size,rbLocal.isChecked());
                    listTemplate.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(TemplateFragment.this);
                } else {
                    adapter.setShowShare(rbLocal.isChecked());
                    adapter.setShowDelete(userRole == Constant.ROLE_MANAGER);
                    adapter.notifyDataSetChanged(list);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Stops the pull-to-refresh animation when the request completes, whether or not a
                // dialog was shown.
                refreshLayout.finishRefresh();
            }
        });
    }

    //获取本地模板列表
    private void getLocalTempalte(boolean isShow) {
        HttpParams params = new HttpParams();
        // The local list is requested with type 1 and filtered by this fragment's size and model.
        params.put("type", 1);
        params.put("deviceType", "");
        params.put("size", size);
        params.put("model", model);
        httpModel.get("newtablecard-2021-luoji/cardtemplate", params, isShow, new ResponseListener() {

            @Override
            public void onNext(String result) {
                Type type1 = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                list = GsonParseUtils.getInstance().fromJsonTT(result, type1);
                if (list.size() == 0) {
                    tvNoData.setText("您还没专属模板哟，点击下方快去建立吧~");
                    tvNoData.setVisibility(View.VISIBLE);
                    listTemplate.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    listTemplate.setVisibility(View.VISIBLE);
                }
                DevTemplateBean devTemplateBean = new DevTemplateBean();
                devTemplateBean.setDeviceType(1001);
                devTemplateBean.setName(Model.getDes(model));
                list.add(0, devTemplateBean);
                if (adapter == null) {
                    // On the local tab the adapter always shows delete, whatever the user's role.
                    adapter = new CheckTemplateNewAdapter(activity, listTemplate, list,
                            true, templateWidth, templateHeight, size,rbLocal.isChecked());
                    listTemplate.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(TemplateFragment.this);
                } else {
                    adapter.setShowShare(rbLocal.isChecked());
                    adapter.setShowDelete(true);
                    adapter.notifyDataSetChanged(list);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.finishRefresh();
                // Dropping the selection here keeps checkBean from pointing at a row object that
                // the fresh list no longer contains.
                checkBean = null;
            }
        });
    }

    //创建模板（修改）
    private void createTemplate(DevTemplateBean devTemplateBean) {
        // The bean is serialised with Gson and parsed into a JSONObject before posting. A
        // JSONException, raised only if the Gson output is not a JSON object, is printed and
        // nothing is sent.
        String json = GsonParseUtils.getInstance().toJson(devTemplateBean);
        JSONObject object;
        try {
            object = new JSONObject(json);
            httpModel.post("newtablecard/cardtemplate", object.toString(), true, new ResponseListener() {
                @Override
                public void onNext(String result) {
                    BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                    ToastUtils.showShort(activity, baseBean.getMessage());
                    // After success on the shared tab, the posted bean is marked state 1 and the
                    // list redrawn. On the local tab only the server message is shown.
                    if (rbShare.isChecked()) {
                        devTemplateBean.setState(1);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除模板
    private void deleteTemplate(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        httpModel.delete("newtablecard/cardtemplate", params, true, new ResponseListener() {

            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(activity, baseBean.getMessage());
                // Removes the row at the position recorded by the click that opened the popup; the
                // header at index 0 keeps the indices aligned with the adapter.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the popup from staying attached to a window that is no longer
        // in the foreground.
        confirmWindow.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView so the bus drops its reference to this fragment.
        bus.unregister(this);
        checkBean = null;
    }
}
