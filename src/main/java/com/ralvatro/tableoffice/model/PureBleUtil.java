/*
 * Sends a batch of table-card images to Bluetooth screens one card at a time, behind a
 * PureBleCommonDialog. The constructor builds one PureBleDevBean per template setting, either from
 * image URLs or from images rendered to local files, and opens the dialog on the first card once
 * its images are ready. For each card the image is scaled, split into two colour planes,
 * run-length compressed and framed into packets. The black plane is sent first; the red plane and
 * side B follow when TemplateBleModel posts EventBus events. The shared index next, the packet
 * lists and the isNext flag tie these callbacks together, and per-card success is reported when
 * the run has ended and the dialog is confirmed.
 */
package com.ralvatro.tableoffice.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clj.fastble.data.BleDevice;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.bean.AddReportBean;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.NameListBean;
import com.ralvatro.tableoffice.bean.PureBleDevBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.BitmapUtil;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.PhotoCompress;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.utils.ViewToBitmapUtils;
import com.ralvatro.tableoffice.view.PureBleCommonDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives BLE results from its own TemplateBleModel and button presses from the dialog, and
 * registers itself on the default EventBus, so it keeps getting events until one of the unregister
 * paths runs.
 */
public class PureBleUtil implements TemplateBleModel.OnBleConnectStatusListener, PureBleCommonDialog.OnClickBottomListener {
    private String phone;
    private Context context;
    private NameListBean.ListBean nameListBean;
    /**
     * Prefix of every frame header and trailer built in bleImgConfig and bleConfig.
     */
    private String HEAD = "FFAB";
    /**
     * Only characters 4 to 6 of this string ("13") are used, in onRefreshTemplate, to ignore that
     * reply code.
     */
    private String CLOSE_BLE = HEAD + "1300";
    /**
     * Placeholder sizes; the constructor replaces both from the name list's size.
     */
    private int width = 800;
    private int height = 480;
    /**
     * Index into allDevs of the card being sent; the dialog callbacks and onEvent all read it, so
     * reordering or removing devices must reset it.
     */
    private int next = 0;
    private KProgressHUD loadingDialog;
    /**
     * Chunk length handed to BitmapUtil.listToByte when splitting compressed data into packets.
     */
    private static final int DATA_LENGTH = 238;
    private List<byte[]> blackBytes;
    /**
     * Red-plane packets of the last prepared image, held until TemplateBleModel reports the black
     * plane finished.
     */
    private List<byte[]> readBytes;
    private List<List<String>> data;
    private List<DevTemplateBean> templateSettings;
    public List<PureBleDevBean> allDevs;
    private PureBleCommonDialog commonDialog;
    private EventBus bus;
    private HttpModel httpModel;
    /**
     * Number of Event_File events received; the dialog opens when it reaches two per device.
     */
    private int count;
    private TemplateBleModel templateBleModel;
    /**
     * 1 means the cards come as image URLs loaded by Glide; any other value means images rendered
     * to local files.
     */
    private int type;
    /**
     * Set once onNextData passes the last card; onConfirmClick posts the report only then.
     */
    public boolean isEnd;

    public PureBleUtil(Context context, NameListBean.ListBean nameListBean, KProgressHUD kProgressHUD) {
        this.context = context;
        this.nameListBean = nameListBean;
        loadingDialog = kProgressHUD;
        // The stored user id is used as the subdirectory name under the app's external files
        // directory.
        phone = (String) SPUtils.getInstance(context).get("sp_userId", "");
        bus = EventBus.getDefault();
        httpModel = new HttpModel(context);
        // Built here, on the thread running the constructor, so bleConfig's worker thread can post
        // the Bluetooth send back onto it.
        handler = new MyHandler();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        count = 0;
        isEnd = false;
        templateBleModel = new TemplateBleModel(context);
        templateBleModel.setOnBleConnectStatusListener(this);
        // TemplateBleModel posts flag as the message of Event_send_next_data, and onEvent sends
        // the red plane only when that message is "1".
        templateBleModel.flag = 1;
        width = Model.getSize(nameListBean.getSize()).get(0);
        height = Model.getSize(nameListBean.getSize()).get(1);
        initData();
    }

    private void initData() {
        type = nameListBean.getIsNewSendImage();
        allDevs = new ArrayList<>();
        templateSettings = nameListBean.getTemplateSettings();
        // Image-URL cards can be shown at once; the other branch has to wait for rendered files.
        if (type == 1) {
            for (int i = 0; i < templateSettings.size(); i++) {
                DevTemplateBean devTemplateBean = templateSettings.get(i);
                setDataImage(devTemplateBean);
            }
            commonDialog = new PureBleCommonDialog(context, allDevs, this);
            if (next < allDevs.size()) {
                PureBleDevBean bean = allDevs.get(next);
                commonDialog.setOnClickBottomListener(this).show();
                commonDialog.setBean(next, bean);
            } else {
                // No cards: shows a toast, stops listening to events and releases the BLE state.
                ToastUtils.showShort(context, "暂无投屏数据");
                bus.unregister(this);
                templateBleModel.destoryBle();
            }
        } else {
            // The dialog is opened later in onEvent, after Event_File has arrived twice for every
            // card; the loading dialog stays up until then.
            loadingDialog.show();
            for (int i = 0; i < templateSettings.size(); i++) {
                DevTemplateBean devTemplateBean = templateSettings.get(i);
                setDataTemplate(devTemplateBean);
            }
            if (allDevs.isEmpty()) {
                loadingDialog.dismiss();
                ToastUtils.showShort(context, "暂无投屏数据");
                bus.unregister(this);
                templateBleModel.destoryBle();
            }
        }
    }

    private void setDataTemplate(DevTemplateBean devTemplateBean) {
        PureBleDevBean bean = new PureBleDevBean();
        // Requests both sides (0 and 1) of the card; the matching Event_File events later
        // overwrite pathA and pathB.
        ViewToBitmapUtils.dataToViewPath(context, devTemplateBean, 0);
        ViewToBitmapUtils.dataToViewPath(context, devTemplateBean, 1);
        String path = context.getExternalFilesDir(phone).getPath() + "/" + devTemplateBean.getTableCard().getNumber();
        ArrayList<String> photos = FileUtils.getFilesAllName(path);
        // Paths are taken from the directory only when exactly two files are found there.
        if (photos.size() == 2) {
            bean.setPathA(photos.get(0));
            bean.setPathB(photos.get(1));
        }
        int model;
        // Model 0 means a single side and model 1 means two sides; onSendData maps this to the
        // frame code.
        if (devTemplateBean.isSame()) {
            model = 0;
        } else {
            model = 1;
        }
        if (!TextUtils.isEmpty(devTemplateBean.getTableCard().getBluetoothMac())) {
            // Inserts a colon after every two characters and drops the trailing one, e.g.
            // "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF:" and then "AA:BB:CC:DD:EE:FF".
            String split = "(.{2})";
            String macStr = devTemplateBean.getTableCard().getBluetoothMac().replaceAll(split, "$1:");
            String macStr1 = macStr.substring(0, macStr.length() - 1);
            bean.setMac(macStr1);
        }
        bean.setName(devTemplateBean.getTableCard().getName());
        bean.setModel(model);
        bean.setOid(devTemplateBean.getTableCard().getNumber());
        bean.setState(0);
        bean.setDevModel(nameListBean.getModel());
        bean.setSceneName(nameListBean.getNameListName());
        allDevs.add(bean);
    }

    private void setDataImage(DevTemplateBean devTemplateBean) {
        String aImageUrl = devTemplateBean.getAImageUrl();
        String bImageUrl = devTemplateBean.getBImageUrl();
        int model;
        // Two sides only when a B template number is set and its path is non-empty.
        if (devTemplateBean.getBTemplateNo() != 0 && !TextUtils.isEmpty(devTemplateBean.getBtemplatePath())) {
            model = 1;
        } else {
            model = 0;
        }
        PureBleDevBean bean = new PureBleDevBean();
        if (!TextUtils.isEmpty(devTemplateBean.getTableCard().getBluetoothMac())) {
            String split = "(.{2})";
            String macStr = devTemplateBean.getTableCard().getBluetoothMac().replaceAll(split, "$1:");
            macStr = macStr.substring(0, macStr.length() - 1);
            bean.setMac(macStr);
        }
        bean.setPathA(aImageUrl);
        bean.setPathB(bImageUrl);
        bean.setName(devTemplateBean.getTableCard().getName());
        bean.setModel(model);
        bean.setOid(devTemplateBean.getTableCard().getNumber());
        bean.setState(0);
        bean.setDevModel(nameListBean.getModel());
        bean.setSceneName(nameListBean.getNameListName());
        allDevs.add(bean);
    }

    @Override
    public void onScanBleResult(List<BleDevice> bles) {

    }

    @Override
    public void onBleDeviceStatus(int status) {

    }

    @Override
    public void onRefreshTemplate(String code, boolean isRefreshSuccess) {
        // "FFAB1300".substring(4, 6) is "13", so replies ending in that code change no card state.
        String sendCode = CLOSE_BLE.substring(4, 6);
        if (sendCode.equals(code)) {
            return;
        }
        // State 1 marks success and 2 failure; addReport counts only state 1 as reported.
        if (isRefreshSuccess) {
            allDevs.get(next).setState(1);
            commonDialog.setPosition(next, 1);
        } else {
            allDevs.get(next).setState(2);
            commonDialog.setPosition(next, 2);
        }

        // Each card ends with a disconnect, so the next card's send starts by scanning for its own
        // MAC.
        commonDialog.setDisConnect(true);
        templateBleModel.disConnect();
    }


    @Override
    public void onConfirmClick() {
        // Closing the dialog always tears down the listeners and BLE, but the report is posted
        // only after every card was visited.
        commonDialog.dismiss();
        bus.unregister(this);
        templateBleModel.disConnect();
        templateBleModel.destoryBle();
        if (isEnd) {
            addReport();
        }
    }

    @Override
    public void onSendData(PureBleDevBean bean) {
        String model;
        // A one-sided card is sent with code "02". A two-sided card sends side A with "00" and
        // sets isNext, so TemplateBleModel later posts Event_send_next_photo and side B goes out
        // with "01".
        if (bean.getModel() == 0) {
            model = "02";
        } else {
            templateBleModel.isNext = true;
            model = "00";
        }
        if (type == 1) {
            bleImgConfig(bean.getPathA(), model, bean.getMac());
        } else {
            bleConfig(bean.getPathA(), model, bean.getMac());
        }
    }

    @Override
    public void onReSendData(List<String> datas) {
        // Restarts from the first card after removing every card whose oid is listed in datas;
        // e.g. with oids [A, B, C] and datas [B], the list becomes [A, C] and A is shown again.
        next = 0;
        for (int i = 0; i < allDevs.size(); i++) {
            for (int j = 0; j < datas.size(); j++) {
                if (datas.get(j).equals(allDevs.get(i).getOid())) {
                    allDevs.remove(i);
                    // re-check the element that shifted into this index
                    i--;
                    break;
                }
            }
        }
        // Remaining cards are reset to unsent with an empty message before the dialog is refilled.
        for (int i = 0; i < allDevs.size(); i++) {
            allDevs.get(i).setState(0);
            allDevs.get(i).setMsg("");
        }
        if (next < allDevs.size()) {
            commonDialog.setEnd(false);
            commonDialog.setDatas(allDevs);
            PureBleDevBean bean = allDevs.get(next);
            commonDialog.setBean(next, bean);
        } else {
            ToastUtils.showShort(context, "暂无投屏数据");
        }
    }

    @Override
    public void onNextData() {
        // Advances to the next card; the current connection is dropped so the next card's MAC is
        // scanned on its first send.
        next++;
        if (next < allDevs.size()) {
            templateBleModel.disConnect();
            PureBleDevBean bean = allDevs.get(next);
            commonDialog.setBean(next, bean);
        } else {
            // Past the last card: the index wraps to 0 and the end flag enables the report on
            // confirm.
            next = 0;
            commonDialog.setEnd(true);
            isEnd = true;
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private MyHandler handler;

    /**
     * Delivered on the main thread, so dialog and list updates here need no extra posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.getCode() == Constant.Event_send_next_data) {
            // Black plane done: sends the red plane, which was prepared alongside the black plane
            // for the same image.
            PureBleDevBean bean1 = allDevs.get(next);
            if (bean.getMessage().equals("1") && readBytes.size() > 0) {
                templateBleModel.sendData(1, bean1.getMac(), readBytes);
            }
        } else if (bean.getCode() == Constant.Event_send_next_photo) {
            // Side B is the last image of this card, so isNext is cleared and TemplateBleModel
            // will report success instead of asking for another side.
            templateBleModel.isNext = false;
            PureBleDevBean bean1 = allDevs.get(next);
            if (type == 1) {
                bleImgConfig(bean1.getPathB(), "01", bean1.getMac());
            } else {
                bleConfig(bean1.getPathB(), "01", bean1.getMac());
            }
        } else if (bean.getCode() == Constant.Event_File) {
            // The message carries the card oid and str the side ("0" or "1"), giving files such as
            // <external files>/<user id>/<oid>/0.jpeg.
            String result = bean.getMessage() + "/" + bean.getStr();
            count++;
            for (int i = 0; i < allDevs.size(); i++) {
                String path = context.getExternalFilesDir(phone).getPath() + "/" + result + ".jpeg";
                if (bean.getMessage().equals(allDevs.get(i).getOid()) && bean.getStr().equals("0")) {
                    allDevs.get(i).setPathA(path);
                }
                if (bean.getMessage().equals(allDevs.get(i).getOid()) && bean.getStr().equals("1")) {
                    allDevs.get(i).setPathB(path);
                }
            }
            // With three cards the dialog opens on the sixth file event; every event is counted,
            // whether or not its oid matches a card.
            if (count == allDevs.size() * 2) {
                loadingDialog.dismiss();
                commonDialog = new PureBleCommonDialog(context, allDevs, this);
                if (next < allDevs.size()) {
                    PureBleDevBean bean1 = allDevs.get(next);
                    commonDialog.setOnClickBottomListener(this).show();
                    commonDialog.setBean(next, bean1);
                }
            }
        }
    }

    public void bleImgConfig(String path, String model, String mac) {
        // Memory and disk caches are skipped, so an image changed at the same URL is fetched
        // again.
        RequestOptions options = new RequestOptions().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).asBitmap().apply(options).load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                blackBytes = new ArrayList<>();
                readBytes = new ArrayList<>();
                // The image is scaled to the screen size and split into two planes, data.get(0)
                // black and data.get(1) red, before RLE compression.
                Bitmap bitmap = BitmapUtil.zoomImg(resource, width, height);
                data = BitmapUtil.bitmapList(bitmap, width, height);
                List<String> blackDatas = PhotoCompress.CompressRLE(data.get(0));
                List<String> readDatas = PhotoCompress.CompressRLE(data.get(1));

                // With model "02" the headers are "FFAB200200" (black) and "FFAB200201" (red) and
                // the trailers "FFAB220002" and "FFAB220102".
                String BLACK_DATA_HEADER = HEAD + "20" + model + "00";
                String READ_DATA_HEADER = HEAD + "20" + model + "01";
                String blackEnd = HEAD + "2200" + model;
                String redEnd = HEAD + "2201" + model;
                blackBytes = BitmapUtil.listToByte(blackDatas, BLACK_DATA_HEADER, DATA_LENGTH, blackEnd);
                readBytes = BitmapUtil.listToByte(readDatas, READ_DATA_HEADER, DATA_LENGTH, redEnd);
                Log.e("TAG", "onResourceReady: " + blackDatas.size());
                // Only the black plane is sent here; the red plane waits for Event_send_next_data.
                templateBleModel.sendData(1, mac, blackBytes);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Nothing was sent, so no side B follows; the card is marked as failed.
                templateBleModel.isNext = false;
                onRefreshTemplate("", false);
            }
        });

    }

    public void bleConfig(final String path, final String model, final String mac) {
        // Decoding, scaling and compression run on a new thread; only the Bluetooth send is posted
        // back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                blackBytes = new ArrayList<>();
                readBytes = new ArrayList<>();
                Bitmap bm = BitmapFactory.decodeFile(path);
                Bitmap bitmap = BitmapUtil.zoomImg(bm, width, height);
                data = BitmapUtil.bitmapList(bitmap, width, height);
                List<String> blackDatas = PhotoCompress.CompressRLE(data.get(0));
                List<String> readDatas = PhotoCompress.CompressRLE(data.get(1));
                String BLACK_DATA_HEADER = HEAD + "20" + model + "00";
                String READ_DATA_HEADER = HEAD + "20" + model + "01";
                String blackEnd = HEAD + "2200" + model;
                String redEnd = HEAD + "2201" + model;
                blackBytes = BitmapUtil.listToByte(blackDatas, BLACK_DATA_HEADER, DATA_LENGTH, blackEnd);
                readBytes = BitmapUtil.listToByte(readDatas, READ_DATA_HEADER, DATA_LENGTH, redEnd);
                Log.e("TAG", "onResourceReady: " + blackDatas.size());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        templateBleModel.sendData(1, mac, blackBytes);
                    }
                });
            }
        }).start();

    }

    public void addReport() {
        // One entry per remaining card, marked true only for state 1 (refresh succeeded).
        List<AddReportBean> list = new ArrayList<>();
        for (int i = 0; i < allDevs.size(); i++) {
            String oid = allDevs.get(i).getOid();
            boolean isReport;
            if (allDevs.get(i).getState() == 1) {
                isReport = true;
            } else {
                isReport = false;
            }
            AddReportBean bean = new AddReportBean(oid, isReport);
            list.add(bean);
        }
        String json = GsonParseUtils.getInstance().toJson(list);
        // The JSON list is posted with the name list's ID; on success a completion toast is shown.
        httpModel.postReport("newTableCard/AddReport", nameListBean.getID(), json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                ToastUtils.showShort(context, "投屏完成");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }
        });
    }
}
