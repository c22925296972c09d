/*
 * Builds and edits a "scene" that binds a list of table-card devices to display templates and a
 * projection schedule, then saves it to the server and sends it to the cards. The screen opens
 * with an optional saved scene from the intent bundle; initView wires the widgets, and initData
 * fills the card rows and the schedule text from that scene. Users pick devices, templates and
 * timing in child activities, and onActivityResult merges the results into allDevs. The save,
 * save-as, template-copy and apply paths all post JSON built from the rows. After a text-mode
 * apply, per-card push events are gathered until one arrives for each sent template, and then a
 * result dialog offers to resend the failed cards.
 */
package com.ralvatro.tableoffice.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.SceneDevAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.ApplyImageBean;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.JpushDevBean;
import com.ralvatro.tableoffice.bean.NameListBean;
import com.ralvatro.tableoffice.bean.SaveNameListBean;
import com.ralvatro.tableoffice.bean.TimingBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.jpush.MyReceiver;
import com.ralvatro.tableoffice.model.PureBleUtil;
import com.ralvatro.tableoffice.utils.BitmapUtil;
import com.ralvatro.tableoffice.utils.DragItemHelperCallBack;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.TimeUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.ralvatro.tableoffice.view.DevQueryCommonDialog;
import com.ralvatro.tableoffice.view.JpushDevDialog;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.okgo.model.HttpParams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edits a single scene: the device rows live in allDevs, and the schedule lives in timingType,
 * timing and timingBean. It listens to date picks, to the confirm popup, to row child clicks and
 * to the push-result dialog's buttons.
 */
public class CheckNewTableCardActivity extends BaseActivity implements OnDateSetListener, ConfirmPopupWindow.OnConfigWindowClickListener, BaseRecyAdapter.OnChildViewClickListener<DevBean.ListBean>, JpushDevDialog.OnDialogClickListener {
    private ConfirmPopupWindow confirmWindow;
    @BindView(R.id.tvSetPerson)
    TextView tvSetPerson;
    @BindView(R.id.tvApply)
    TextView tvApply;
    @BindView(R.id.tvCheckCard)
    TextView tvCheckCard;
    @BindView(R.id.edName)
    EditText edName;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    @BindView(R.id.tvNormalUpdate)
    TextView tvNormalUpdate;
    @BindView(R.id.tvSharedApply)
    TextView tvSharedApply;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.inputType)
    EditText inputType;
    @BindView(R.id.listDev)
    RecyclerView listDev;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.ll_event)
    LinearLayout ll_event;
    @BindView(R.id.spinner_position)
    NiceSpinner spinner_positing;
    @BindView(R.id.rv_apply)
    RelativeLayout rv_apply;
    @BindView(R.id.rv_query)
    RelativeLayout rv_query;
    @BindView(R.id.rv_shared_apply)
    RelativeLayout rv_shared_apply;
    @BindView(R.id.rv_shared_query)
    RelativeLayout rv_shared_query;
    /**
     * Scene passed in through the bundle. A null value means a new scene, which hides the apply
     * buttons and makes Back ask to save. getNameList replaces it with the server copy.
     */
    private NameListBean.ListBean nameListBean;
    /**
     * Renders allDevs, and its rows can be reordered by dragging. Several methods read the rows
     * back through adapter.getDatas() when building upload payloads.
     */
    private SceneDevAdapter adapter;
    /**
     * Drives the sequential template-copy chain. tvSetPerson replaces it with a new one so that it
     * takes a snapshot of the current rows.
     */
    private CreateTemplateHandler handler;
    /**
     * Device rows of the scene, each carrying its chosen template as its card style. The spinner
     * stays locked while this list is non-empty.
     */
    private List<DevBean.ListBean> allDevs;
    private EventBus bus;
    /**
     * Location of the scene, taken from the saved scene or from the device picker's result, and
     * sent with every save.
     */
    private String locationId;
    private String locationName;
    /**
     * Logged-in user id read from preferences, used as account and creator in saves and template
     * uploads.
     */
    private String phone;
    /**
     * Shared scenes hide the device picker and the normal button bar, and row clicks are ignored
     * for them.
     */
    private boolean isShared;
    /**
     * Display mode from the bundle: 0 is text mode and 1 is image mode. It chooses the upload
     * format and the label shown in inputType.
     */
    private int type;
    private List<String> spinners;
    /**
     * Device model chosen in the spinner or loaded from the scene. Model.isDevType(model) == 2
     * routes apply through PureBleUtil and hides the timing row.
     */
    private String model;
    /**
     * timing is the schedule time text shown in tv_time, and name is the trimmed scene name read
     * just before each save. startTime is only written by onDateSet.
     */
    private String timing, name, startTime = "";
    private TimingBean timingBean;
    /**
     * Top-level schedule kind, 1 to 6. Kind 6 is detailed further by timingBean's own timing type.
     */
    private int timingType;
    @BindView(R.id.relaNormalUpdate)
    RelativeLayout relaNormalUpdate;
    @BindView(R.id.relaUpdate)
    RelativeLayout relaUpdate;
    @BindView(R.id.linNormal)
    LinearLayout linNormal;
    @BindView(R.id.linShared)
    LinearLayout linShared;
    private String nameListId;
    /**
     * Templates sent by the latest loraConfigs call. Its size tells onEvent how many push results
     * to wait for.
     */
    private List<DevTemplateBean> orders;
    private NameListBean.ListBean listBeanNew;
    /**
     * Request codes for the device picker, the text-template picker, the image picker and the
     * timing screen. onActivityResult branches on them.
     */
    private static final int CHECK_DEV = 0;
    private static final int CHECK_TEMPLATE = 1;
    private static final int CHECK_IMAGE = 2;
    private static final int RESULT = 3;
    private boolean isApplyImage = false;
    /**
     * Task id returned by the batch apply request, passed to the query dialog so that it can look
     * up results.
     */
    private String taskId;
    private MyReceiver myReceiver;
    private JpushDevDialog jpushDevDialog;
    /**
     * Distinct push results collected since the last loraConfigs call, shown in jpushDevDialog
     * once complete.
     */
    private List<JpushDevBean> jpushDevs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_new_table_card;
    }

    /**
     * Sets up the widgets before initData runs. Bundle fields such as type must be read here
     * first, because the adapter is built with type and initData relies on all of them.
     */
    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("智能电子桌牌", Constant.Icon_Back);
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");

        // Registration is guarded because EventBus throws if the same subscriber registers twice.
        // onDestroy undoes it.
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            nameListBean = bundle.getParcelable("bundle_bean");
            isShared = bundle.getBoolean("bundle_isShared", false);
            type = bundle.getInt("bundle_type", 0);
        }
        // Shared scenes hide the device picker and switch to the shared button bar, so cards
        // cannot be added to them.
        if (isShared) {
            tvCheckCard.setVisibility(View.GONE);
        }
        if (isShared) {
            linNormal.setVisibility(View.GONE);
            linShared.setVisibility(View.VISIBLE);
            relaUpdate.setVisibility(View.GONE);
        }
        confirmWindow = new ConfirmPopupWindow(this, "确认", "取消");
        confirmWindow.setOnConfigWindowClickListener(this);
        listDev.setLayoutManager(new LinearLayoutManager(this));
        allDevs = new ArrayList<>();
        adapter = new SceneDevAdapter(this, allDevs, type);
        listDev.setAdapter(adapter);
        // Turning off change animations stops rows from flickering when notifyItemChanged swaps a
        // row's template.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) listDev.getItemAnimator();
        if (simpleItemAnimator != null)
            simpleItemAnimator.setSupportsChangeAnimations(false);
        ItemTouchHelper itemTouchHelp = new ItemTouchHelper(new DragItemHelperCallBack(adapter));
        itemTouchHelp.attachToRecyclerView(listDev);
        adapter.setOnChildViewClickListener(this);
        // Built here while allDevs is still empty, so it copies nothing until tvSetPerson builds a
        // fresh one.
        handler = new CreateTemplateHandler(this);
        jpushDevDialog = new JpushDevDialog(this);
        jpushDevDialog.setOnDialogClickListener(this);
        jpushDevs = new ArrayList<>();
        // Registered on the local broadcast manager for the "apply_screens" action, and
        // unregistered in onDestroy.
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("apply_screens");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, intentFilter);

        // Selecting the TextView lets a marquee ellipsize setting scroll long schedule text.
        tv_time.setSelected(true);
        // The first entry is a prompt label, and the following entries are the supported device
        // models.
        spinners = new ArrayList<>(Arrays.asList("请选择设备型号", Model.S3300, Model.S3300C, Model.S3312, Model.S3300G, Model.S3308, Model.S3307, Model.S3300B, Model.S3308B, Model.S3306));
        spinner_positing.attachDataSource(spinners);

        spinner_positing.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // The data source is attached again on each pick, and the label is then set to the
                // chosen model by hand.
                spinner_positing.attachDataSource(spinners);
                model = parent.getItemAtPosition(position).toString();
                spinner_positing.setText(model);
                // Device type 2 has no schedule, so the timing row is hidden for it and shown for
                // every other type.
                if (Model.isDevType(model) == 2) {
                    ll_time.setVisibility(View.GONE);
                } else {
                    ll_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Copies the saved scene, if any, into the fields and rows. With no scene, only the apply
     * buttons are hidden.
     */
    @Override
    public void initData() {
        if (nameListBean != null) {
            if (!isShared) {
                relaNormalUpdate.setVisibility(View.VISIBLE);
                tvSave.setText("另存场景");
            }
            taskId = nameListBean.getTaskId();
            edName.setText(nameListBean.getNameListName());
            nameListId = nameListBean.getID();
            locationName = nameListBean.getLocationName();
            locationId = nameListBean.getLocationID();
            // Rebuilds the schedule from the scene's flat fields. Days and months are stored as
            // comma-joined strings and are split back into lists here.
            timingBean = new TimingBean();
            timingType = nameListBean.getNewTimingType();
            timing = nameListBean.getTimingStr();
            timingBean.setTimingType(nameListBean.getTimingType());
            timingBean.setDays(stringToList(nameListBean.getDays()));
            timingBean.setMonths(stringToList(nameListBean.getMonths()));
            timingBean.setWeek(nameListBean.getWeek());
            timingBean.setWeeks(nameListBean.getWeeks());
            setTiming();

            // The templates are serialised and parsed again as List<DevTemplateBean>, which yields
            // template objects for the rows separate from those held by nameListBean.
            String json = GsonParseUtils.getInstance().toJson(nameListBean.getTemplateSettings());
            Type type = new TypeToken<List<DevTemplateBean>>() {
            }.getType();
            List<DevTemplateBean> templateSettings = new Gson().fromJson(json, type);
            // One row is made per template, built from that template's table card, with the
            // template itself as the row's card style.
            if (templateSettings.size() > 0) {
                for (DevTemplateBean templateSetting : templateSettings) {
                    DevBean.ListBean listBean = new DevBean.ListBean();
                    DevTemplateBean.TableCardBean tableCard = templateSetting.getTableCard();
                    listBean.setID(tableCard.getID());
                    listBean.setName(tableCard.getName());
                    listBean.setSignal(tableCard.getSignal());
                    listBean.setBatteryLevel(tableCard.getBatteryLevel());
                    listBean.setModel(tableCard.getModel());
                    listBean.setNumber(tableCard.getNumber());
                    listBean.setCardStyle(templateSetting);
                    listBean.setSize(Model.getModelSize(tableCard.getModel()));
                    allDevs.add(listBean);
                }
                adapter.setIsShared(nameListBean.isShared());
                adapter.notifyDataSetChanged();
            }
            // A scene whose check flag is false shows the result-query buttons instead of the
            // apply buttons.
            if (!nameListBean.isCheck()) {
                rv_query.setVisibility(View.VISIBLE);
                rv_shared_query.setVisibility(View.VISIBLE);
                rv_apply.setVisibility(View.GONE);
                rv_shared_apply.setVisibility(View.GONE);
            }

            // Once a model is stored and rows exist, the spinner is locked on that model and
            // cannot be changed.
            if (!TextUtils.isEmpty(nameListBean.getModel()) && allDevs.size() != 0) {
                spinner_positing.attachDataSource(spinners);
                model = nameListBean.getModel();
                spinner_positing.setEnabled(false);
                spinner_positing.hideArrow();
                spinner_positing.setText(model);
                if(Model.isDevType(model) == 2){
                    ll_time.setVisibility(View.GONE);
                }
            }

        } else {
            rv_shared_apply.setVisibility(View.GONE);
            rv_apply.setVisibility(View.GONE);
        }
        // Shows the mode label for the display mode from the bundle.
        inputType.setText(type == 0 ? "文字模式" : "图像模式");
    }


    /**
     * Writes the human-readable schedule into tv_time from timingType, timing and timingBean. A
     * timingType outside 1 to 6 leaves the text unchanged.
     */
    private void setTiming() {
        String month = "";
        String days = "";
        if (timingBean != null) {
            if (timingBean.getMonths() != null) {
                // Twelve or zero months both mean every month, so only the bare month unit is
                // shown.
                if (timingBean.getMonths().size() == 12 || timingBean.getMonths().size() == 0) {
                    month = "月";
                } else {
                    // x counts the entries seen, including any "0" entries. The third entry ends
                    // the text with an ellipsis, so months [1,3,5,7] give "1月、3月、5月...".
                    int x = 0;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < timingBean.getMonths().size(); i++) {
                        x = x + 1;
                        if (timingBean.getMonths().get(i).equals("0")) {
                            sb.append("月");
                        } else {
                            if (x >= 3) {
                                sb.append(timingBean.getMonths().get(i) + "月" + "...");
                                break;
                            } else {
                                sb.append(timingBean.getMonths().get(i) + "月" + "、");
                            }
                        }

                    }
                    month = sb.toString();
                }
            }
            // Days follow the same three-item limit: [1,15,20,28] gives "1日、15日、20日...".
            if (timingBean.getDays() != null) {
                int x = 0;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < timingBean.getDays().size(); i++) {
                    x = x + 1;
                    if (x >= 3) {
                        sb.append(timingBean.getDays().get(i) + "日" + "...");
                        break;
                    } else {
                        sb.append(timingBean.getDays().get(i) + "日" + "、");
                    }

                }
                days = sb.toString();
            }
        }

        // Kinds 1 to 5 are fixed phrases around the time. Kind 6 is the custom schedule, described
        // by timingBean's sub-type: 1 for daily, 2 for weekly and 3 for monthly.
        switch (timingType) {
            case 1:
                tv_time.setText(timing + "开始投屏");
                break;
            case 2:
                tv_time.setText("每天 " + timing + "开始投屏");
                break;
            case 3:
                tv_time.setText("每周一至周五 " + timing + "开始投屏");
                break;
            case 4:
                tv_time.setText("每周周一的 " + timing + "开始投屏");
                break;
            case 5:
                tv_time.setText("每月的第一个周一的 " + timing + "开始投屏");
                break;
            case 6:
                if (timingBean != null) {
                    if (timingBean.getTimingType() == 1) {
                        tv_time.setText("每天的 " + timing + "开始投屏");
                    } else if (timingBean.getTimingType() == 2) {
                        // A week interval of "0" means every week. Any other value is shown as
                        // every N weeks on the given weekday.
                        if (timingBean.getWeeks().equals("0")) {
                            tv_time.setText("每周的 " + timing + "开始投屏");
                        } else {
                            tv_time.setText("每" + timingBean.getWeeks() + "周的" + getWeek(timingBean.getWeek()) + timing + "开始投屏");
                        }
                    } else if (timingBean.getTimingType() == 3) {
                        tv_time.setText("每" + month + "的" + days + "的 " + timing + "开始投屏");
                    }
                }
                break;
        }
    }

    /**
     * Maps 1 to 7 to Monday through Sunday, and any other value falls back to Monday.
     */
    public String getWeek(int week) {
        switch (week) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
            default:
                return "周一";
        }
    }

    /**
     * Single click handler for every button bound in the annotation.
     */
    @OnClick({R.id.tvSetPerson, R.id.tvUpdate, R.id.tvApply, R.id.tvCheckCard, R.id.rv_query, R.id.rv_shared_query, R.id.tvSharedApply, R.id.tvSave, R.id.tvNormalUpdate, R.id.ll_event})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSetPerson:
                name = edName.getText().toString().trim();
                // A copy must get a name that differs from the loaded scene's name.
                if (nameListBean != null && nameListBean.getNameListName().equals(name)) {
                    ToastUtils.showShort(this, "场景名称不能重复");
                    return;
                }
                // This starts the handler chain that copies every template and then saves the
                // scene as new. The handler takes the cards as they stand now.
                loadingDialog.show();
                handler = new CreateTemplateHandler(this);
                handler.sendEmptyMessage(CreateTemplateHandler.CREATE);
                break;
            case R.id.tvApply: //立即投屏
            case R.id.tvSharedApply:
                // Device type 2 is handed to PureBleUtil with the saved scene. Other devices are
                // sent as images in mode 1 or as templates otherwise.
                if(Model.isDevType(model) == 2){
                    new PureBleUtil(this,nameListBean,loadingDialog);
                }else{
                    if (type == 1) {
                        name = edName.getText().toString().trim();
                        loadingDialog.show();
                        List<ApplyImageBean> data = new ArrayList<>();
                        // Image mode sends the saved scene's templates, not the rows being edited,
                        // so row changes must be saved before they reach the cards.
                        List<DevTemplateBean> templateSettings = nameListBean.getTemplateSettings();
                        for (DevTemplateBean bean : templateSettings) {
                            ApplyImageBean applyImageBean = new ApplyImageBean();
                            applyImageBean.setAImageUrl(bean.getAImageUrl());
                            applyImageBean.setATemplateNo(bean.getATemplateNo());
                            applyImageBean.setTableCardId(bean.getTableCard().getID());
                            applyImageBean.setBImageUrl(bean.getBImageUrl());
                            applyImageBean.setBTemplateNo(bean.getBTemplateNo());
                            data.add(applyImageBean);
                        }
                        loraImageConfigs(data);
                    } else {
                        // Text mode sends the current rows' templates.
                        loraConfigs(adapter.getDatas());
                    }
                }

                break;
            case R.id.tvUpdate://更新名单
                name = edName.getText().toString().trim();
                // Updates the scene under its existing id, with an empty account and creator.
                saveNameList(nameListId, "", true);
                break;
            case R.id.tvPass://保持名单
                name = edName.getText().toString().trim();
                saveNameList(nameListId, "", true);
                break;
            case R.id.tvSave://另存
                name = edName.getText().toString().trim();
                if (nameListBean != null && nameListBean.getNameListName().equals(name)) {
                    ToastUtils.showShort(this, "场景名称不能重复");
                    return;
                }
                // An empty id makes the server store a new scene under the current user.
                saveNameList("", phone, true);
                break;
            case R.id.tvCheckCard://选择标签
                // A model must be chosen first, because the device picker only lists devices of
                // that model.
                if (TextUtils.isEmpty(model)) {
                    ToastUtils.showShort(this, "请选择型号");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_type", type);
                bundle.putString("bundle_model", model);
                IntentUtil.get().goActivityResult(this, ImportDevActivity.class, CHECK_DEV, bundle);
                break;
            case R.id.tvNormalUpdate:
                name = edName.getText().toString().trim();
                // Updates the scene under its existing id and sets the current user as account and
                // creator.
                saveNameList(nameListId, phone, true);
                break;
            case R.id.rv_query:
            case R.id.rv_shared_query:
                showQueryResultDialog();
                break;
            case R.id.ll_event:
                Bundle b = new Bundle();
                // Passes the current schedule to the timing screen, which returns the edited
                // values through the RESULT request code.
                b.putInt("bundle_type", timingType);
                b.putString("bundle_Timing", timing);
                b.putParcelable("bundle_bean", timingBean);
                IntentUtil.get().goActivityResult(this, TimingActivity.class, RESULT, b);
                break;
        }
    }

    /**
     * Sticky, so the last push event posted before registration is also delivered. It runs on the
     * main thread because it touches dialogs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean params) {
        if(params.getCode() == Constant.Event_Jpush){
            String message = params.getMessage();
            JpushDevBean jpushBean = GsonParseUtils.getInstance().fromJson(message, JpushDevBean.class);
            // The first 16 characters of the push content are stored as the device's oid. Shorter
            // contents are left without one.
            if (jpushBean.getContent().length() >= 16) {
                jpushBean.setOid(jpushBean.getContent().substring(0, 16));
            }
            // A repeated result is skipped, with duplicates decided by JpushDevBean's equals.
            if (!jpushDevs.contains(jpushBean)) {
                jpushDevs.add(jpushBean);
            }
            // The dialog opens only when the count of distinct results equals the count of
            // templates sent. Extra results that arrive later open it again.
            if (orders != null && jpushDevs.size() == orders.size()) {
                loadingDialog.dismiss();
                jpushDevDialog.setData(jpushDevs);
                jpushDevDialog.show();
            }
        }
    }


    /**
     * Sends the scene's image templates to the gateway as JSON under the scene id.
     */
    private void loraImageConfigs(List<ApplyImageBean> data) {
        String json = GsonParseUtils.getInstance().toJson(data);
        // The UI switches to query mode, refreshes scene lists and hides the loader before the
        // request is sent, so this happens whatever the server answers.
        rv_query.setVisibility(View.VISIBLE);
        rv_shared_query.setVisibility(View.VISIBLE);
        rv_apply.setVisibility(View.GONE);
        rv_shared_apply.setVisibility(View.GONE);
        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
        loadingDialog.dismiss();
        httpModel.postNameList("newtablecard-2021-luoji/bluetooth-gateway-send-image-changjingchuantu", nameListId, json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                super.onFailed(errorCode, message);
            }
        });

    }

    /**
     * Sends each given row's template to its card in text mode, and then saves the scene with the
     * task id the server returns.
     */
    private void loraConfigs(List<DevBean.ListBean> datas) {
        // Earlier push results are cleared so that onEvent counts only replies to this send.
        jpushDevs.clear();
        orders = new ArrayList<>();
        for (DevBean.ListBean data : datas) {
            // A row without a template aborts the whole send before any request is made.
            if (data.getCardStyle() == null) {
                ToastUtils.showShort(this, "请为设备选择模板");
                return;
            }
            // Each template is stamped with the current account before it is queued.
            data.getCardStyle().setAccount(phone);
            orders.add(data.getCardStyle());
        }

        if (orders.size() > 0) {
            String json = GsonParseUtils.getInstance().toJson(orders);
            loadingDialog.show();
            httpModel.post("newtablecard-2021-luoji/batchapplyscreen-new?CJID=" + nameListBean.getID(), json, false, new ResponseListener() {
                @Override
                public void onNext(String result) {
                    BaseBean base = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                    // The response's data field holds the task id. It is kept for the query dialog
                    // and saved with the scene record.
                    taskId = (String) base.getData();
                    postNameList(taskId);

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    super.onFailed(errorCode, message);
                }
            });
        }
    }

    /**
     * Saves the loaded scene again with the current schedule and the given task id, reusing every
     * other field from nameListBean. On success the buttons switch to query mode.
     */
    public void postNameList(String taskId) {
        SaveNameListBean saveNameListBean = new SaveNameListBean();
        SaveNameListBean.ApplyRecordBean applyRecordBean = new SaveNameListBean.ApplyRecordBean();
        applyRecordBean.setID(nameListBean.getID());
        applyRecordBean.setState(nameListBean.getState());
        applyRecordBean.setAccount(nameListBean.getAccount());
        applyRecordBean.setCreater(nameListBean.getCreater());
        applyRecordBean.setCreateTime(nameListBean.getCreateTime());
        applyRecordBean.setLocationID(nameListBean.getLocationID());
        applyRecordBean.setLocationName(nameListBean.getLocationName());
        applyRecordBean.setNameListType(nameListBean.getNameListType());
        applyRecordBean.setNameListName(nameListBean.getNameListName());
        applyRecordBean.setNumbers(nameListBean.getNumbers());
        applyRecordBean.setTiming(nameListBean.getTiming());
        applyRecordBean.setSize(nameListBean.getSize());
        applyRecordBean.setModel(nameListBean.getModel());
        // The schedule comes from the fields, which may have been edited on this screen, and not
        // from the stored scene.
        applyRecordBean.setNewTimingType(timingType);
        applyRecordBean.setTimingStr(timing);
        if (timingBean != null) {
            applyRecordBean.setTimingType(timingBean.getTimingType());
            applyRecordBean.setWeek(timingBean.getWeek());
            applyRecordBean.setMonths(listToString(timingBean.getMonths()));
            applyRecordBean.setWeeks(timingBean.getWeeks());
            applyRecordBean.setDays(listToString(timingBean.getDays()));
        }
        applyRecordBean.setTaskId(taskId);
        applyRecordBean.setIsNewSendImage(nameListBean.getIsNewSendImage());
        saveNameListBean.setApplyRecord(applyRecordBean);
        // The style records are the saved scene's templates, not the rows on screen.
        saveNameListBean.setStyleRecord(nameListBean.getTemplateSettings());

        String json = GsonParseUtils.getInstance().toJson(saveNameListBean);
        httpModel.post("newtablecard-2021-luoji/newnamelistdata-luoji-new-dingshiluoji", json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                rv_query.setVisibility(View.VISIBLE);
                rv_shared_query.setVisibility(View.VISIBLE);
                rv_apply.setVisibility(View.GONE);
                rv_shared_apply.setVisibility(View.GONE);
                loadingDialog.dismiss();
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Saves the rows as a scene. An empty nameListId creates a new scene, otherwise the scene with
     * that id is updated. phone fills account and creator, and isLoadingDialog is passed on to the
     * HTTP call.
     */
    private void saveNameList(String nameListId, String phone, boolean isLoadingDialog) {
        List<DevTemplateBean> orders = new ArrayList<>();
        // The name is read again here because some callers, such as the handler chain, do not set
        // it first.
        name = edName.getText().toString().trim();
        for (DevBean.ListBean data : adapter.getDatas()) {
            if (data.getCardStyle() == null) {
                ToastUtils.showShort(this, "请为桌牌选择模板");
                loadingDialog.dismiss();
                return;
            }
            // Image mode works on a JSON deep copy of each template, so the rows keep their local
            // paths while the upload carries image data.
            if (type == 1) {
                DevTemplateBean cardStyle = GsonParseUtils.getInstance().fromJson(GsonParseUtils.getInstance().toJson(data.getCardStyle()), DevTemplateBean.class);
                // Values without "http" are taken as local image paths. They are replaced on a
                // copy of the row's template by their Base64 content before upload.
                if (!cardStyle.getAImageUrl().contains("http")) {
                    String base64StrA = BitmapUtil.imageToBase64(cardStyle.getAImageUrl());
                    cardStyle.setAImageUrl(base64StrA);
                }
                cardStyle.setATemplateNo(cardStyle.getATemplateNo());
                if (!cardStyle.getBImageUrl().contains("http")) {
                    String base64StrB = BitmapUtil.imageToBase64(cardStyle.getBImageUrl());
                    cardStyle.setBImageUrl(base64StrB);
                }
                cardStyle.setBTemplateNo(cardStyle.getBTemplateNo());
                orders.add(cardStyle);
            } else {
                orders.add(data.getCardStyle());
            }
        }
        // Order of checks: a missing template on any row, then an empty name, then no rows. Each
        // failure shows a toast and closes the loader without sending anything.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请填写名单名称");
            loadingDialog.dismiss();
        } else if (orders.size() == 0) {
            ToastUtils.showShort(this, "请选择设备");
            loadingDialog.dismiss();
        } else {
            SaveNameListBean saveNameListBean = new SaveNameListBean();
            SaveNameListBean.ApplyRecordBean applyRecordBean = new SaveNameListBean.ApplyRecordBean();
            // State 1 and list type 2 are fixed for every scene saved here, and the create time is
            // the current time.
            applyRecordBean.setState(1);
            applyRecordBean.setAccount(phone);
            applyRecordBean.setCreater(phone);
            applyRecordBean.setCreateTime(TimeUtil.getCurrentTime());
            applyRecordBean.setLocationID(locationId);
            applyRecordBean.setLocationName(locationName);
            applyRecordBean.setID(nameListId);
            applyRecordBean.setNameListType(2);
            applyRecordBean.setNameListName(name);
            // The card count is sent as a string.
            applyRecordBean.setNumbers(orders.size() + "");
            applyRecordBean.setTiming("");
            applyRecordBean.setModel(model);
            // The display mode is stored as the scene's send-image flag, which later chooses the
            // picker used for each row.
            applyRecordBean.setIsNewSendImage(type);
            applyRecordBean.setNewTimingType(timingType);
            applyRecordBean.setTimingStr(timing);
            if (timingBean != null) {
                applyRecordBean.setTimingType(timingBean.getTimingType());
                applyRecordBean.setWeek(timingBean.getWeek());
                applyRecordBean.setMonths(listToString(timingBean.getMonths()));
                applyRecordBean.setWeeks(timingBean.getWeeks());
                applyRecordBean.setDays(listToString(timingBean.getDays()));
            }
            saveNameListBean.setApplyRecord(applyRecordBean);
            saveNameListBean.setStyleRecord(orders);
            String json = GsonParseUtils.getInstance().toJson(saveNameListBean);
            // On success without isApplyImage, the screen refreshes scene and template lists,
            // shows the server's message and closes.
            httpModel.post("newtablecard-2021-luoji/newnamelistdata-luoji-new-dingshiluoji", json, isLoadingDialog, new ResponseListener() {
                @Override
                public void onNext(String result) {
                    if (isApplyImage) {
                        getNameList();
                    } else {
                        loadingDialog.dismiss();
                        BaseBean base = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                        ToastUtils.showShort(CheckNewTableCardActivity.this, base.getMessage());
                        finish();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // The loader is closed on error unless an image apply reload is pending.
                    if (!isApplyImage) {
                        loadingDialog.dismiss();
                    }
                }

            });
        }
    }


    /**
     * Turns the schedule's month or day list into the comma form stored with the scene, which
     * stringToList reads back.
     */
    private String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Splits a stored comma list. Java's split drops trailing empty strings, so "1,2," yields [1,
     * 2].
     */
    private List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        String[] split = str.split(",");
        for (int i = 0; i < split.length; i++) {
            list.add(split[i]);
        }
        return list;
    }

    /**
     * Loads the scene by id from the server and rebuilds every row from its templates, as initData
     * does.
     */
    private void getNameList() {
        HttpParams params = new HttpParams();
        params.put("id", nameListId);
        httpModel.get("newtablecard-2021-luoji/newnamelistdata-new-getbyid", params, false,
                new ResponseListener() {
                    @Override
                    public void onNext(String result) {
                        Type type = new TypeToken<BaseBean<NameListBean.ListBean>>() {
                        }.getType();
                        nameListBean = (NameListBean.ListBean) GsonParseUtils.getInstance().fromJsonT(result, type);
                        // A new list is built and passed to the adapter, so allDevs and the
                        // adapter's data refer to the fresh rows.
                        allDevs = new ArrayList<>();
                        for (DevTemplateBean templateSetting : nameListBean.getTemplateSettings()) {
                            DevBean.ListBean listBean = new DevBean.ListBean();
                            DevTemplateBean.TableCardBean tableCard = templateSetting.getTableCard();
                            listBean.setID(tableCard.getID());
                            listBean.setName(tableCard.getName());
                            listBean.setSignal(tableCard.getSignal());
                            listBean.setBatteryLevel(tableCard.getBatteryLevel());
                            listBean.setModel(tableCard.getModel());
                            listBean.setNumber(tableCard.getNumber());
                            listBean.setCardStyle(templateSetting);
                            listBean.setSize(Model.getModelSize(tableCard.getModel()));
                            allDevs.add(listBean);
                        }
                        adapter.setIsShared(nameListBean.isShared());
                        adapter.notifyDataSetChanged(allDevs);
                        loadingDialog.dismiss();
                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_NameList));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        super.onFailed(errorCode, message);
                        loadingDialog.dismiss();
                    }

                }
        );
    }

    /**
     * Opens a full date and time picker starting now and cyclic, with the chosen value returned
     * through onDateSet.
     */
    public void getTime() {
        // The bounds are 100 years of 365 days each way. The long cast keeps 365*100*24*60*60*1000
        // = 3,153,600,000,000 from overflowing int arithmetic.
        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(true)
                .setMinMillseconds(System.currentTimeMillis() - (long) 365 * 100 * 24 * 60 * 60 * 1000)
                .setMaxMillseconds(System.currentTimeMillis() + (long) 365 * 100 * 24 * 60 * 60 * 1000)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.blue_4783ff))
                .setType(com.jzxiang.pickerview.data.Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.black))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.blue_4783ff))
                .setWheelItemTextSize(12)
                .build();
        mDialogAll.show(getSupportFragmentManager(), "ALL");
    }

    /**
     * Formats the picked instant as "yyyy-MM-dd HH:mm:ss" in the default locale and time zone, and
     * keeps it in startTime.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Date date = new Date(millseconds);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(date);
        startTime = time;
    }

    /**
     * Undoes the two registrations made in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        bus.unregister(this);
    }

    /**
     * Closes all dialogs and drops pending handler messages, so a template-copy chain stops once
     * the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        loadingDialog.dismiss();
        jpushDevDialog.dismiss();
        confirmWindow.dismiss();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Confirm saves the scene under the current id and user. Any other button in the popup closes
     * the screen without saving.
     */
    @Override
    public void onConfigWindow(View view) {
        confirmWindow.dismiss();
        if (view.getId() == R.id.tvConfirm) {
            name = edName.getText().toString().trim();
            saveNameList(nameListId, phone, true);
        } else {
            finish();
        }
    }

    /**
     * Only a new, never-loaded scene asks whether to save before leaving.
     */
    @Override
    public void onBackPressed() {
        if (nameListBean == null) {
            confirmWindow.show("保存场景", "　　该场景未保存或未成功保存，是否需要再次保存");
        } else {
            finish();
        }
    }

    /**
     * Row clicks open the template or image picker for one side of a card, or delete the row.
     * Shared scenes ignore them.
     */
    @Override
    public void onChildViewClick(View v, DevBean.ListBean o, int positon) {
        if (!isShared) {
            Bundle bundle = null;
            switch (v.getId()) {
                // The left face or the status opens the picker with position 0, and the right face
                // uses position 1. Rows with send-image flag 1 use the image picker, others use
                // the template picker.
                case R.id.cardLeft:
                case R.id.tvStatus:
                    bundle = new Bundle();
                    bundle.putParcelable("bundle_bean", o);
                    bundle.putString("bundle_model", o.getModel());
                    bundle.putParcelable("bundle_templateBean", o.getCardStyle());
                    bundle.putInt("bundle_position", 0);
                    if (o.getIsNewSendImage() == 1) {
                        IntentUtil.get().goActivityResult(this, CheckImageActivity.class, CHECK_IMAGE, bundle);
                    } else {
                        IntentUtil.get().goActivityResult(this, CheckTemplateActivity.class, CHECK_TEMPLATE, bundle);
                    }
                    break;
                case R.id.cardRight:
                    bundle = new Bundle();
                    bundle.putParcelable("bundle_bean", o);
                    bundle.putString("bundle_model", o.getModel());
                    bundle.putParcelable("bundle_templateBean", o.getCardStyle());
                    bundle.putInt("bundle_position", 1);
                    if (o.getIsNewSendImage() == 1) {
                        IntentUtil.get().goActivityResult(this, CheckImageActivity.class, CHECK_IMAGE, bundle);
                    } else {
                        IntentUtil.get().goActivityResult(this, CheckTemplateActivity.class, CHECK_TEMPLATE, bundle);
                    }
                    break;
                // Removing a row happens on the adapter's list, and the spinner is then locked or
                // unlocked by the size of allDevs.
                case R.id.tvDelete:
                    adapter.getDatas().remove(positon);
                    adapter.notifyDataSetChanged();
                    if (allDevs.size() != 0) {
                        spinner_positing.setEnabled(false);
                        spinner_positing.hideArrow();
                    } else {
                        spinner_positing.setEnabled(true);
                        spinner_positing.showArrow();
                    }
                    break;
            }
        }
    }

    /**
     * Merges results from the child screens into the rows or the schedule. Cancelled results
     * change nothing, but the spinner lock is always refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CHECK_DEV) {
                // The picker's location replaces the scene's location.
                locationName = data.getStringExtra("bundle_locationName");
                locationId = data.getStringExtra("bundle_locationId");
                List<DevBean.ListBean> devs = data.getParcelableArrayListExtra("bundle_listBean");
                for (DevBean.ListBean dev : devs) {
                    // Only checked devices not already in the rows are added, with duplicates
                    // decided by DevBean.ListBean's equals.
                    if (dev.isCheck() && !allDevs.contains(dev)) {
                        allDevs.add(dev);
                    }
                }
                adapter.notifyDataSetChanged(allDevs);
            } else if (requestCode == CHECK_TEMPLATE) {
                // The returned template replaces the card style of every row whose id matches the
                // template's table card id, and only those rows are redrawn.
                DevTemplateBean bean = data.getParcelableExtra("bundle_templateBean");
                for (int i = 0; i < allDevs.size(); i++) {
                    DevBean.ListBean listBean = allDevs.get(i);
                    if (listBean.getID().equals(bean.getTableCard().getID())) {
                        listBean.setCardStyle(bean);
                        adapter.notifyItemChanged(i);
                    }
                }
            } else if (requestCode == CHECK_IMAGE) {
                DevTemplateBean bean = data.getParcelableExtra("bundle_templateBean");
                for (int i = 0; i < allDevs.size(); i++) {
                    DevBean.ListBean listBean = allDevs.get(i);
                    if (listBean.getID().equals(bean.getTableCard().getID())) {
                        listBean.setCardStyle(bean);
                        adapter.notifyItemChanged(i);
                    }
                }
            } else if (requestCode == RESULT) {
                // Stores the returned schedule and redraws its text.
                timingBean = data.getParcelableExtra("bundle_bean");
                timingType = data.getIntExtra("bundle_type", 0);
                timing = data.getStringExtra("bundle_Timing");
                setTiming();
            }
        }
        // The model can change only while no cards are chosen, so that all rows share one model.
        if (allDevs.size() != 0) {
            spinner_positing.setEnabled(false);
            spinner_positing.hideArrow();
        } else {
            spinner_positing.setEnabled(true);
            spinner_positing.showArrow();
        }
    }

    /**
     * Resend or close the push-result dialog.
     */
    @Override
    public void onDialogClick(View v) {
        switch (v.getId()) {
            case R.id.tvReSend:
                List<DevBean.ListBean> list = new ArrayList<>();
                for (JpushDevBean jpushBean : jpushDevDialog.getData()) {
                    for (DevBean.ListBean listBean : allDevs) {
                        // A row is resent when any result's content both contains the row's number
                        // and contains the failure word.
                        if (jpushBean.getContent().contains(listBean.getNumber()) && jpushBean.getContent().contains("失败")) {
                            list.add(listBean);
                        }
                    }
                }
                jpushDevDialog.dismiss();
                // Failed rows go back through loraConfigs, which clears the old results first.
                // Otherwise a toast reports that all cards succeeded.
                if (list.size() != 0) {
                    loraConfigs(list);
                } else {
                    ToastUtils.showShort(this, "投屏已全部成功");
                }
                break;
            case R.id.tvCancel:
                jpushDevDialog.dismiss();
                break;
        }
    }


    /**
     * Uploads one template for the copy chain. On success it moves the handler to the next
     * template, so the copies are uploaded one at a time.
     */
    private void createTemplate(DevTemplateBean devTemplateBean) {
        List<DevTemplateBean> orders = new ArrayList<>();
        // The same checks as saveNameList run before each upload. Any failure closes the loader
        // and stops the chain there.
        for (DevBean.ListBean data : adapter.getDatas()) {
            if (data.getCardStyle() == null) {
                ToastUtils.showShort(this, "请为桌牌选择模板");
                loadingDialog.dismiss();
                return;
            }
            orders.add(data.getCardStyle());
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请填写名单名称");
            loadingDialog.dismiss();
        } else if (orders.size() == 0) {
            ToastUtils.showShort(this, "请选择设备");
            loadingDialog.dismiss();
        } else {
            // The template is stamped with the user id from preferences before upload.
            devTemplateBean.setAccount((String) SPUtils.getInstance(this).get("sp_userId", ""));
            String json = GsonParseUtils.getInstance().toJson(devTemplateBean);
            httpModel.post("newtablecard/cardtemplate", json, false, new ResponseListener() {
                @Override
                public void onNext(String result) {
                    // Advancing the index and queueing CREATE again makes handleMessage take the
                    // next template, or save the scene once all are done.
                    handler.index++;
                    handler.sendEmptyMessage(CreateTemplateHandler.CREATE);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    super.onFailed(errorCode, message);
                    loadingDialog.dismiss();
                }

            });

        }
    }

    /**
     * Opens the result-query dialog for the current task, scene and mode. Both buttons only close
     * it.
     */
    public void showQueryResultDialog() {
        DevQueryCommonDialog dialog = new DevQueryCommonDialog(this);
        dialog.setTaskID(taskId).setNameListID(nameListId).setType(type).setOnClickBottomListener(new DevQueryCommonDialog.OnClickBottomListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Uploads a copy of each card template one after another, then saves the scene as a new one.
    private static class CreateTemplateHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep a closed activity alive.
         */
        private WeakReference<CheckNewTableCardActivity> weakReference;
        /**
         * Snapshot of the rows' card-style objects taken at construction. These are the same
         * template objects the rows hold, so the changes made in handleMessage also appear in the
         * rows.
         */
        private List<DevTemplateBean> list;
        /**
         * Message code that runs the next step of the chain.
         */
        static int CREATE = 0;
        /**
         * Position of the next template to upload. createTemplate advances it after each
         * successful upload.
         */
        int index = 0;

        /**
         * Must be built after the rows are final, because later changes to allDevs are not seen.
         */
        CreateTemplateHandler(CheckNewTableCardActivity activity) {
            weakReference = new WeakReference<>(activity);
            list = new ArrayList<>();
            for (int i = 0; i < activity.allDevs.size(); i++) {
                DevTemplateBean bean = activity.allDevs.get(i).getCardStyle();
                list.add(bean);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are handled on the looper this handler was created with, which is the
            // activity's main thread here.
            CheckNewTableCardActivity activity = weakReference.get();
            if (msg.what == CREATE) {
                if (index < list.size()) {
                    DevTemplateBean cardStyle = list.get(index);
                    // The id is blanked so that the server creates a new template, and the name
                    // becomes the scene name plus its 1-based position, such as "Room-2".
                    cardStyle.setID("");
                    // A loaded scene uses its stored name. Otherwise the name last read from the
                    // edit box is used.
                    cardStyle.setName((activity.nameListBean != null ? activity.nameListBean.getNameListName() : activity.name) + "-" + (index + 1));
                    activity.createTemplate(cardStyle);
                } else {
                    // After the last template, the snapshot is cleared and the rows are saved as a
                    // new scene for the current user, without the HTTP call's own loader.
                    list.clear();
                    activity.saveNameList("", activity.phone, false);
                }
            }
        }
    }

}
