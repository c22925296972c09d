/*
 * Loads the background template images for one desk-sign model and size from the server, lists
 * them, and saves each downloaded bitmap under its order number. The update button then either
 * asks the server to sync backgrounds over Wi-Fi or pushes the images to the sign over BLE,
 * depending on the device type. On the BLE path, showBleDialog points each photo at its saved
 * file, and the dialog's onSendData starts bleImgConfig. bleImgConfig encodes the photo at index
 * next on a worker thread, then sends its packets from the handler. EventBus events then move on
 * to the next image or send the second colour plane, so next, blackBytes and readBytes are state
 * shared across these steps.
 */
package com.ralvatro.tableoffice.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clj.fastble.data.BleDevice;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.TemplateBleAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.CustomFileBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.TemplateBleModel;
import com.ralvatro.tableoffice.utils.BitmapUtil;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.PhotoCompress;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.ConBleCommonDialog;
import com.ralvatro.tableoffice.view.WifiUpdateCommonDialog;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleUpdateImgActivity extends BaseActivity implements TemplateBleModel.OnBleConnectStatusListener, BaseRecyAdapter.OnChildViewClickListener<PhotoBean> {

    /**
     * Passed as the packet length to BitmapUtil.listToByte when the compressed image strings are
     * split into byte packets.
     */
    private static final int DATA_LENGTH = 238;

    private TemplateBleModel templateBleModel;
    private List<PhotoBean> netPhotos;
    private List<PhotoBean> selectPhotos;
    private EventBus bus;

    /**
     * Set only by the color 0 path: index 0 is the plane sent first and index 1 is the plane sent
     * on request.
     */
    private List<List<String>> data;
    private MyHandler handler;

    @BindView(R.id.rv_vip)
    RecyclerView rv_img;

    private TemplateBleAdapter adapter;

    /**
     * Static, and replaced by the parsed response on every successful request.
     */
    private static List<CustomFileBean> list;

    /**
     * Index into selectPhotos of the next image to encode. It is raised on the handler after
     * packets are built, and reset to 0 when all images are done or when the dialog confirms or
     * asks for a resend.
     */
    private int next = 0;
    private ConBleCommonDialog conBleCommonDialog;

    /**
     * CLOSE_BLE is "FFAB1300"; onRefreshTemplate compares its characters 4 to 6, "13", with the
     * reported code.
     */
    private String HEAD = "FFAB";
    //0xFFAB + 1B(13) + 1B(00)   //关闭屏幕
    private String CLOSE_BLE = HEAD + "1300";

    /**
     * Packets for the image currently being sent, rebuilt for each image by bleImgConfig.
     */
    private List<byte[]> blackBytes;
    private List<byte[]> readBytes;
    private String macStr;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_update)
    TextView tv_update;

    private String size;
    private String model;
    /**
     * Defaults only; initData overwrites both from Model.getSize(size) before any image is scaled.
     */
    private int width = 800;
    private int height = 480;
    private String oid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_update_img;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("背景更新", Constant.Icon_Back);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        handler = new MyHandler();

        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }

        Bundle bundle = getIntent().getBundleExtra("open_activity");
        if (bundle != null) {
            model = bundle.getString("Bundle_DeskSignModel");
            size = bundle.getString("size");
            String mac = bundle.getString("bundle_mac");
            oid = bundle.getString("Bundle_DeskSignNumber");
            if (!TextUtils.isEmpty(mac)) {
                // Inserts a colon after every two characters and drops the trailing one, e.g.
                // "AABBCCDDEEFF" becomes "AABBCCDDEEFF:"-style "AA:BB:CC:DD:EE:FF:" and then
                // "AA:BB:CC:DD:EE:FF". An empty or absent mac leaves macStr null.
                String split = "(.{2})";
                macStr = mac.replaceAll(split, "$1:");
                macStr = macStr.substring(0, macStr.length() - 1);
            }
        }

        templateBleModel = new TemplateBleModel(this);
        templateBleModel.setOnBleConnectStatusListener(this);

        templateBleModel.flag = 3;


        netPhotos = new ArrayList<>();
        selectPhotos = new ArrayList<>();
        list = new ArrayList<>();
        rv_img.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with this list; later loads build a new list and hand it over through
        // notifyDataSetChanged(netPhotos).
        adapter = new TemplateBleAdapter(this, netPhotos);
        adapter.setOnChildViewClickListener(this);
        rv_img.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        // Index 0 is taken as width and index 1 as height.
        List<Integer> sizes = Model.getSize(size);
        width = sizes.get(0);
        height = sizes.get(1);
        getCustomImg(true);
        // Pull-to-refresh reloads the same query, passing false for isShow.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getCustomImg(false);
        });
    }

    public void getCustomImg(boolean isShow) {
        HttpParams params = new HttpParams();
        params.put("size", size);
        params.put("model", model);
        loadingDialog.show();
        // Every request starts with a new, empty list, so photos from an earlier load are not
        // kept.
        netPhotos = new ArrayList<>();
        netPhotos.clear();
        httpModel.get("newtablecard-2021-luoji/templateimage-new", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {

                Type type = new TypeToken<BaseBean<List<CustomFileBean>>>() {
                }.getType();
                // If parsing yields null, netPhotos stays empty and the adapter is refreshed with
                // no items.
                list = GsonParseUtils.getInstance().fromJsonTT(result, type);
                int orderNo = 0;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        orderNo = list.get(i).getOrderNo();
                        PhotoBean photoBean = new PhotoBean();
                        // Entries with order number 99 are left out, so they are neither shown nor
                        // sent.
                        if (orderNo != 99) {
                            photoBean.setOrderNo(orderNo);
                            photoBean.setImageSrc(list.get(i).getPicture());
                            photoBean.setName(list.get(i).getName());
                            photoBean.setCheck(true);
                            photoBean.setSize(size);
                            photoBean.setId(list.get(i).getID());
                            photoBean.setModel(model);
                            photoBean.setIsCheck(false);
                            photoBean.setRefresh(list.get(i).isRefresh());
                            netPhotos.add(photoBean);
                        }
                    }
                }
                adapter.notifyDataSetChanged(netPhotos);
                loadingDialog.dismiss();
                refreshLayout.finishRefresh();
                // Each image is downloaded as a bitmap and saved in "netPhoto" under its order
                // number. showBleDialog later reads those names back through getOrderNo. The order
                // number is copied into a final local so the callback can use it.
                for (int i = 0; i < netPhotos.size(); i++) {

                    int finalOrderNo = netPhotos.get(i).getOrderNo();
                    Glide.with(BleUpdateImgActivity.this).asBitmap().load(netPhotos.get(i).getImageSrc())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    FileUtils.getInstance(BleUpdateImgActivity.this).saveBitmap(resource, "netPhoto", finalOrderNo + "");
                                }
                            });
                }
            }

            @Override
            public void onComplete() {
                // The loading dialog is dismissed on completion, error and failure alike, so it
                // cannot stay on screen.
                super.onComplete();
                loadingDialog.dismiss();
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
    public void onScanBleResult(List<BleDevice> bles) {

    }

    @Override
    public void onBleDeviceStatus(int status) {

    }

    @Override
    public void onRefreshTemplate(String code, boolean isRefreshSuccess) {
        // A result for the close command code "13" is ignored. Any other code that reports failure
        // tells the dialog through setAllResend(false, 0).
        String sendCode = CLOSE_BLE.substring(4, 6);
        if (!sendCode.equals(code)) {
            if (!isRefreshSuccess) {
                conBleCommonDialog.setAllResend(false, 0);
            }
        }
    }

    @OnClick({R.id.tv_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                // Device type 1 goes down the Wi-Fi path. Every other type uses BLE.
                if (Model.isDevType(model) == 1) {
                    wifiUpdate();
                } else {
                    // selectPhotos becomes the same list object as netPhotos, so the BLE path
                    // sends every loaded photo whatever its check state.
                    selectPhotos = netPhotos;
                    if (selectPhotos.size() == 0) {
                        ToastUtils.showShort(this, "请选择要更新的背景图");
                    } else {
                        showBleDialog();
                    }
                }
                break;
        }
    }

    //wifi更新
    private void wifiUpdate() {
        // The dialog is shown before the request is made. A successful response then calls
        // isClose(false) on it.
        WifiUpdateCommonDialog dialog = new WifiUpdateCommonDialog(this);
        dialog.setOid(oid).setPhotos(netPhotos).setOnClickBottomListener(new WifiUpdateCommonDialog.OnClickBottomListener() {
            @Override
            public void onConfirmClick() {
                dialog.dismiss();
            }
        }).show();
        HttpParams params = new HttpParams();
        params.put("cardNumber", oid);
        params.put("model", model);
        httpModel.get("card/BackgroundSynchronization", params, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                dialog.isClose(false);
            }
        });
    }

    /**
     * Picks the encoding from Model.getColor: 0 builds two planes, 1 builds one four-colour plane,
     * and any other value does nothing. Each call handles one image. With three photos, calls run
     * with next at 0, 1 and 2, and the fourth call sees next == 3, resets it, reports completion
     * and tears down BLE.
     */
    public void bleImgConfig() {
        //背景切换后，发送更新指令
        int color = Model.getColor(model);
        if (color == 0) {
            if (next >= selectPhotos.size()) {
                next = 0;
                conBleCommonDialog.setAllResend(true, 0);
                templateBleModel.destoryBle();
                return;
            }
            // Decoding, scaling and compression run off the UI thread. Only the dialog update and
            // sendData are posted back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    blackBytes = new ArrayList<>();
                    readBytes = new ArrayList<>();

                    // The path must already be a local file set by showBleDialog, since decodeFile
                    // reads from storage.
                    Bitmap bm = BitmapFactory.decodeFile(selectPhotos.get(next).getImageSrc());//加载自定义图片
                    Bitmap bitmap = BitmapUtil.zoomImg(bm, width, height);
                    data = BitmapUtil.bitmapList(bitmap, width, height);
                    List<String> blackDatas = PhotoCompress.CompressRLE(data.get(0));
                    List<String> readDatas = PhotoCompress.CompressRLE(data.get(1));

                    //背景00 = 黑白图
                    String BLACK_DATA_HEADER = "FFAB20" + HexUtil.integerToHexString(netPhotos.get(next).getOrderNo()) + "00";
                    String READ_DATA_HEADER = "FFAB20" + HexUtil.integerToHexString(netPhotos.get(next).getOrderNo()) + "01";
                    String blackEnd = "FFAB220002";
                    String redEnd = "FFAB220002";
                    blackBytes = BitmapUtil.listToByte(blackDatas, BLACK_DATA_HEADER, DATA_LENGTH, blackEnd);
                    readBytes = BitmapUtil.listToByte(readDatas, READ_DATA_HEADER, DATA_LENGTH, redEnd);

                    Log.e("TAG", "计时: " + "结束");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // next is raised before sending, so the dialog receives the count of
                            // images started so far, 1 for the first.
                            next++;
                            //黑白红模板更新
                            conBleCommonDialog.setAllResend(true, next);
                            // Only the first plane goes out here. readBytes waits for the
                            // Event_send_next_data event with message "3".
                            templateBleModel.sendData(1, macStr, blackBytes);
                        }
                    });
                }
            }).start();

        } else if (color == 1) {
            if (next >= selectPhotos.size()) {
                next = 0;
                conBleCommonDialog.setAllResend(true, 0);
                templateBleModel.destoryBle();
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    blackBytes = new ArrayList<>();
                    readBytes = new ArrayList<>();

                    Bitmap bm = BitmapFactory.decodeFile(selectPhotos.get(next).getImageSrc());//加载自定义图片
                    Bitmap bitmap = BitmapUtil.zoomImg(bm, width, height);
                    // One list holds the whole four-colour image, so readBytes stays an empty list
                    // and the "3" event sends nothing for this model.
                    List<String> data = BitmapUtil.imageTo4Color(bitmap);
                    List<String> blackDatas = PhotoCompress.CompressRLE(data);
                    //背景00 = 4color图
                    String BLACK_DATA_HEADER = "FFAB20" + HexUtil.integerToHexString(netPhotos.get(next).getOrderNo()) + "00";
                    String blackEnd = "FFAB220002";
                    blackBytes = BitmapUtil.listToByte(blackDatas, BLACK_DATA_HEADER, DATA_LENGTH, blackEnd);

                    Log.e("TAG", "计时: " + "结束");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // isSend is cleared on the model before this send, which the color 0
                            // path does not do.
                            templateBleModel.isSend = false;
                            next++;
                            conBleCommonDialog.setAllResend(true, next);
                            templateBleModel.sendData(1, macStr, blackBytes);
                        }
                    });
                }
            }).start();
        }


    }

    //接收红色更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        // Event_send_next_img chains to the next image, so images are sent one at a time until the
        // guard at the top of bleImgConfig ends the run.
        if (bean.getCode() == Constant.Event_send_next_img) {
            bleImgConfig();
        } else if (bean.getCode() == Constant.Event_send_next_data) {
            if (bean.getMessage().equals("3")) {
                //开始发送指定数据（单独判断）
                if (readBytes.size() > 0)
                    templateBleModel.sendData(1, macStr, readBytes);
            }
        }
    }


    private void showBleDialog() {
        // Files in this folder are matched to photos by the order number in their names. Each
        // match replaces the photo's imageSrc with the local path that bleImgConfig decodes.
        String phone = (String) SPUtils.getInstance(this).get("sp_userId", "");
        String path = getExternalFilesDir(phone).getPath() + "/netPhoto";
        List<String> photos = FileUtils.getFilesAllName(path);
        for (int i = 0; i < photos.size(); i++) {
            for (int j = 0; j < netPhotos.size(); j++) {
                if (getOrderNo(photos.get(i)) == netPhotos.get(j).getOrderNo()) {
                    netPhotos.get(j).setImageSrc(photos.get(i));
                }
            }
        }

        // Confirm resets next and closes the dialog; onSendData starts the first image; onReNext
        // only resets next, so the next send begins from the first photo.
        conBleCommonDialog = new ConBleCommonDialog(this, model);
        conBleCommonDialog.setMac(macStr).setOid(oid).setOnClickBottomListener(new ConBleCommonDialog.OnClickBottomListener() {

            @Override
            public void onConfirmClick() {
                next = 0;
                conBleCommonDialog.dismiss();
            }

            @Override
            public void onSendData() {
                bleImgConfig();
            }

            @Override
            public void onReNext() {
                next = 0;
            }
        }).show();

    }

    /**
     * Takes the last path segment and the part before its first dot, e.g. ".../netPhoto/3.png"
     * gives "3.png", then "3", then 3. A name that is not numeric there throws
     * NumberFormatException.
     */
    private int getOrderNo(String file) {

        String[] split = file.split("/");
        String str = split[split.length - 1];
        String[] name = str.split("\\.");
        String orderNo = name[0];

        return Integer.parseInt(orderNo);
    }

    @Override
    public void onChildViewClick(View view, PhotoBean photoBean, int positon) {
        switch (view.getId()) {
            case R.id.frame:
                // Toggles only the photo's check flag and redraws that row. It does not change
                // which photos the BLE path sends.
                photoBean.setIsCheck(!photoBean.isCheck());
                adapter.notifyItemChanged(positon);
                break;
        }
    }

    /**
     * Used only to post Runnables back from the encoding threads; messages get no special
     * handling.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Unregisters from EventBus, clears the model's static progress HUD and tears down the BLE
     * connection when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
        if (TemplateBleModel.progressHUD != null) {
            TemplateBleModel.progressHUD = null;
        }
        templateBleModel.destoryBle();
    }
}
