/*
 * Lets the user pick a card template for one side of a device card, then returns it to the caller.
 * initView reads the launch bundle and checks the local tab, which triggers the first list load.
 * Both loaders call the cardtemplate endpoint and fill one shared adapter. Row clicks set
 * checkBean, and a return from the edit screen also sets it. tvSure merges checkBean with the
 * current template's other side and hands it back through setResult. The EventBus registration
 * made in initView is released in onDestroy.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.CheckTemplateAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.TemplateUtils;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rows of the adapter report taps to this activity through onChildViewClick.
 */
public class CheckTemplateActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<DevTemplateBean> {

    @BindView(R.id.listCheckTemplate)
    RecyclerView listCheckTemplate;
    @BindView(R.id.rbLocal)
    RadioButton rbLocal;
    @BindView(R.id.rbShare)
    RadioButton rbShare;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvSure)
    TextView tvSure;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    /**
     * Built by whichever list load answers first, then reused for both lists through
     * notifyDataSetChanged(list).
     */
    private CheckTemplateAdapter adapter;
    private int userRole;
    /**
     * The launch bundle; the modify action overwrites its template and model entries before
     * passing it to the edit screen.
     */
    private Bundle bundle;
    /**
     * Sent as the "model" query parameter on both list requests.
     */
    private String model;
    /**
     * The template already on the card, possibly null; on confirm it supplies the side that is not
     * being edited.
     */
    private DevTemplateBean devTemplateBean;
    /**
     * Current selection, or null when nothing is chosen; every list load resets it to null.
     */
    private DevTemplateBean checkBean;
    private List<DevTemplateBean> list;
    private EventBus bus;
    /**
     * 0 fills side A and 1 fills side B.
     */
    private int tabPosition;
    private DevBean.ListBean listBean;
    /**
     * Replaced in initView by the device bean's model and passed to the edit screen as
     * "bundle_model".
     */
    private String devModel = "S3300D";//带型
    /**
     * Request code of the edit screen, matched again in onActivityResult.
     */
    private static final int FINISH = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_template;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("选择模板", Constant.Icon_Back);
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);//用户角色
        listCheckTemplate.setLayoutManager(new LinearLayoutManager(this));

        // The bundle and its "bundle_bean" entry are dereferenced without checks, so the caller
        // must supply both.
        bundle = getIntent().getBundleExtra("open_activity");
        model = bundle.getString("bundle_model");//模板类型
        devTemplateBean = bundle.getParcelable("bundle_templateBean");
        tabPosition = bundle.getInt("bundle_position");
        listBean = bundle.getParcelable("bundle_bean");
        devModel = listBean.getModel();

        // Registered before rbLocal is checked below, so that check fires this listener and starts
        // the first local load with the loading indicator shown.
        rg.setOnCheckedChangeListener((radioGroup, checkId) -> {
            switch (checkId) {
                case R.id.rbLocal:
                    getLocalTempalte(true);
                    break;
                case R.id.rbShare:
                    getTemplateList(true);
                    break;
            }
        });

        // Plain users get no radio group and so see only their local templates.
        if (userRole == Constant.ROLE_PERSON) {//普通用户
            rg.setVisibility(View.GONE);
        } else {
            rg.setVisibility(View.VISIBLE);
        }
        rbLocal.setChecked(true);
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);   //注册，订阅
        }
    }

    @Override
    public void initData() {
        TemplateUtils.getInstance().getPhotos(false, loadingDialog, this, httpModel, model);
    }


    @OnClick({R.id.tvSure, R.id.tvCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSure:
                // Confirming needs a selection first.
                if (checkBean == null) {
                    ToastUtils.showShort(this, "请选择模板");
                } else {
                    // Stays true when no current template was passed in; for tab 1 both sides then
                    // hold the chosen content.
                    boolean sameFlag = true;
                    DevTemplateBean.TableCardBean tableCard = new DevTemplateBean.TableCardBean();
                    // The table card ID ties the returned template to this device.
                    tableCard.setID(listBean.getID());
                    // checkBean is the list entry itself (after an edit, the copy the edit screen
                    // returned), so the changes below may also alter the list entry.
                    checkBean.setTableCard(tableCard);
                    // Side A keeps the chosen template's content and side B comes from the card's
                    // current template.
                    if (tabPosition == 0) {//A面
                        checkBean.setAtxt1(checkBean.getAtxt1());
                        checkBean.setAtxt2(checkBean.getAtxt2());
                        checkBean.setAtxt3(checkBean.getAtxt3());
                        checkBean.setAtemplate(checkBean.getAtemplate());
                        checkBean.setAtxtExtend(checkBean.getAtxtExtend());
                        if (devTemplateBean != null) {
                            checkBean.setBtxt1(devTemplateBean.getBtxt1());
                            checkBean.setBtxt2(devTemplateBean.getBtxt2());
                            checkBean.setBtxt3(devTemplateBean.getBtxt3());
                            checkBean.setBtemplate(devTemplateBean.getBtemplate());
                            checkBean.setBtxtExtend(devTemplateBean.getBtxtExtend());
                            sameFlag = false;
                        }
                    } else if (tabPosition == 1) {//B面
                        // The chosen content sits in the A fields, so for side B it is copied into
                        // the B fields and side A is restored from the current template.
                        checkBean.setBtxt1(checkBean.getAtxt1());
                        checkBean.setBtxt2(checkBean.getAtxt2());
                        checkBean.setBtxt3(checkBean.getAtxt3());
                        checkBean.setBtemplate(checkBean.getAtemplate());
                        checkBean.setBtxtExtend(checkBean.getAtxtExtend());
                        if (devTemplateBean != null) {
                            checkBean.setAtxt1(devTemplateBean.getAtxt1());
                            checkBean.setAtxt2(devTemplateBean.getAtxt2());
                            checkBean.setAtxt3(devTemplateBean.getAtxt3());
                            checkBean.setAtemplate(devTemplateBean.getAtemplate());
                            checkBean.setAtxtExtend(devTemplateBean.getAtxtExtend());
                            sameFlag = false;
                        }
                    }
                    // Ends up true only when devTemplateBean is null or tabPosition is neither 0
                    // nor 1.
                    checkBean.setSame(sameFlag);
                    Intent intent = new Intent();
                    // The caller reads the result under the same key used for the launch bundle.
                    intent.putExtra("bundle_templateBean", checkBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tvCancel:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the edit screen opened with FINISH.
        if (requestCode == FINISH && resultCode == RESULT_OK) {
            DevTemplateBean bean = data.getParcelableExtra("bundle_templateBean");
            // Matches by ID, so the returned bean must carry a non-null ID; both sides' text and
            // template fields are copied into the matching rows, but the extend fields are not.
            for (DevTemplateBean leftTemplate : adapter.getDatas()) {
                if (bean.getID().equals(leftTemplate.getID())) {
                    leftTemplate.setAtxt1(bean.getAtxt1());
                    leftTemplate.setAtxt2(bean.getAtxt2());
                    leftTemplate.setAtxt3(bean.getAtxt3());
                    leftTemplate.setAtemplate(bean.getAtemplate());
                    leftTemplate.setBtxt1(bean.getBtxt1());
                    leftTemplate.setBtxt2(bean.getBtxt2());
                    leftTemplate.setBtxt3(bean.getBtxt3());
                    leftTemplate.setBtemplate(bean.getBtemplate());
                }
            }
            adapter.notifyDataSetChanged();

            DevTemplateBean.TableCardBean tableCard = new DevTemplateBean.TableCardBean();
            tableCard.setID(listBean.getID());
            bean.setTableCard(tableCard);
            // tvSure overwrites this flag when the user confirms.
            bean.setSame(tabPosition == 0);
            // Later confirmation uses the edited copy returned by the edit screen, not the list
            // entry; tvSure merges it with the current template's other side.
            checkBean = bean;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        // Only the refresh-template event is handled, and it reloads the local list without the
        // loading indicator.
        switch (bean.getCode()) {
            //刷新本地模板列表
            case Constant.Event_Refresh_Template:
                getLocalTempalte(false);
                break;
        }
    }

    /**
     * 获取共享的模板列表
     */
    private void getTemplateList(boolean isShow) {
        HttpParams params = new HttpParams();
        // Type 2 is the shared list, picked by rbShare; the local list uses type 1.
        params.put("type", 2);
        params.put("model", model);
        httpModel.get("newtablecard-2021-luoji/cardtemplate", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                // The parsed list goes into the field, and the old selection is dropped because it
                // may not be in the new list.
                list = GsonParseUtils.getInstance().fromJsonTT(result, type);
                checkBean = null;
                tvContent.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                tvContent.setText("您还没专属模板哟，请选择个人模板共享吧~");
                // The first template's size decides the adapter dimensions, and an empty list
                // falls back to "7.5"; for example, a first item of "4.2" gives 400 and 300. This
                // applies only when no adapter exists yet, so a later load keeps the dimensions
                // from the first one.
                String size = "7.5";
                if (list.size() > 0) {
                    size = list.get(0).getSize();
                }
                if (adapter == null) {
                    if ("7.5".equals(size)) {
                        adapter = new CheckTemplateAdapter(CheckTemplateActivity.this, listCheckTemplate, list, false, 600, 360, size);
                    } else if ("4.2".equals(size)) {
                        adapter = new CheckTemplateAdapter(CheckTemplateActivity.this, listCheckTemplate, list, false, 400, 300, size);
                    } else if ("10.2".equals(size)) {
                        adapter = new CheckTemplateAdapter(CheckTemplateActivity.this, listCheckTemplate, list, false, 480, 360, size);
                    } else {
                        adapter = new CheckTemplateAdapter(CheckTemplateActivity.this, listCheckTemplate, list, false, 600, 360, size);
                    }
                    listCheckTemplate.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(CheckTemplateActivity.this);
                } else {
                    // The existing adapter takes the new list, whatever its size.
                    adapter.notifyDataSetChanged(list);
                }
            }
        });
    }

    /**
     * 获取本地数据模板
     */
    private void getLocalTempalte(boolean isShow) {
        HttpParams params = new HttpParams();
        params.put("type", 1);
        params.put("model", model);
        httpModel.get("newtablecard-2021-luoji/cardtemplate", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                List<DevTemplateBean> list = GsonParseUtils.getInstance().fromJsonTT(result, type);
                // Clears every check flag so no row shows as selected after a reload.
                for (DevTemplateBean item : list) {
                    item.setCheck(false);
                }
                checkBean = null;

                tvContent.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                tvContent.setText("您还没专属模板哟，赶快去建立吧~");
                if (adapter == null) {
                    String size = "7.5";
                    if (list.size() > 0) {
                        size = list.get(0).getSize();
                    }
                    if (adapter == null) {
                        if ("7.5".equals(size)) {
                            adapter = new CheckTemplateAdapter(CheckTemplateActivity.this, listCheckTemplate, list, false, 600, 360, size);
                        } else if ("4.2".equals(size)) {
                            adapter = new CheckTemplateAdapter(CheckTemplateActivity.this, listCheckTemplate, list, false, 400, 300, size);
                        } else if ("10.2".equals(size)) {
                            adapter = new CheckTemplateAdapter(CheckTemplateActivity.this, listCheckTemplate, list, false, 480, 360, size);
                        } else {
                            adapter = new CheckTemplateAdapter(CheckTemplateActivity.this, listCheckTemplate, list, false, 600, 360, size);
                        }
                    }

                    listCheckTemplate.setAdapter(adapter);
                    adapter.setOnChildViewClickListener(CheckTemplateActivity.this);
                } else {
                    adapter.notifyDataSetChanged(list);
                }
            }
        });
    }

    /**
     * 子控件被点击
     *
     * @param view    子视图
     * @param bean    子视图所对应的数据
     * @param positon 子视图在集合中的位置
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onChildViewClick(View view, DevTemplateBean bean, int positon) {
        switch (view.getId()) {
            case R.id.menu://模板本身被点击
                // Clears all flags first, so the toggle below always leaves the tapped bean
                // checked; tapping the same row again keeps it selected rather than clearing it.
                for (DevTemplateBean item : adapter.getDatas()) {
                    item.setCheck(false);
                }
                checkBean = bean;
                checkBean.setCheck(!checkBean.isCheck());
                adapter.notifyDataSetChanged();
                break;
            case R.id.tvModify://修改
                // Opens the edit screen with this template and the device model, and selects the
                // row at once so confirming without saving still uses it.
                bundle.putParcelable("bundle_templateBean", bean);
                bundle.putString("bundle_model", devModel);
                IntentUtil.get().goActivityResult(this, CreateTemplateActivity.class, FINISH, bundle);
                for (DevTemplateBean item : adapter.getDatas()) {
                    item.setCheck(false);
                }
                checkBean = bean;
                checkBean.setCheck(!checkBean.isCheck());
                adapter.notifyDataSetChanged();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        bus.unregister(this);
    }
}
