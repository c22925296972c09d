/*
 * Shows the details of one table card device passed in through the intent, and lets the user pick
 * a template display mode that it forwards to an embedded CheckTemplateFragment. initView places
 * the title bar and looks up the fragment, and initData then reads the parcelled device, settles
 * the model string, asks TemplateUtils for templates, hands the bundle to the fragment and fills
 * the views. After that it requests fresh data from the server, which refills the same views and
 * posts a home refresh event. Clicks move between layered selector panels and push tabModel and
 * tabPosition into the fragment, while battery voltage and signal dBm are sorted into labelled
 * levels with icons.
 */
package com.ralvatro.tableoffice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.fragment.CheckTemplateFragment;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.BleUtil;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.ScreenUtils;
import com.ralvatro.tableoffice.utils.SimpleDateUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.TemplateUtils;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class CheckSingleTableCardActivity extends BaseActivity {


    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.imgModelBack)
    ImageView imgModelBack;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.linModel)
    LinearLayout linModel;
    @BindView(R.id.relaTitle)
    RelativeLayout relaTitle;
    @BindView(R.id.tvImg)
    TextView tvImg;
    @BindView(R.id.tvTable)
    TextView tvTable;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvModel)
    TextView tvModel;
    @BindView(R.id.tvId)
    TextView tvId;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvSize)
    TextView tvSize;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvWifi)
    TextView tvWifi;
    @BindView(R.id.tvMac)
    TextView tvMac;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tvGateway)
    TextView tvGateway;
    @BindView(R.id.iv_open)
    ImageView iv_open;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.tvGate)
    TextView tvGate;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.tab)
    CardView tab;
    @BindView(R.id.tvLastHeartbeatTime)
    TextView tvLastHeartbeatTime;
    @BindView(R.id.tvLastNetworkingTime)
    TextView tvLastNetworkingTime;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.ll_power)
    LinearLayout ll_power;
    @BindView(R.id.imgPower)
    ImageView imgPower;
    @BindView(R.id.tvPowerNumber)
    TextView tvPowerNumber;
    @BindView(R.id.tvPowerDes)
    TextView tvPowerDes;
    @BindView(R.id.tv_power)
    TextView tv_power;
    @BindView(R.id.ll_signal)
    LinearLayout ll_signal;
    @BindView(R.id.imgSignal)
    ImageView imgSignal;
    @BindView(R.id.tvSignalNumber)
    TextView tvSignalNumber;
    @BindView(R.id.tvSignalDes)
    TextView tvSignalDes;
    @BindView(R.id.tv_signal)
    TextView tv_signal;
    @BindView(R.id.linDouble)
    LinearLayout linDouble;
    @BindView(R.id.linSignal)
    LinearLayout linSignal;
    @BindView(R.id.tvDouble)
    TextView tvDouble;
    @BindView(R.id.tvSingle)
    TextView tvSignal;
    @BindView(R.id.linTopLevel)
    LinearLayout linTopLevel;
    @BindView(R.id.tvSingleA)
    TextView tvSingleA;
    @BindView(R.id.tvSingleB)
    TextView tvSingleB;
    @BindView(R.id.tvSame)
    TextView tvSame;
    @BindView(R.id.tvDifferent)
    TextView tvDifferent;
    @BindView(R.id.tvLora)
    TextView tvLora;
    @BindView(R.id.img_lora)
    ImageView img_lora;
    @BindView(R.id.img_gateway)
    ImageView img_gateway;
    @BindView(R.id.img_wifi)
    ImageView img_wifi;

    @BindView(R.id.cd_sensor)
    CardView cd_sensor;

    @BindView(R.id.tv_tm)
    TextView tv_tm;
    @BindView(R.id.tv_humidity)
    TextView tv_humidity;

    /**
     * Null until initView looks it up by id; initData and most click branches call into it, so
     * initView has to have run first.
     */
    private CheckTemplateFragment fragment;

    /**
     * Model string that chooses which templates are loaded and which panels are shown; it is the
     * bean's model, or Model.S3300 when the bean has none.
     */
    private String devModel;
    /**
     * 0 after tvTable is tapped, 1 after tvImg or, from the start, for S3300D and S3300G; it is
     * sent to the fragment again with every position click.
     */
    private int tabModel;
    /**
     * Position sent to the fragment: 0 for tvSame, 1 for tvDifferent, 2 for tvSingleA, 3 for
     * tvSingleB.
     */
    public int tabPosition;
    private Bundle bundle;
    /**
     * Starts as the bean parcelled into the intent and is replaced by the server copy when
     * getTabCard succeeds.
     */
    private DevBean.ListBean listBean;
    private String size;
    /**
     * True while ll_info is hidden; iv_open flips it together with that panel and its own icon.
     */
    private boolean isClose;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_info;
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this, 0);
        titleBar.setVisibility(View.GONE);

        // The title bar is fixed at 45dp high; because the status bar was made translucent, the
        // margin below keeps it from sitting under the status bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 45.0f));
        // Push the title bar below the translucent status bar
        layoutParams.topMargin = ScreenUtils.getStatusHeight(this);
        relaTitle.setLayoutParams(layoutParams);

        // Starts collapsed so that the first tap on iv_open expands the info panel.
        isClose = true;

        fragment = (CheckTemplateFragment) getSupportFragmentManager()
                .findFragmentById(R.id.CheckTemplateFragment);
    }

    @Override
    public void initData() {
        // The caller must put a bundle under "open_activity" holding a parcelled bean under
        // "bundle_bean"; the lines below dereference both without a null check.
        bundle = getIntent().getBundleExtra("open_activity");
        listBean = bundle.getParcelable("bundle_bean");

        tvName.setText(listBean.getName());
        if (!(TextUtils.isEmpty(listBean.getModel()))) {
            devModel = listBean.getModel();


            if (devModel == null || TextUtils.isEmpty(devModel)) {
                devModel = "7.5";
            }

            size = listBean.getSize();

            // S3300D and S3300G skip the model picker: its panel and back arrow are hidden, the
            // top-level panel is shown at once, tabModel is fixed at 1 and the fragment gets
            // setRela(0); a single-sided one of these also hides the tab card.
            if (devModel.equals(Model.S3300D) || devModel.equals(Model.S3300G)) {
                linModel.setVisibility(View.GONE);
                imgModelBack.setVisibility(View.GONE);
                linTopLevel.setVisibility(View.VISIBLE);
                tabModel = 1;
                fragment.setRela(0);
                if (Model.isSingle(listBean.getModel())) {//判断是单面还是双面
                    tab.setVisibility(View.GONE);
                }
            }

        } else {
            // With no model on the bean, S3300 is used and none of the panel changes above are
            // made.
            devModel = Model.S3300;
        }
        // The chosen model is written into the same bundle the fragment receives a few lines
        // below, so the fragment sees the resolved value and not the raw bean field.
        bundle.putString("bundle_model", devModel);
        //获取本地模板或者下载模板
        TemplateUtils.getInstance().getPhotos(false, loadingDialog, CheckSingleTableCardActivity.this, httpModel, devModel);

        fragment.setBundle(bundle);


        // Views are filled from the parcelled bean straight away; getTabCard then refills them
        // once the server answers.
        setInitData();

        getTabCard();
    }

    /**
     * Runs twice, once with the intent bean and once with the server bean, and writes each view
     * again. Views that only some branches touch (the gateway names, tvComplete, the sensor card)
     * keep their earlier state if the second bean takes a different branch.
     */
    private void setInitData() {

        tvLocation.setText("区域:" + listBean.getLocationName());
        // An empty field shows the placeholder 暂无 instead of a blank after the label.
        tvModel.setText("型号:" + (TextUtils.isEmpty(listBean.getModel()) ? "暂无" : listBean.getModel()));
        tvId.setText("桌牌OID号:" + (TextUtils.isEmpty(listBean.getNumber()) ? "暂无" : listBean.getNumber()));
        tvNumber.setText("桌牌编号:" + (TextUtils.isEmpty(listBean.getCustomID()) ? "暂无" : listBean.getCustomID()));
        tvSize.setText("屏幕属性:" + (TextUtils.isEmpty(listBean.getModel()) ? "暂无" : Model.getDes(listBean.getModel())));
        tvUser.setText("添加人:" + (TextUtils.isEmpty(listBean.getCreator()) ? "暂无" : listBean.getCreator()));
        tvVersion.setText("版本:" + (TextUtils.isEmpty(listBean.getFirmwareVersion()) ? "暂无" : listBean.getFirmwareVersion()));

        // Both the LoRa line and the gateway line show the gateway name, and only when the gateway
        // and its model are both non-null; otherwise the layout text stays.
        if (listBean.getGateway() != null) {
            if (listBean.getGateway().getModel() != null) {
                tvLora.setText("LoRa网络：" + (TextUtils.isEmpty(listBean.getGateway().getName()) ? "暂无" : listBean.getGateway().getName()));
                tvGateway.setText("网关名称:" + (TextUtils.isEmpty(listBean.getGateway().getName()) ? "暂无" : listBean.getGateway().getName()));
            }
        }

        // Timestamps are passed through SimpleDateUtils.format only when non-empty, so it is never
        // called with an empty string here.
        tvLastHeartbeatTime.setText("上次心跳时间：" + (TextUtils.isEmpty(listBean.getLastHeartbeatTime()) ? "暂无" : SimpleDateUtils.format(listBean.getLastHeartbeatTime())));
        tvLastNetworkingTime.setText("上次联网时间：" + (TextUtils.isEmpty(listBean.getLastNetworkingTime()) ? "暂无" : SimpleDateUtils.format(listBean.getLastNetworkingTime())));


        // isDevType codes 0 to 3 each map to a communication-type label; any other code leaves
        // tvComplete as it was. Each branch calls isDevType again with the same model.
        if (Model.isDevType(listBean.getModel()) == 0) {
            tvComplete.setText("通讯类型:LoRa+蓝牙");
        } else if (Model.isDevType(listBean.getModel()) == 1) {
            tvComplete.setText("通讯类型:LoRa+WIFI");
        } else if (Model.isDevType(listBean.getModel()) == 2) {
            tvComplete.setText("通讯类型:蓝牙");
        } else if (Model.isDevType(listBean.getModel()) == 3) {
            tvComplete.setText("通讯类型:蓝牙+WIFI");
        }
        tvGate.setText("蓝牙网络：" + (TextUtils.isEmpty(listBean.getBluetoothGatewayName()) ? "暂无" : listBean.getBluetoothGatewayName()));

        tvWifi.setText("WIFI网络：" + (TextUtils.isEmpty(listBean.getWifiName()) ? "暂无" : listBean.getWifiName()));
        // The comparison ignores case, so "s3300p" also hides the MAC row.
        if (!(devModel.equalsIgnoreCase(Model.S3300P))) {
            tvMac.setText("蓝牙MAC：" + (TextUtils.isEmpty(listBean.getBluetoothMac()) ? "暂无" : listBean.getBluetoothMac()));
        } else {
            tvMac.setVisibility(View.GONE);
        }
        // An empty battery or signal string counts as 0, which the blocks below treat as no
        // reading. A non-numeric string makes valueOf throw NumberFormatException, and a decimal
        // signal such as "-65.5" does the same because it goes through Integer.valueOf.
        double power = 0.0;
        int signal = 0;
        if (!(TextUtils.isEmpty(listBean.getBatteryLevel()))) {
            power = Double.valueOf(listBean.getBatteryLevel());
        }
        if (!(TextUtils.isEmpty(listBean.getSignal()))) {
            signal = Integer.valueOf(listBean.getSignal());
        }

        imgPower.setVisibility(View.VISIBLE);
        tv_power.setVisibility(View.VISIBLE);
        // Voltage levels: exactly 0 hides the icon and short label but still shows a red low
        // detail; below 2.65 is low; from 2.65 up to but not including 2.8 is medium; 2.8 and
        // above is high. For example, 2.7 fails the first two tests and gets power_nomral with the
        // green 中 label, and a negative value falls into the low branch.
        if (power == 0) {
            imgPower.setVisibility(View.INVISIBLE);
            tv_power.setVisibility(View.INVISIBLE);
            tvPowerNumber.setText("电量：" + power + "V");
            tvPowerDes.setText("低");
            tvPowerDes.setTextColor(getResources().getColor(R.color.redTv));
        } else if (power < 2.65) {
            imgPower.setImageResource(R.drawable.power_low);
            tv_power.setText("低");

            tvPowerDes.setText("低");
            tvPowerNumber.setText("电量：" + power + "V");
            tvPowerDes.setTextColor(getResources().getColor(R.color.redTv));
        } else if (power < 2.8 && power >= 2.65) {
            imgPower.setImageResource(R.drawable.power_nomral);
            tv_power.setText("中");

            tvPowerNumber.setText("电量：" + power + "V");
            tvPowerDes.setText("中");
            tvPowerDes.setTextColor(getResources().getColor(R.color.green_04e377));
        } else if (power >= 2.8) {
            imgPower.setImageResource(R.drawable.power_strong);
            tv_power.setText("高");

            tvPowerNumber.setText("电量：" + power + "V");
            tvPowerDes.setText("高");
            tvPowerDes.setTextColor(getResources().getColor(R.color.green_04e377));
        } else {
            imgPower.setVisibility(View.INVISIBLE);
        }

        imgSignal.setVisibility(View.VISIBLE);
        tv_signal.setVisibility(View.VISIBLE);
        // Signal levels in dBm: 0 means no reading; -60 and above, positive values included, is
        // strong; -79 to -61 falls into the middle branch, because -60 is already taken by the
        // strong test; -80 and below is weak. For example, -70 gets signal_normal with 较强, and -80
        // gets signal_low.
        if (signal == 0) {
            imgSignal.setVisibility(View.INVISIBLE);
            tv_signal.setVisibility(View.INVISIBLE);

            tvSignalNumber.setText("信号强度：" + signal + "dBm");
            tvSignalDes.setText("弱");
            tvSignalDes.setTextColor(getResources().getColor(R.color.redTv));
        } else if (signal >= -60) {
            imgSignal.setImageResource(R.drawable.signal_strong);
            tv_signal.setText("强");
            tvSignalNumber.setText("信号强度：" + signal + "dBm");
            tvSignalDes.setText("强");
            tvSignalDes.setTextColor(getResources().getColor(R.color.green_04e377));
        } else if (signal > -80 && signal <= -60) {
            imgSignal.setImageResource(R.drawable.signal_normal);
            tv_signal.setText("较强");
            tvSignalNumber.setText("信号强度：" + signal + "dBm");
            tvSignalDes.setText("较强");
            tvSignalDes.setTextColor(getResources().getColor(R.color.green_04e377));
        } else {
            imgSignal.setImageResource(R.drawable.signal_low);
            tv_signal.setText("弱");
            tvSignalNumber.setText("信号强度：" + signal + "dBm");
            tvSignalDes.setText("弱");
            tvSignalDes.setTextColor(getResources().getColor(R.color.redTv));
        }


        // Each coverage flag on the bean simply shows or removes its network icon.
        if (listBean.isLora_Cover()) {
            img_lora.setVisibility(View.VISIBLE);
        } else {
            img_lora.setVisibility(View.GONE);
        }

        if (listBean.isBluetoothGateway_Cover()) {
            img_gateway.setVisibility(View.VISIBLE);
        } else {
            img_gateway.setVisibility(View.GONE);
        }

        if (listBean.isWifi_Cover()) {
            img_wifi.setVisibility(View.VISIBLE);
        } else {
            img_wifi.setVisibility(View.GONE);
        }

        // Only model S3312 (any case) shows the sensor card, with 0 for a missing temperature or
        // humidity; this block never hides the card again.
        if (!TextUtils.isEmpty(listBean.getModel()) && listBean.getModel().equalsIgnoreCase(Model.S3312)) {
            cd_sensor.setVisibility(View.VISIBLE);
            tv_tm.setText("温度：" + (TextUtils.isEmpty(listBean.getTemperature()) ? "0" : listBean.getTemperature()) + "℃");
            tv_humidity.setText("湿度：" + (TextUtils.isEmpty(listBean.getHumidity()) ? "0" : listBean.getHumidity()) + "%");
        }
    }

    /**
     * Before the switch, all four position buttons lose their highlight, so after a position click
     * only that button is highlighted and any other click leaves none highlighted.
     */
    @OnClick({R.id.back, R.id.imgModelBack,  R.id.tvSame, R.id.tvDifferent, R.id.tvSingleB, R.id.tvSingleA, R.id.tvImg, R.id.imgBack ,R.id.tvSingle,R.id.tvDouble,R.id.tvTable, R.id.iv_open})
    public void onViewClicked(View view) {
        tvSingleA.setBackground(null);
        tvSingleB.setBackground(null);
        tvSame.setBackground(null);
        tvDifferent.setBackground(null);
        tvSingleA.setTextColor(getResources().getColor(R.color.blackTv));
        tvSingleB.setTextColor(getResources().getColor(R.color.blackTv));
        tvSame.setTextColor(getResources().getColor(R.color.blackTv));
        tvDifferent.setTextColor(getResources().getColor(R.color.blackTv));
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Goes from the single or double position panel back to the top level; the model back
            // arrow comes back only for models other than S3300D and S3300G, which have no model
            // picker.
            case R.id.imgBack:
                linTopLevel.setVisibility(View.VISIBLE);
                linSignal.setVisibility(View.GONE);
                linDouble.setVisibility(View.GONE);
                imgBack.setVisibility(View.GONE);
                if (!(devModel.equalsIgnoreCase(Model.S3300D)) && !(devModel.equalsIgnoreCase(Model.S3300G))) {
                    imgModelBack.setVisibility(View.VISIBLE);
                }
                break;
            // Picks tabModel 0. Single-sided models go straight back to the model panel, while
            // double-sided ones open the top-level panel with a back arrow to the models.
            case R.id.tvTable:
                tabModel = 0;
                if (Model.isSingle(listBean.getModel())) {
                    linModel.setVisibility(View.VISIBLE);
                    linTopLevel.setVisibility(View.GONE);
                    imgModelBack.setVisibility(View.GONE);
                } else {
                    linModel.setVisibility(View.GONE);
                    linTopLevel.setVisibility(View.VISIBLE);
                    imgModelBack.setVisibility(View.VISIBLE);
                }
                fragment.setTabModel(tabModel);
                break;
            case R.id.imgModelBack:
                linModel.setVisibility(View.VISIBLE);
                linTopLevel.setVisibility(View.GONE);
                imgModelBack.setVisibility(View.GONE);
                break;
            // Toggles the extra info panel; the icon shown is the action the next tap will
            // perform.
            case R.id.iv_open:
                if (isClose) {
                    isClose = false;
                    iv_open.setBackgroundResource(R.drawable.icon_info_close);
                    ll_info.setVisibility(View.VISIBLE);
                } else {
                    isClose = true;
                    iv_open.setBackgroundResource(R.drawable.icon_info_open);
                    ll_info.setVisibility(View.GONE);
                }
                break;
            // Each position button stores its index, sends it together with the current tabModel
            // to the fragment, and highlights itself with the white text and rectangle background.
            case R.id.tvSame:
                tabPosition = 0;
                fragment.setTabPosition(tabPosition);
                fragment.setTabModel(tabModel);
                tvSame.setTextColor(getResources().getColor(R.color.white));
                tvSame.setBackgroundResource(R.drawable.bg_fabe00_rect);
                break;
            case R.id.tvDifferent:
                tabPosition = 1;
                fragment.setTabPosition(tabPosition);
                fragment.setTabModel(tabModel);
                tvDifferent.setTextColor(getResources().getColor(R.color.white));
                tvDifferent.setBackgroundResource(R.drawable.bg_fabe00_rect);
                break;
            case R.id.tvSingleA:
                tabPosition = 2;
                fragment.setTabPosition(tabPosition);
                fragment.setTabModel(tabModel);
                tvSingleA.setTextColor(getResources().getColor(R.color.white));
                tvSingleA.setBackgroundResource(R.drawable.bg_fabe00_rect);
                break;
            case R.id.tvSingleB:
                tabPosition = 3;
                fragment.setTabPosition(tabPosition);
                fragment.setTabModel(tabModel);
                tvSingleB.setTextColor(getResources().getColor(R.color.white));
                tvSingleB.setBackgroundResource(R.drawable.bg_fabe00_rect);
                break;
            // Works like tvTable but picks tabModel 1 and also calls fragment.setRela(8) before
            // changing panels.
            case R.id.tvImg:
                tabModel = 1;
                fragment.setRela(8);
                if (Model.isSingle(listBean.getModel())) {
                    linModel.setVisibility(View.VISIBLE);
                    linTopLevel.setVisibility(View.GONE);
                    imgModelBack.setVisibility(View.GONE);
                } else {
                    linModel.setVisibility(View.GONE);
                    linTopLevel.setVisibility(View.VISIBLE);
                    imgModelBack.setVisibility(View.VISIBLE);
                }
                fragment.setTabModel(tabModel);
                break;
            // Opens the double-sided position panel (tvSame and tvDifferent) and shows imgBack to
            // return to the top level.
            case R.id.tvDouble:
                linDouble.setVisibility(View.VISIBLE);
                linTopLevel.setVisibility(View.GONE);
                imgBack.setVisibility(View.VISIBLE);
                imgModelBack.setVisibility(View.GONE);
                break;
            // R.id.tvSingle is bound to the field tvSignal; this opens the single-sided panel
            // (tvSingleA and tvSingleB).
            case R.id.tvSingle:
                linSignal.setVisibility(View.VISIBLE);
                linTopLevel.setVisibility(View.GONE);
                imgBack.setVisibility(View.VISIBLE);
                imgModelBack.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Sends a GET to newtablecard/getbyid with the bean's ID. On success the response is parsed
     * with a BaseBean<DevBean.ListBean> type token and the result cast to DevBean.ListBean; that
     * replaces listBean, the views are refilled, and Event_Home_Refresh is posted on the default
     * EventBus.
     */
    private void getTabCard() {
        HttpParams params = new HttpParams();
        params.put("id", listBean.getID());
        httpModel.get("newtablecard/getbyid", params, false, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<DevBean.ListBean>>() {
                }.getType();
                listBean = (DevBean.ListBean) GsonParseUtils.getInstance().fromJsonT(response, type);
                setInitData();
                EventBus.getDefault().post(new EventBean(Constant.Event_Home_Refresh));
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The Bluetooth link kept by the shared BleUtil instance is dropped when this screen is
        // destroyed.
        super.onDestroy();
        BleUtil.getInstance(this).disConnect();
    }


    /**
     * Public hook that shows or hides the ll layout; true means VISIBLE and false means GONE.
     */
    public void setlin(boolean isShow) {
        ll.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
