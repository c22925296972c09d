/*
 * Shows a paged list of scenes built from two requests per page: the user's own rows, then rows
 * marked as shared, merged into allList and shown by NameListAdapter. Tapping a row's child views
 * opens its detail screen, sends its card settings to devices, shows a report or task-result
 * dialog, deletes it, or toggles sharing. The send runs one of three paths: PureBleUtil, an image
 * send, or a batch configuration followed by a save request. The pull-to-refresh callbacks,
 * EventBus refresh events and every successful share, unshare or save all reload by setting
 * pageIndex and isRefresh before calling getNameLists. The clicked row, its position, checkBean
 * and templateSettings are kept in fields so dialogs and later callbacks can use them.
 */
package com.ralvatro.tableoffice.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.MainActivity;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.activity.CheckNewTableCardActivity;
import com.ralvatro.tableoffice.adapter.NameListAdapter;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.ApplyImageBean;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevReportBean;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.NameListBean;
import com.ralvatro.tableoffice.bean.SaveNameListBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.PureBleUtil;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.ralvatro.tableoffice.view.DevCommonDialog;
import com.ralvatro.tableoffice.view.DevQueryCommonDialog;
import com.ralvatro.tableoffice.view.DevReportCommonDialog;
import com.ralvatro.tableoffice.view.TaskDialog;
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
 * Acts as the adapter's child-click listener, set when the adapter is first created, and as the
 * confirm window's click listener, set in initView.
 */
public class NameListFragment extends BaseFragment implements BaseRecyAdapter.OnChildViewClickListener<NameListBean.ListBean>,
        ConfirmPopupWindow.OnConfigWindowClickListener {

    public static final String TAG = "NameListFragment";

    @BindView(R.id.listName)
    RecyclerView listName;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Role read from preferences in initView (0 when unset); it decides the display type given to
     * every row after each load.
     */
    private int userRole;
    /**
     * One-based page number sent to the server. It is reset to 1 on refresh, raised on load-more
     * and lowered again when a load-more request fails.
     */
    private int pageIndex = 1;
    /**
     * When true, the next successful own-list response clears allList before appending, so a
     * pull-down replaces the list while load-more adds to it.
     */
    private boolean isRefresh;
    /**
     * Set by the delete button; onConfigWindow deletes only while it is true.
     */
    private boolean isDelete = false;

    /**
     * Account value from preferences; it is sent as Account on the own-list request and used as
     * the fallback account when cancelling a share.
     */
    private String phone;
    private String taskId;
    private NameListAdapter nameListAdapter;
    /**
     * Backing list handed to the adapter by reference; later updates change this same object.
     */
    private List<NameListBean.ListBean> allList;
    private MainActivity activity;
    private ConfirmPopupWindow confirmWindow;
    /**
     * Row whose fields postNameList copies into the save record; it is set before each batch or
     * image send starts.
     */
    private NameListBean.ListBean checkBean;
    /**
     * Last clicked row; the dialogs, delete and both send methods read its ID from here.
     */
    private NameListBean.ListBean nameListBean;
    /**
     * Settings to send: either all of the row's settings or, after a report, only those for cards
     * that failed.
     */
    private List<DevTemplateBean> templateSettings;
    /**
     * Index of the last clicked row in allList, used to remove it after a delete succeeds.
     */
    private int position;

    private EventBus bus;

    @Override
    public int getLayoutView() {
        return R.layout.activity_name_list;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        activity = ((MainActivity) getActivity());
        userRole = (int) SPUtils.getInstance(getActivity()).get("Sp_UserRole", 0);
        phone = (String) SPUtils.getInstance(activity).get("sp_userId", "");

        // 设置全局默认样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            classicsFooter.setAccentColor(context.getResources().getColor(R.color.blueTv));
            return classicsFooter;
        });

        // One confirm window is reused for every confirmation; its button clicks come back to
        // onConfigWindow.
        confirmWindow = new ConfirmPopupWindow(getActivity(), "确认", "取消");
        confirmWindow.setOnConfigWindowClickListener(this);

        // Turning off auto load-more means the next page is fetched only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);

        listName.setLayoutManager(new LinearLayoutManager(activity));
        allList = new ArrayList<>();

        // Both callbacks set pageIndex and isRefresh before loading because the response handler
        // reads them. For example, with pages 1 and 2 shown, load-more asks for page 3 with
        // isRefresh false and appends, while a pull-down asks for page 1 and clears first.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                isRefresh = false;
                getNameLists(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                isRefresh = true;
                getNameLists(false);
            }
        });

        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice; onDestroy unregisters it.
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }

    }

    @Override
    public void initData() {
        // The first load shows the fragment's own loading dialog and passes false as the request's
        // show flag; the response callbacks dismiss the dialog.
        loadingDialog.show();
        getNameLists(false);
    }

    @OnClick(R.id.fab)
    public void onViewClicked() {
        // The dialog's choice is held in the listener's flag, which starts true. Confirming
        // without picking therefore opens the new-card screen with type 0, and picking image gives
        // type 1.
        DevCommonDialog devCommonDialog = new DevCommonDialog(activity);
        devCommonDialog.setOnClickBottomListener(new DevCommonDialog.OnClickBottomListener() {
            boolean flag = true;

            @Override
            public void onTableCardClick() {
                flag = true;
            }

            @Override
            public void onImageClick() {
                flag = false;
            }

            @Override
            public void onCancelClick() {
                devCommonDialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                devCommonDialog.dismiss();
                Bundle bundle = new Bundle();
                if (flag) {
                    bundle.putInt("bundle_type", 0);
                } else {
                    bundle.putInt("bundle_type", 1);
                }
                IntentUtil.get().goActivity(activity, CheckNewTableCardActivity.class, bundle);
            }
        });
        devCommonDialog.show();
    }

    @Override
    public void onChildViewClick(View v, NameListBean.ListBean nameListBean, int positon) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_bean", nameListBean);
        bundle.putBoolean("bundle_isShared", nameListBean.isShared());
        bundle.putInt("bundle_type", nameListBean.getIsNewSendImage());

        this.nameListBean = nameListBean;
        this.position = positon;

        switch (v.getId()) {
            case R.id.itemView:
                IntentUtil.get().goActivity(activity, CheckNewTableCardActivity.class, bundle);
                break;
            case R.id.ll_add:
                checkBean = nameListBean;
                // isCheck is false on every row while any row is refreshing, set in
                // getSharedNameLists, so sending is blocked for all of them.
                if (nameListBean.isCheck()) {
                    templateSettings = nameListBean.getTemplateSettings();
                    // Model type 2 is handed entirely to the PureBleUtil constructor. The return
                    // skips loadingDialog.show, leaving that helper to manage the dialog it
                    // receives.
                    if (Model.isDevType(nameListBean.getModel()) == 2) {
                        // 纯蓝牙
                        // 发送新绑配置数据
                        new PureBleUtil(activity, nameListBean, loadingDialog);
                        return;
                    }
                    loadingDialog.show();
                    // A value of 1 selects the image send; any other value uses the batch
                    // configuration path.
                    if (nameListBean.getIsNewSendImage() == 1) {
                        // 新的快速下发
                        loraImageConfigs();
                    } else {
                        // 最原生的逻辑下发
                        loraConfigs();
                    }
                }
                break;
            case R.id.ll_query:
                // Uses the same isCheck gate as sending, so no report opens while any row is
                // refreshing.
                if (nameListBean.isCheck())
                    showReportDialog(nameListBean.getModel());
                break;
            case R.id.ll_refresh:
                // 查看任务结果
                taskId = nameListBean.getTaskId();
                showQueryResultDialog();
                break;
            case R.id.tvDelete:
                // The flag makes the next confirm click in onConfigWindow delete the row saved
                // above.
                isDelete = true;
                confirmWindow.show("删除场景", "是否删除此场景");
                break;
            case R.id.tvShare:
                // Only state 1 triggers a share; every other state value cancels sharing.
                if (nameListBean.getState() == 1) {
                    // 点击了分享
                    shareNameList(nameListBean);
                } else {
                    // 取消分享
                    cancelShareNameList(nameListBean);
                }
                break;
        }
    }

    /**
     * The report dialog's cancel posts a refresh. Its confirm re-sends only the cards reported as
     * unsuccessful, through the same send path the row uses.
     */
    private void showReportDialog(String model) {
        DevReportCommonDialog reportCommonDialog = new DevReportCommonDialog(activity, model);
        reportCommonDialog.setNameListID(nameListBean.getID()).setOnClickBottomListener(new DevReportCommonDialog.OnClickBottomListener() {
            @Override
            public void onCancelClick() {
                reportCommonDialog.dismiss();
                // 离开页面之前刷新一遍
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
            }

            @Override
            public void onConfirmClick(List<DevReportBean> reportBeans) {
                // An empty report list just closes the dialog and sends nothing.
                if (reportBeans.size() == 0) {
                    reportCommonDialog.dismiss();
                    return;
                }
                // Only the first report's card list is compared against the row's settings.
                List<DevReportBean.TableCardsBean> tableCardsBeans = reportBeans.get(0).getTableCards();
                // 只重新下发未成功的桌牌
                templateSettings = new ArrayList<>();
                // Keeps each setting whose card ID matches a card reported unsuccessful. For
                // example, with settings for cards A, B and C and a report of A succeeded and B
                // failed, only B is sent; C, absent from the report, is not.
                for (int i = 0; i < nameListBean.getTemplateSettings().size(); i++) {
                    for (int j = 0; j < tableCardsBeans.size(); j++) {
                        if (nameListBean.getTemplateSettings().get(i).getTableCard().getID().equals(tableCardsBeans.get(j).getID())) {
                            if (!tableCardsBeans.get(j).isSuccess()) {
                                templateSettings.add(nameListBean.getTemplateSettings().get(i));
                            }
                        }
                    }
                }
                reportCommonDialog.dismiss();
                // checkBean is set here too so postNameList builds its record from this row.
                checkBean = nameListBean;
                if (nameListBean.getIsNewSendImage() == 1) {
                    // 新的快速下发
                    loraImageConfigs();
                } else {
                    // 最原生的逻辑下发
                    loraConfigs();
                }
            }
        }).show();
    }

    @Override
    public void onConfigWindow(View view) {
        confirmWindow.dismiss();
        // Any other button, or confirm while isDelete is false, only closes the window.
        if (view.getId() == R.id.tvConfirm) {
            if (isDelete) {
                // 点击删除场景
                deleteNameList(position, nameListBean.getID());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.getCode() == Constant.Event_Refresh_NameList) {
            isRefresh = true;
            pageIndex = 1;
            getNameLists(false);
        } else if (bean.getCode() == Constant.Event_Refresh_Timing_NameList) {
            isRefresh = true;
            pageIndex = 1;
            getNameLists(true);
        }
    }

    /**
     * First of two chained requests for a page. Success hands off to getSharedNameLists, which
     * updates the adapter and ends the refresh and load-more indicators. A failure here ends the
     * chain without calling it.
     */
    private void getNameLists(boolean isShow) {
        HttpParams params = new HttpParams();
        params.put("query", "");
        params.put("pageIndex", pageIndex);
        params.put("Account", phone);
        httpModel.get("newtablecard/newnamelistdata", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<NameListBean>>() {
                }.getType();
                NameListBean nameListBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                List<NameListBean.ListBean> list = nameListBean.getList();
                // Clearing happens only here, before the shared request runs, so the shared rows
                // append to the fresh list.
                if (isRefresh) {
                    allList.clear();
                }
                // Type mapping: a manager gets 3; an employee gets 3 for unshared rows and 1 for
                // shared ones; a person gets 2. Other roles leave the type as it came from the
                // server.
                for (NameListBean.ListBean bean : list) {
                    if (userRole == Constant.ROLE_MANAGER) {
                        bean.setType(3);
                    } else if (userRole == Constant.ROLE_EMPLOYEE && !bean.isShared()) {
                        bean.setType(3);
                    } else if (userRole == Constant.ROLE_EMPLOYEE && bean.isShared()) {
                        bean.setType(1);
                    } else if (userRole == Constant.ROLE_PERSON) {
                        bean.setType(2);
                    }
                }
                allList.addAll(list);

                getSharedNameLists();
            }

            // A failed load-more rolls the page back, so the next one asks for it again.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (pageIndex > 1) pageIndex--;
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (pageIndex > 1) pageIndex--;
            }
        });
    }

    /**
     * Same endpoint and page but with no Account parameter. Every returned row is marked shared
     * and appended after the own rows. onComplete then ends the refresh and load-more indicators.
     */
    private void getSharedNameLists() {
        HttpParams params = new HttpParams();
        params.put("query", "");
        params.put("pageIndex", pageIndex);
        httpModel.get("newtablecard/newnamelistdata", params, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<NameListBean>>() {
                }.getType();
                NameListBean nameListBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                List<NameListBean.ListBean> list = nameListBean.getList();
                for (NameListBean.ListBean bean : list) {
                    bean.setShared(true);
                    // Type mapping: a manager gets 1; an employee gets 0 when the row's account is
                    // non-empty and 1 when it is empty; every other role gets 0. For employees,
                    // getAccount must not be null.
                    if (userRole == Constant.ROLE_MANAGER) {
                        bean.setType(1);
                    } else if (userRole == Constant.ROLE_EMPLOYEE && !bean.getAccount().isEmpty()) {
                        bean.setType(0);
                    } else if (userRole == Constant.ROLE_EMPLOYEE && bean.getAccount().isEmpty()) {
                        bean.setType(1);
                    } else {
                        bean.setType(0);
                    }
                }
                allList.addAll(list);

                // 只要有一项正在刷新，所有项都不可操作
                List<NameListBean.ListBean> listBeans = new ArrayList<>();
                // Two passes: the first finds whether any row is refreshing, the second gives
                // every row that same check value. For example, with five rows and one refreshing,
                // all five get check false.
                boolean isCheck = true;
                for (int i = 0; i < allList.size(); i++) {
                    NameListBean.ListBean listBean = allList.get(i);
                    if (listBean.isRefresh()) {
                        isCheck = false;
                    }
                }

                for (int i = 0; i < allList.size(); i++) {
                    NameListBean.ListBean listBean = allList.get(i);
                    listBean.setCheck(isCheck);
                    listBeans.add(listBean);
                }
                // The rebuilt rows are copied back into the same allList object, so the adapter
                // keeps the reference it was created with.
                allList.clear();
                allList.addAll(listBeans);

                // The adapter is created on the first successful load. Later loads use its
                // notifyDataSetChanged overload that takes the list.
                if (nameListAdapter == null) {
                    nameListAdapter = new NameListAdapter(activity, allList);
                    listName.setAdapter(nameListAdapter);
                    nameListAdapter.setOnChildViewClickListener(NameListFragment.this);
                } else {
                    nameListAdapter.notifyDataSetChanged(allList);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void shareNameList(NameListBean.ListBean nameListBean) {
        // Posts state "0" with the row ID. On success it shows the server message and reloads page
        // 1 with clearing.
        Map<String, String> params = new HashMap<>();
        params.put("id", nameListBean.getID());
        params.put("state", "0");
        httpModel.post("newtablecard/newnamelistdata-share-new", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(getActivity(), baseBean.getMessage());

                // 刷新界面
                isRefresh = true;
                pageIndex = 1;
                getNameLists(false);
            }
        });
    }

    private void cancelShareNameList(NameListBean.ListBean nameListBean) {
        Map<String, String> params = new HashMap<>();
        params.put("id", nameListBean.getID());
        params.put("state", "1");
        // Sends the row's creator as the account, or the logged-in account when the creator is an
        // empty string; getCreater must not be null.
        params.put("Account", nameListBean.getCreater().equals("") ? phone : nameListBean.getCreater());
        httpModel.post("newtablecard/newnamelistdata-share-cancel", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(getActivity(), baseBean.getMessage());

                // 刷新界面
                isRefresh = true;
                pageIndex = 1;
                getNameLists(false);
            }
        });
    }

    /**
     * On success it removes the entry at the position saved at click time and redraws the adapter,
     * without reloading from the server.
     */
    private void deleteNameList(int position, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        httpModel.delete("newtablecard/newnamelistdata", params, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(activity, baseBean.getMessage());
                allList.remove(position);
                nameListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Configured with the last clicked row's ID, the stored taskId and the row's send type. Both
     * buttons close the dialog and post a refresh event, which onEvent here turns into a page-1
     * reload.
     */
    public void showQueryResultDialog() {
        DevQueryCommonDialog dialog = new DevQueryCommonDialog(activity);
        dialog.setNameListID(nameListBean.getID())
                .setTaskID(taskId)
                .setType(nameListBean.getIsNewSendImage())
                .setOnClickBottomListener(new DevQueryCommonDialog.OnClickBottomListener() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                        // 离开页面之前刷新一遍
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
                    }

                    @Override
                    public void onConfirmClick() {
                        dialog.dismiss();
                        // 离开页面之前刷新一遍
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
                    }
                });
        dialog.show();
    }

    /**
     * Sends templateSettings as a JSON body with the row ID in the query string. The response data
     * is cast to a String task ID and passed to postNameList. The loading dialog stays up until
     * that save finishes or either request fails.
     */
    public void loraConfigs() {
        String json = GsonParseUtils.getInstance().toJson(templateSettings);
        loadingDialog.show();
        httpModel.post("newtablecard-2021-luoji/batchapplyscreen-new?CJID=" + nameListBean.getID(), json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                taskId = (String) baseBean.getData();
                postNameList(taskId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Second step of the batch path. It builds the save record field by field from checkBean plus
     * the new taskId. The style record is checkBean's full template settings, even when only a
     * filtered subset was sent.
     */
    public void postNameList(String taskId) {
        SaveNameListBean saveNameListBean = new SaveNameListBean();

        SaveNameListBean.ApplyRecordBean applyRecordBean = new SaveNameListBean.ApplyRecordBean();
        applyRecordBean.setID(checkBean.getID());
        applyRecordBean.setState(checkBean.getState());
        applyRecordBean.setAccount(checkBean.getAccount());
        applyRecordBean.setCreater(checkBean.getCreater());
        applyRecordBean.setCreateTime(checkBean.getCreateTime());
        applyRecordBean.setLocationID(checkBean.getLocationID());
        applyRecordBean.setLocationName(checkBean.getLocationName());
        applyRecordBean.setNameListType(checkBean.getNameListType());
        applyRecordBean.setNameListName(checkBean.getNameListName());
        applyRecordBean.setNumbers(checkBean.getNumbers());
        applyRecordBean.setTiming(checkBean.getTiming());
        applyRecordBean.setSize(checkBean.getSize());
        applyRecordBean.setModel(checkBean.getModel());
        applyRecordBean.setNewTimingType(checkBean.getNewTimingType());
        applyRecordBean.setTimingStr(checkBean.getTimingStr());
        applyRecordBean.setWeek(checkBean.getWeek());
        applyRecordBean.setWeeks(checkBean.getWeeks());
        applyRecordBean.setDays(checkBean.getDays());
        applyRecordBean.setMonths(checkBean.getMonths());
        applyRecordBean.setTimingType(checkBean.getTimingType());
        applyRecordBean.setTaskId(taskId);
        applyRecordBean.setIsNewSendImage(checkBean.getIsNewSendImage());

        saveNameListBean.setApplyRecord(applyRecordBean);
        saveNameListBean.setStyleRecord(checkBean.getTemplateSettings());

        String json = GsonParseUtils.getInstance().toJson(saveNameListBean);
        httpModel.post("newtablecard-2021-luoji/newnamelistdata-luoji-new-dingshiluoji", json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                // On success a refresh is posted at once, a task dialog is shown, and dismissing
                // that dialog posts another refresh.
                loadingDialog.dismiss();
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));

                TaskDialog taskDialog = new TaskDialog(activity);
                taskDialog.setOnClickBottomListener(new TaskDialog.OnClickBottomListener() {
                    @Override
                    public void onDismissClick() {
                        taskDialog.dismiss();
                        // 离开页面之前刷新一遍
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
                    }
                }).show();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Maps each setting to an image-send entry with its A and B image URLs and template numbers
     * plus the card ID, then posts them with the row ID through postNameList.
     */
    private void loraImageConfigs() {
        List<ApplyImageBean> data = new ArrayList<>();
        for (DevTemplateBean bean : templateSettings) {
            ApplyImageBean applyImageBean = new ApplyImageBean();
            applyImageBean.setAImageUrl(bean.getAImageUrl());
            applyImageBean.setATemplateNo(bean.getATemplateNo());
            applyImageBean.setTableCardId(bean.getTableCard().getID());
            applyImageBean.setBImageUrl(bean.getBImageUrl());
            applyImageBean.setBTemplateNo(bean.getBTemplateNo());
            data.add(applyImageBean);
        }

        String json = GsonParseUtils.getInstance().toJson(data);

        // The Handler binds to the calling thread's looper, the main thread for the click handlers
        // here. Both timers run no matter how the request ends: at 6000 ms the loading dialog
        // closes and a refresh is posted, and at 7000 ms the task dialog appears.
        Handler handler = new Handler();
        loadingDialog.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();

                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
            }
        }, 6000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskDialog taskDialog = new TaskDialog(activity);
                taskDialog.setOnClickBottomListener(new TaskDialog.OnClickBottomListener() {
                    @Override
                    public void onDismissClick() {
                        taskDialog.dismiss();
                        // 离开页面之前刷新一遍
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
                    }
                }).show();
            }
        }, 7000);

        // The success handler only parses the response. On error or failure the loading dialog
        // closes early, but the scheduled dismiss, refresh and task dialog still run.
        httpModel.postNameList("newtablecard-2021-luoji/bluetooth-gateway-send-image-changjingchuantu", nameListBean.getID(), json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        confirmWindow.dismiss();
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }
}
