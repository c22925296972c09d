/*
 * Scans codes continuously from the camera and sends each decoded text to a desk sign flow or a
 * gateway flow. A text longer than 35 characters is split on ";" into name, number, an optional
 * MAC and a model. The number is then looked up in a desk sign list, which comes from the
 * launching bundle or is fetched from newtablecard/getbylocation. isHasDev then opens the check
 * screen for a known number or the add screen for a new one. A shorter text, accepted only when
 * isFromManager is set, is split into gateway number and model and looked up through the gateways
 * endpoint. isHandling is set while a code is being processed, so decodes that arrive during that
 * time are dropped; CaptureManager follows the activity lifecycle callbacks.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.ResultPoint;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.GatewayNewBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.TemplateModel;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lzy.okgo.model.HttpParams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫一扫界面
 *
 */

public class ScanActivity extends BaseActivity implements BarcodeCallback {
    /**
     * Bound by ButterKnife; CaptureManager is built around this view in initView, so binding must
     * happen before initView runs.
     */
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    /**
     * Starts as the raw decoded text and is then overwritten with the device or gateway number
     * taken from it; isHasDev and getGateList read this field rather than taking a parameter.
     */
    private String resultStr;
    private String name;
    private String model;
    /**
     * Set to "" for three-part codes; for other codes it keeps whatever an earlier scan put there.
     */
    private String mac;
    private ScanHandler scanHandler;
    private static final int SCAN_AGAIN = 0;
    /**
     * Null means no list has been loaded yet, in which case barcodeResult fetches one before
     * checking; otherwise it is the list passed in the launching bundle or the last fetched one.
     */
    private List<DevBean.ListBean> data;//所有的数据
    private String areaId;
    private int userRole;
    /**
     * Only when true do codes shorter than 35 characters go to the gateway lookup.
     */
    private boolean isFromManager = false;
    private String gatewayModel;
    /**
     * Derived from the scanned model through Model.getModelSize and passed on as "size".
     */
    private String size;
    private boolean bleImgTest=false;//是否将结果返回给调用方
    private boolean isHandling = false;//已识别的码正在处理,其间的识别结果不再处理

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("扫一扫", Constant.Icon_Back);
        // "open_activity" is read here as a Bundle and again below as a String for areaId; a
        // Bundle getter returns null when the stored value has another type, so only the read that
        // matches the stored type yields a value.
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            data = bundle.getParcelableArrayList("bundle_listBean");
            isFromManager = bundle.getBoolean("bundle_isFromManager",false);
        }
        Bundle bundle1 = getIntent().getBundleExtra("bundle_name");
        if (bundle1!=null){
            bleImgTest = bundle1.getBoolean("ble_img_test");
        }
        // Role comes from shared preferences and defaults to 0 when it is absent.
        userRole = (int) SPUtils.getInstance(this).get("Sp_UserRole", 0);
        areaId = getIntent().getStringExtra("open_activity");
        capture = new CaptureManager(this, barcodeScannerView);
        // Must run before decoding starts so that the capture settings from the intent and any
        // saved state are applied.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // Continuous mode calls barcodeResult on every decode, not just the first; decodes that
        // come while a recognised code is being handled are ignored (isHandling).
        barcodeScannerView.decodeContinuous(this);
        scanHandler = new ScanHandler(this);
        // Only asks for the camera permission when it is missing; onCameraGranted resumes the
        // preview once the permission is granted.
        if (!EasyPermissions.hasPermissions(this, Constant.Permissions_Camera)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要相机权限", Constant.Code_Permissions_Camera,
                    Constant.Permissions_Camera);
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.llyRight})
    public void onViewClicked(View view) {
    }

    /**
     * EasyPermissions invokes this after every permission under this request code has been
     * granted.
     */
    @AfterPermissionGranted(Constant.Code_Permissions_Camera)
    public void onCameraGranted() {
        barcodeScannerView.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result with the camera request code is handled; the permission is
        // checked again, and the preview resumes or the screen closes.
        if (resultCode == RESULT_CANCELED && requestCode == Constant.Code_Permissions_Camera) {
            if (EasyPermissions.hasPermissions(this, Constant.Permissions_Camera)) {
                //已授权
                barcodeScannerView.resume();
            } else {
                finish();
            }
        }
    }

    /**
     * 获取桌牌列表
     *
     * @param isShow 是否显示加载框
     */
    private void getDeskSignList(boolean isShow, String oid) {
        // Set before the request and cleared in onComplete, so codes decoded while the list loads
        // are ignored.
        isHandling = true;
        HttpParams params = new HttpParams();
        params.put("locationId", "");//查询条件桌牌
        // A null number is sent as an empty query.
        if (oid != null) {
            params.put("query", oid);
        } else {
            params.put("query", "");
        }
        httpModel.get("newtablecard/getbylocation", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                DevBean devBean = GsonParseUtils.getInstance().fromJsonT(response, type);
                // Replaces the held list with the server result, then matches the scanned number
                // against it.
                data = devBean.getList();
                isHasDev();
            }

            @Override
            public void onComplete() {
                // Clears the flag so that the next decoded code is processed again.
                isHandling = false;
            }
        });
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // The pause and resume happen before the isHandling check, so they run on every callback,
        // including decodes that are then ignored.
        barcodeScannerView.pause();
        barcodeScannerView.resume();
        if (result != null && !isHandling) {
            resultStr = result.getText();
            if (!TextUtils.isEmpty(resultStr)) {
                // Desk sign codes are longer than 35 characters, e.g.
                // "Room1;0123456789ABCDEF;AA:BB:CC:DD:EE:FF;GTi-S3300+" (51 chars) gives name
                // Room1, number 0123456789ABCDEF, that MAC, and a model mapped to Model.S3300.
                if (resultStr.length() > 35) {
                    //添加桌牌
                    String[] split = resultStr.split(";");
                    // With four or more parts, the fourth is the model and anything after it is
                    // ignored.
                    if (split.length>=4) {
                        name = split[0];
                        resultStr = split[1];
                        mac = split[2];
                        model = split[3];
                        if (model.equals("GTi-S3300+")){
                            //兼容 部分发错内容
                            model=Model.S3300;
                        }
                        // Compared without regard to case; a matching model shows a toast and
                        // stops before any lookup.
                        if (model.equalsIgnoreCase(Model.S3300D)){
                            ToastUtils.showShort(this,"不支持该型号桌牌");
                            return;
                        }

                        size = Model.getModelSize(model);
                    }else if (split.length == 3){
                        name = split[0];
                        resultStr = split[1];
                        mac = "";
                        model = split[2];
                        if (model.equals("GTi-S3300+")) {
                            //兼容 部分发错内容
                            model = Model.S3300;
                        }
                        size = Model.getModelSize(model);
                    }
                    // Without a list, the number is fetched from the server first; with one, it is
                    // checked locally. In both cases an empty model is reported as unrecognised.
                    if (data == null) {
                        if (TextUtils.isEmpty(model)) {
                            ToastUtils.showShort(this, "无法识别");
                        } else {
                            getDeskSignList(true, resultStr);
                        }
                    } else {
                        if (TextUtils.isEmpty(model)) {
                            ToastUtils.showShort(this, "无法识别");
                        } else {
                            isHasDev();
                        }
                    }
                }  else if (resultStr.length() < 35 && isFromManager) {
                    String[] split = resultStr.split(";");
                    if (split.length==2) {
                        resultStr = split[0];
                        gatewayModel = split[1];
                        getGateList();
                    } else {
                        ToastUtils.showShort(this, "无法识别");
                    }
                } else {
                    ToastUtils.showShort(this, "无法识别");
                }
            }
        }
    }

    /**
     * 是否已经添加过该设备
     */
    private void isHasDev() {
        // Not cleared in this method; on the fetch path, getDeskSignList's onComplete clears it.
        isHandling = true;
        boolean isExist = false;
        // Filled with the parsed scan values before the search, and used by both the found case
        // and the new-device case.
        Bundle bundle = new Bundle();
        bundle.putString("Bundle_DeskSignNumber", resultStr);
        bundle.putString("Bundle_DeskSignModel", model);
        bundle.putString("Bundle_DeskSignCustomID", name);
        bundle.putString("bundle_id", areaId);
        bundle.putString("size", size);
        // Linear search that compares each stored number with the trimmed scanned number; the
        // first match wins because of the break.
        for (DevBean.ListBean bean : data) {
            if (bean.getNumber().equals(resultStr.trim())) {
                isExist = true;
                // A MAC stored on the server record takes priority over the scanned one; if both
                // are empty, no bundle_mac key is added.
                if (!TextUtils.isEmpty(bean.getBluetoothMac())) {
                    bundle.putString("bundle_mac", bean.getBluetoothMac());
                } else {
                    if (!TextUtils.isEmpty(mac)) {
                        bundle.putString("bundle_mac", mac);
                    }
                }
                // Gives the matched bean a default card style when it has none, changing the bean
                // in the held list.
                if (bean.getCardStyle() == null) {
                    bean.setCardStyle(TemplateModel.getInstance().createCardStyle());
                }
                if (!TextUtils.isEmpty(model)) {
                    bean.setModel(model);
                }
                bundle.putParcelable("bundle_bean", bean);
                // In this mode the match goes back to the caller as the result extras with
                // RESULT_CANCELED instead of opening the check screen.
                if (bleImgTest){
                    setResult(RESULT_CANCELED,new Intent().putExtras(bundle));
                    finish();
                }else {
                    IntentUtil.get().goActivityKill(this, CheckSingleTableCardActivity.class, bundle);
                }
                break;
            }
        }
        // For a number not in the list, the add screen receives the scanned MAC and name as well.
        if (!isExist) {
            //添加新设备
            bundle.putString("bundle_mac", mac);
            bundle.putString("bundle_name", name);
            IntentUtil.get().goActivityKill(this, AddDeskSignActivity.class, bundle);
        }

    }

    /**
     * 获取网关列表
     */
    private void getGateList() {
        // Cleared in onComplete, so scans are ignored while the gateway lookup runs.
        isHandling = true;
        HttpParams params = new HttpParams();
        params.put("query", resultStr);//查询条件
        httpModel.get("newtablecard-2021-luoji/gateways", params, true, new ResponseListener() {
            @Override
            public void onNext(String response) {
                Type type = new TypeToken<BaseBean<List<GatewayNewBean>>>() {
                }.getType();
                List<GatewayNewBean> gateways = GsonParseUtils.getInstance().fromJsonTT(response, type);
                Bundle bundle = new Bundle();
                // The same screen opens whether or not a gateway is found; only the found case
                // adds the first matching gateway as bundle_bean.
                if (gateways.size() > 0) {
                    //查看网关
                    GatewayNewBean bean = gateways.get(0);
                    bundle.putParcelable("bundle_bean", bean);
                    bundle.putString("bundle_model", gatewayModel);
                    bundle.putString("bundle_gatewayNumber", resultStr);
                    IntentUtil.get().goActivityKill(ScanActivity.this, AddNewGatewayActivity.class, bundle);
                } else {
                    //添加网关
                    bundle.putString("bundle_gatewayNumber", resultStr);
                    bundle.putString("bundle_model", gatewayModel);
                    bundle.putString("bundle_gatewayNumber", resultStr);
                    IntentUtil.get().goActivityKill(ScanActivity.this, AddNewGatewayActivity.class, bundle);
                }
            }

            @Override
            public void onComplete() {
                isHandling = false;
            }
        });
    }


    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to CaptureManager, which drives the camera preview.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
        // Pending SCAN_AGAIN messages are removed before the handler is dropped, so none is
        // delivered after destroy.
        scanHandler.removeMessages(SCAN_AGAIN);
        scanHandler = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets CaptureManager store its state so that initializeFromIntent can restore it from
        // savedInstanceState.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the scanner view first and fall back to default handling only when the
        // view does not consume them.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
     * activity in memory.
     */
    private static class ScanHandler extends Handler {
        private WeakReference<ScanActivity> weak;

        public ScanHandler(ScanActivity activity) {
            weak = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected.
            ScanActivity activity = weak.get();
            switch (msg.what) {
            }
        }
    }

}
