/*
 * Shows one shared name list, taken from the open_activity bundle of the launching intent, and
 * lets the user save it as their own via a POST. initView reads the bundle_bean row, fills in the
 * name, picks single or double mode from the first template's model, and builds three AB/A/B tabs,
 * selecting the one for the list type. initData turns each template setting into a
 * DevBean.ListBean row for DeskSignAdapter. Saving copies the row's fields under the stored
 * sp_userId. On success it posts Event_Refresh so a listening list reloads, then finishes.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.DeskSignAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.NameListBean;
import com.ralvatro.tableoffice.bean.SaveNameListBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * listBean, set in initView, is read by initData and onViewClicked; initData skips all its work
 * when listBean is null.
 */
public class SharedSceneDetailActivity extends BaseActivity {
    @BindView(R.id.linModel)
    LinearLayout linModel;
    @BindView(R.id.tvDouble)
    RadioButton tvDouble;
    @BindView(R.id.tvSingle)
    RadioButton tvSingle;
    @BindView(R.id.tab)
    TabLayout tablayout;
    @BindView(R.id.listTemplate)
    RecyclerView listTemplate;
    @BindView(R.id.listDev)
    RecyclerView listDev;
    @BindView(R.id.rela)
    RelativeLayout rela;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.tvName)
    TextView tvName;
    private Bundle bundle;
    private NameListBean.ListBean listBean;
    /**
     * Zero-based tab index derived from the list's type.
     */
    private int nameType;
    private List<DevBean.ListBean> allDevs;
    /**
     * Model string of the first template's table card; it stays null when the list has no
     * templates.
     */
    public String devModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shared_scene_detail;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("共享场景", Constant.Icon_Back);
        listDev.setLayoutManager(new LinearLayoutManager(this));
        // Turning off change animations makes updated rows redraw in place instead of
        // cross-fading.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) listDev.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listTemplate.setLayoutManager(linearLayoutManager);

        // A missing bundle or row leaves listBean null and nameType at 0, so the AB tab is
        // selected.
        bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            listBean = bundle.getParcelable("bundle_bean");
            if (listBean != null) {
                tvName.setText(listBean.getNameListName());
                // List types start at 1 and tabs at 0, so type 1 selects AB, type 2 selects A, and
                // type 3 selects B.
                nameType = listBean.getNameListType() - 1;
                if (listBean.getTemplateSettings().size() > 0) {
                    // The mode is taken from the first template alone.
                    devModel = listBean.getTemplateSettings().get(0).getTableCard().getModel();
                    // Models containing S3302D count as single mode. Any other model switches to
                    // double mode, which hides linModel and shows the tabs.
                    if (devModel.contains("S3302D")) {
                        tvSingle.setChecked(true);
                        tvDouble.setChecked(false);
                    } else {
                        tvSingle.setChecked(false);
                        tvDouble.setChecked(true);
                        linModel.setVisibility(View.GONE);
                        tablayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The order added here fixes what each nameType index means.
        List<String> numberList = new ArrayList<>();
        numberList.add("AB");
        numberList.add("A");
        numberList.add("B");
        for (int i = 0; i < numberList.size(); i++) {
            // Inflated without a parent because the TabLayout tab takes ownership of the custom
            // view.
            LinearLayout tabLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_devnumber_tab, null, false);
            TextView tvNumber = tabLayout.findViewById(R.id.tvNumber);
            TextView tvName = tabLayout.findViewById(R.id.tvTabName);
            tvNumber.setText(numberList.get(i));
            if (i == 0) {
                tvName.setText("AB相同");
            } else if (i == 1) {
                tvName.setText("A面相同");
            } else {
                tvName.setText("B面相同");
            }
            tablayout.addTab(tablayout.newTab().setCustomView(tabLayout));
        }
        // Selected only after all three tabs exist, because getTabAt returns null for an index
        // that has not been added.
        tablayout.getTabAt(nameType).select();
    }

    @Override
    public void initData() {
        if (listBean != null) {
            allDevs = new ArrayList<>();
            // Round-trips the template settings through JSON to turn them into DevTemplateBean
            // objects, matched by field names.
            String styleRecords = GsonParseUtils.getInstance().toJson(listBean.getTemplateSettings());
            Type type = new TypeToken<List<DevTemplateBean>>() {
            }.getType();
            List<DevTemplateBean> list = new Gson().fromJson(styleRecords, type);
            for (DevTemplateBean templateBean : list) {
                DevBean.ListBean devBean = new DevBean.ListBean();
                DevTemplateBean.TableCardBean tableCardBean = templateBean.getTableCard();
                devBean.setID(tableCardBean.getID());
                devBean.setName(tableCardBean.getName());
                devBean.setSignal(tableCardBean.getSignal());
                devBean.setBatteryLevel(tableCardBean.getBatteryLevel());
                devBean.setModel(tableCardBean.getModel());
                devBean.setNumber(tableCardBean.getNumber());
                // Keeps the whole template on the row so the adapter has its card style.
                devBean.setCardStyle(templateBean);
                allDevs.add(devBean);
            }

            DeskSignAdapter deskSignAdapter = new DeskSignAdapter(this, allDevs, 2);
            listDev.setAdapter(deskSignAdapter);
        }
    }

    @OnClick(R.id.tvSave)
    public void onViewClicked() {
        // The stored user ID is used as both the account and the creator of the saved list.
        String phone = (String) SPUtils.getInstance(SharedSceneDetailActivity.this).get("sp_userId", "");
        SaveNameListBean saveNameListBean = new SaveNameListBean();

        SaveNameListBean.ApplyRecordBean applyRecordBean = new SaveNameListBean.ApplyRecordBean();
        applyRecordBean.setAccount(phone);
        applyRecordBean.setCreater(phone);
        applyRecordBean.setLocationID(listBean.getLocationID());
        applyRecordBean.setLocationName(listBean.getLocationName());
        applyRecordBean.setNameListType(listBean.getNameListType());
        applyRecordBean.setNameListName(listBean.getNameListName());
        applyRecordBean.setNumbers(listBean.getNumbers());
        saveNameListBean.setApplyRecord(applyRecordBean);

        // Template settings are sent unchanged as the style record.
        saveNameListBean.setStyleRecord(listBean.getTemplateSettings());

        String json = GsonParseUtils.getInstance().toJson(saveNameListBean);
        httpModel.post("newtablecard-2021-luoji/newnamelistdata-luoji-new-dingshiluoji", json, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                ToastUtils.showShort(SharedSceneDetailActivity.this, baseBean.getMessage());
                // Event_Refresh makes subscribers such as SharedSceneActivity reload from page 1
                // before this screen closes.
                EventBean eventBean = new EventBean(Constant.Event_Refresh);
                EventBus.getDefault().post(eventBean);
                SharedSceneDetailActivity.this.finish();
            }
        });
    }
}
