/*
 * Lets the user start a table-card sync on the server, either for every location or for the
 * locations checked in a tag flow. It then tracks each device's result by polling the message list
 * until every device has a matching message. syncInfo posts the sync request and stamps
 * currentTime, then fetches the affected devices through getDeskSignList or
 * getDeskSignListByLocations and hands them to getMsgList. getMsgList derives each device's
 * status, stores the device list in the local database, and reschedules itself through SyncHandler
 * every 30 seconds while results are missing. The devBean and currentTime fields carry the last
 * device list and sync time between polls and, through the database, into the next opening of the
 * page. A separate path downloads template images with Glide into the template_bg folder and
 * rebuilds the application-wide photo list.
 */
package com.ralvatro.tableoffice.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.MainApplication;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.UserLocationAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.LocationBean;
import com.ralvatro.tableoffice.bean.MsgListBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.bean.SyncBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.db.DaoManager;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.TimeUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.view.SyncWindow;
import com.lzy.okgo.model.HttpParams;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息同步
 */
public class SyncActivity extends BaseActivity {

    @BindView(R.id.rbAll)
    RadioButton rbAll;
    @BindView(R.id.rbLocation)
    RadioButton rbLocation;
    @BindView(R.id.btnSync)
    Button btnSync;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.btnStatus)
    Button btnStatus;

    /**
     * Stored device list and sync time. It is loaded from the first database record in initView,
     * created on the first message response if absent, and read by SyncHandler to decide whether
     * to keep polling.
     */
    private DevBean devBean;
    /**
     * Locations from the server; each tag click flips a bean's check flag in place, and btnSync
     * collects the flagged IDs.
     */
    private List<LocationBean> list;
    /**
     * Template list of the current loadTemplate batch; its size is the target that count must
     * reach.
     */
    private List<PhotoBean> photos;
    /**
     * Number of Glide callbacks, successful or failed, finished in the current template batch;
     * reset to 0 at the start of loadTemplate.
     */
    private int count;
    private SyncWindow syncWindow;
    /**
     * Delivers the 30-second poll messages; pending ones are removed before a new sync and in
     * onDestroy.
     */
    private SyncHandler syncHandler;
    private DaoManager daoManager;
    /**
     * User id read from preferences, stored on a newly created DevBean.
     */
    private String phone;
    /**
     * Reference time for filtering messages in getMsgList: the stored createTime at startup,
     * replaced with the current time once collection-data succeeds.
     */
    private String currentTime;
    //标记正在轮询查询中
    private boolean isSyncing = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync;
    }

    /**
     * Restores the last sync state: the first DevBean in dev.db supplies the device list that
     * btnStatus and polling use, and the time that messages are measured against. With an empty
     * database devBean stays null, so btnStatus only shows a toast and SyncHandler does not poll.
     */
    @Override
    public void initView() {

        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);

        setTitleBar("信息同步", Constant.Icon_Back, 0);

        syncHandler = new SyncHandler(this);
        syncWindow = new SyncWindow(this);
        // Full sync is the default mode until a location tag is checked.
        rbAll.setChecked(true);

        daoManager = DaoManager.getInstance(this, "dev.db");
        List<DevBean> devBeans = daoManager.queryList();
        if (devBeans != null && devBeans.size() > 0) {
            devBean = devBeans.get(0);
            currentTime = devBean.getCreateTime();
        }
        // Defaults to an empty string when no user id has been saved.
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");
    }

    @Override
    public void initData() {
        // Only the location tags are loaded on open; sync and template updates wait for a button
        // click.
        getLocation();
    }

    @OnClick({R.id.btnStatus, R.id.btnSync, R.id.btnTemp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnStatus:

                // Without a stored device list there is nothing to show or poll.
                if (devBean == null || devBean.getList().size() <= 0) {
                    ToastUtils.showShort(this, "暂未查询到桌牌同步信息");
                    return;
                }

                // Before any message response has arrived, a one-off query refreshes statuses and
                // opens the window; afterwards isSyncing is true and the window shows the stored
                // list as the last response or poll left it.
                if (!isSyncing) {
                    loadingDialog.show();
                    loadingDialog.setLabel("正在查询...");
                    getMsgList(devBean.getList(), true);
                } else {
                    syncWindow.setData(devBean.getList());
                    syncWindow.show();
                }

                break;
            case R.id.btnSync:
                //判断是否有 选中区域
                List<String> ids = new ArrayList<>();
                //按区域同步
                if (rbLocation.isChecked()) {

                    // list stays null until getLocation's response arrives.
                    if (list == null) {
                        ToastUtils.showShort(this, "暂无区域");
                        return;
                    }

                    // With rbAll checked, ids stays empty, which syncInfo treats as all locations;
                    // in location mode at least one checked tag is required.
                    for (LocationBean locationBean : list) {
                        if (locationBean.isCheck()) {
                            ids.add(locationBean.getID());
                        }
                    }
                    if (ids.size() == 0) {
                        ToastUtils.showShort(this, "请选择需要同步的区域");
                        return;
                    }
                }
                syncInfo(ids);
                break;
            case R.id.btnTemp:
                loadTemplate();
                break;
        }
    }

    /**
     * 获取区域
     */
    private void getLocation() {
        // Fetches the locations and binds them to the flow layout; the adapter shares the same
        // list, so toggling a bean's flag and calling notifyDataChanged redraws its tag.
        httpModel.get("newtablecard/location", null, true, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<LocationBean>>>() {
                }.getType();
                list = GsonParseUtils.getInstance().fromJsonTT(result, type);

                UserLocationAdapter adapter = new UserLocationAdapter(SyncActivity.this, list);
                flowLayout.setAdapter(adapter);
                // Checking any tag selects rbLocation, but unchecking does not switch back to
                // rbAll. Returning true marks the click as handled.
                flowLayout.setOnTagClickListener((view, position, parent) -> {
                    LocationBean locationBean = list.get(position);
                    locationBean.setCheck(!locationBean.isCheck());
                    if (locationBean.isCheck()) {
                        rbLocation.setChecked(true);
                    }
                    adapter.notifyDataChanged();
                    return true;
                });
            }
        });
    }


    /**
     * An empty ID list is sent as null location IDs, and the same emptiness later picks
     * getDeskSignList over the per-location lookup. For example, two checked locations send their
     * two IDs and start two getbylocation requests after the post succeeds.
     */
    private void syncInfo(List<String> list) {
        SyncBean syncBean = new SyncBean();
        if (list.size() > 0) {
            syncBean.setLocationIds(list);
        } else {
            syncBean.setLocationIds(null);
        }
        String json = GsonParseUtils.getInstance().toJson(syncBean);

        loadingDialog.setLabel("正在同步...");
        loadingDialog.show();

        // Cancels any pending poll so a poll left from an earlier sync does not
        // run during the new one.
        syncHandler.removeMessages(SyncHandler.LOOP_DEV);
        // Sets the in-progress text ahead of the device results; getMsgList replaces it once every
        // device has a message.
        syncWindow.setMessage("　　信息同步中...");
        //信息同步
        httpModel.post("newtablecard/collection-data", json, false, new ResponseListener() {

            @Override
            public void onNext(String result) {

                // currentTime is taken only after the server accepts the sync, so getMsgList
                // measures message times against this moment.
                currentTime = TimeUtil.getCurrentTime();

                //获取桌牌信息
                if (list.size() == 0) {
                    getDeskSignList();
                } else {
                    getDeskSignListByLocations(list);
                }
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
     * 所有桌牌设备
     */
    private void getDeskSignList() {
        //桌牌设备
        HttpParams params = new HttpParams();
        // Empty locationId and query are sent for the all-devices lookup; the local devBean
        // declared below shadows the field, which getMsgList updates later.
        params.put("locationId", "");
        params.put("query", "");
        httpModel.get("newtablecard/getbylocation", params, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<DevBean>>() {
                }.getType();
                DevBean devBean = GsonParseUtils.getInstance().fromJsonT(result, type);

                // The device list goes straight to getMsgList with isToast true, so the result
                // window opens on the first status response.
                if (devBean.getList().size() != 0) {
                    //查询托牌状态
                    getMsgList(devBean.getList(), true);
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.showShort(SyncActivity.this, "未发现桌牌设备");

                }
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
     * 根据区域ID获取桌牌信息
     *
     * @param list
     */
    private void getDeskSignListByLocations(List<String> list) {
        // One request is sent per location ID, and responses may arrive in any order. index is a
        // one-element array so the callbacks can increment a shared counter. Whichever response,
        // success or failure, brings it to list.size() continues with all devices gathered so far.
        // Example: with three IDs where one request fails, getMsgList still runs with the devices
        // of the other two.
        int[] index = {0};

        // Collects devices from every successful response before the status query.
        List<DevBean.ListBean> devs = new ArrayList<>();
        //根据locationID获取对应的桌牌设备数据
        for (String id : list) {
            HttpParams params = new HttpParams();
            params.put("locationId", id);
            params.put("query", "");
            httpModel.get("newtablecard/getbylocation", params, false, new ResponseListener() {
                @Override
                public void onNext(String result) {
                    Type type = new TypeToken<BaseBean<DevBean>>() {
                    }.getType();
                    DevBean devBean = GsonParseUtils.getInstance().fromJsonT(result, type);
                    devs.addAll(devBean.getList());
                    index[0] += 1;
                    if (index[0] == list.size()) {
                        if (devs.size() != 0) {
                            //查询托牌状态
                            getMsgList(devs, true);
                        } else {
                            loadingDialog.dismiss();
                            ToastUtils.showShort(SyncActivity.this, "未发现桌牌设备");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // A failed request still counts toward completion so the batch can finish;
                    // only an empty result ends with the no-devices toast.
                    index[0] += 1;
                    if (index[0] == list.size()) {
                        loadingDialog.dismiss();
                        if (devs.size() != 0) {
                            //查询托牌状态
                            getMsgList(devs, true);
                        } else {
                            ToastUtils.showShort(SyncActivity.this, "未发现桌牌设备");
                        }
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    index[0] += 1;
                    if (index[0] == list.size()) {
                        loadingDialog.dismiss();
                        if (devs.size() != 0) {
                            //查询托牌状态
                            getMsgList(devs, true);
                        } else {
                            ToastUtils.showShort(SyncActivity.this, "未发现桌牌设备");
                        }
                    }
                }
            });
        }
    }


    /**
     * 获取桌牌同步状态信息
     *
     * @param devs //桌牌设备
     */
    private void getMsgList(List<DevBean.ListBean> devs, boolean isToast) {
        //桌牌信息
        httpModel.get("UserMessage", null, false, new ResponseListener() {
            // Fetches all user messages and matches them to devs by table-card number. Each device
            // with matches gets status 1, 2 or 3 from the text 成功, 失败 or 超时 in one of its
            // messages, and keeps its previous status if none of these appears.
            @Override
            public void onNext(String result) {
                // Marks that a status response has arrived, so btnStatus afterwards shows the
                // stored list instead of querying.
                isSyncing = true;

                Type type = new TypeToken<BaseBean<List<MsgListBean>>>() {
                }.getType();
                List<MsgListBean> data = GsonParseUtils.getInstance().fromJsonTT(result, type);

                // The iterator's remove lets messages be dropped during the loop without a
                // ConcurrentModificationException. Each kept message has its createTime
                // reformatted in place, which the sort below parses.
                for (Iterator<MsgListBean> iterator = data.iterator(); iterator.hasNext(); ) {
                    MsgListBean item = iterator.next();
                    //格式化时间
                    String initTime = TimeUtil.initTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                    item.setCreateTime(initTime);
                    //同步时间之前的记录和蓝牙发送的记录, 不需要;
                    long duration = TimeUtil.getDurations(currentTime, initTime);
                    // Drops messages whose duration from currentTime is not positive, and those
                    // whose send mode contains 蓝牙.
                    if (duration <= 0 || item.getSendMode().contains("蓝牙")) {
                        iterator.remove();
                    }
                }

                List<MsgListBean> allMsgs = new ArrayList<>();
                // allMsgs receives at most one message per device, so its size counts the devices
                // that have at least one matching message.
                for (DevBean.ListBean devBean : devs) {
                    //将桌牌信息和信息对应
                    List<MsgListBean> tempList = new ArrayList<>();
                    for (MsgListBean msgBean : data) {
                        if (devBean.getNumber().equals(msgBean.getTableCardNumber())) {
                            tempList.add(msgBean);
                        }
                    }
                    if (tempList.size() == 1) {
                        //1:同步成功 2:同步失败 3:同步超时
                        if (tempList.get(0).getContent().contains("成功")) {
                            devBean.setStatus(1);
                        } else if (tempList.get(0).getContent().contains("失败")) {
                            devBean.setStatus(2);
                        } else if (tempList.get(0).getContent().contains("超时")) {
                            devBean.setStatus(3);
                        }
                        allMsgs.add(tempList.get(0));
                    } else if (tempList.size() > 1) {
                        //按创建时间由远及近排序
                        MsgListBean[] msgListBeans = tempList.toArray(new MsgListBean[0]);

                        // Sorts oldest first: the comparator returns 1 when o1 is later, otherwise
                        // -1, and -1 when either date is null, so the status below comes from the
                        // earliest matching message.
                        Arrays.sort(msgListBeans, (o1, o2) -> {
                            //格式化时间
                            Date date1 = TimeUtil.getDate(o1.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                            Date date2 = TimeUtil.getDate(o2.getCreateTime(), "yyyy-MM-dd HH:mm:ss");

                            if (date1 != null && date2 != null) {
                                return date1.after(date2) ? 1 : -1;
                            }
                            return -1;
                        });

                        if (msgListBeans[0].getContent().contains("成功")) {
                            //判断状态是否成功
                            devBean.setStatus(1);
                        } else if (msgListBeans[0].getContent().contains("失败")) {
                            devBean.setStatus(2);
                        } else if (msgListBeans[0].getContent().contains("超时")) {
                            devBean.setStatus(3);
                        }

                        // Adds the first match in response order, not the sorted one; only the
                        // size of allMsgs is used below.
                        allMsgs.add(tempList.get(0));
                    }
                }

                // The same DevBean is reused across polls, so its list and createTime are
                // overwritten, while a first response creates one tagged with the user id. Either
                // way the record is written with daoManager.insert, which initView reads back.
                if (devBean != null) {
                    devBean.setList(devs);
                    devBean.setCreateTime(currentTime);
                    daoManager.insert(devBean);
                } else {
                    devBean = new DevBean();
                    devBean.setUserId(phone);
                    devBean.setList(devs);
                    devBean.setCreateTime(currentTime);
                    daoManager.insert(devBean);
                }

                // Polls from SyncHandler pass false, so the window is only filled and shown on the
                // first query of a sync or on a btnStatus query.
                if (isToast) {
                    syncWindow.setData(devs);
                    syncWindow.show();
                }

                // Polling stops once every device has a message. Example: with 3 devices and
                // messages for only 2, allMsgs holds 2, so another query is scheduled in 30
                // seconds (1 * 1000 * 30 ms). With all 3 matched, the final text depends on
                // whether every status is 1.
                if (allMsgs.size() >= devs.size()) {

                    //循环是否全部成功
                    boolean isSync = true;
                    for (DevBean.ListBean bean : devs) {
                        if (bean.getStatus() != 1) {
                            isSync = false;
                            break;
                        }
                    }
                    if (isSync) {
                        syncWindow.setMessage("　　已完成该账户下所有智能桌牌的信息同步更新操作");
                    } else {
                        syncWindow.setMessage("　　发现存在同步异常的智能桌牌，请人工检查桌牌入网和网关工作状态等情况");
                    }
                    //查询完成
                } else {
                    //定时器 轮询
                    syncHandler.sendEmptyMessageDelayed(SyncHandler.LOOP_DEV, 1 * 1000 * 30);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed query is retried after the same 30 seconds rather than ending the
                // tracking.
                syncHandler.sendEmptyMessageDelayed(SyncHandler.LOOP_DEV, 1 * 1000 * 30);

            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                syncHandler.sendEmptyMessageDelayed(SyncHandler.LOOP_DEV, 1 * 1000 * 30);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Closes the loading dialog shown by syncInfo or the btnStatus query.
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 更新模板
     */
    private void loadTemplate() {
        // Downloads the current template set; count restarts at 0 because it is compared only with
        // the size of this batch.
        loadingDialog.show();
        count = 0;
        FileUtils fileUtils = FileUtils.getInstance(this);
        httpModel.get("newtablecard/gallery/by-version", null, false, new ResponseListener() {

            @Override
            public void onNext(String result) {
                Type type = new TypeToken<BaseBean<List<PhotoBean>>>() {
                }.getType();
                photos = GsonParseUtils.getInstance().fromJsonTT(result, type);
                // Old templates are cleared only once the server answers with a list, so a
                // refused request leaves them on disk.
                if (photos == null) {
                    loadingDialog.dismiss();
                    return;
                }
                // The folder is emptied before downloading, so afterwards it holds only images
                // saved from this batch.
                fileUtils.clearBitmap("template_bg");

                // An empty list clears the shared photos without posting the refresh event or a
                // toast; the loop below then does nothing.
                if (photos.size() == 0) {
                    MainApplication.getInstance().photos.clear();
                    loadingDialog.dismiss();
                }
                // Each image is loaded as a Bitmap through Glide, which delivers these target
                // callbacks on the main thread, so count is updated from one thread.
                for (int i = 0; i < photos.size(); i++) {
                    PhotoBean photoBean = photos.get(i);
                    //采用 glide 转成bitmap 本地化
                    Glide.with(SyncActivity.this)
                            .asBitmap()
                            .load(photoBean.getImageSrc())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // count tracks the images of this batch saved or failed. The
                                    // completion toast fires when it reaches photos.size().
                                    count++;
                                    // Saved under its orderNo in template_bg.
                                    fileUtils.saveBitmap(resource, photoBean.getOrderNo(), "template_bg");

                                    List<String> list = fileUtils.getAllBitmap("template_bg");
                                    //都下载完了 才刷新();
                                    if (count == photos.size()) {
                                        // Rebuilds the shared photo list from the saved files,
                                        // numbering them 1..n in the order getAllBitmap returns,
                                        // then posts the refresh event.
                                        MainApplication.getInstance().photos.clear();
                                        for (int j = 0; j < list.size(); j++) {
                                            PhotoBean photoBean1 = new PhotoBean();
                                            photoBean1.setOrderNo(j + 1);
                                            photoBean1.setImageSrc(list.get(j));

                                            MainApplication.getInstance().photos.add(photoBean1);
                                        }

                                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                                    }

                                    //只有最后一个才会提示加载完成/更新完成;
                                    if (photos.size() == count) {
                                        loadingDialog.dismiss();
                                        ToastUtils.showShort(SyncActivity.this, "更新完成");
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // A failed image still counts, so the batch can finish.
                                    count++;
                                    if (photos.size() == count) {
                                        // The shared list is rebuilt from the images that were saved.
                                        MainApplication.getInstance().photos.clear();
                                        List<String> list = fileUtils.getAllBitmap("template_bg");
                                        for (int j = 0; j < list.size(); j++) {
                                            PhotoBean photoBean1 = new PhotoBean();
                                            photoBean1.setOrderNo(j + 1);
                                            photoBean1.setImageSrc(list.get(j));
                                            MainApplication.getInstance().photos.add(photoBean1);
                                        }
                                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                                        loadingDialog.dismiss();
                                        ToastUtils.showShort(SyncActivity.this, "部分模板未更新成功，请重试");
                                    }
                                }
                            });

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                // The template folder is not cleared on this path, so earlier images stay in
                // place.
                ToastUtils.showShort(SyncActivity.this, "部分模板未更新成功，请重试");
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                loadingDialog.dismiss();
                ToastUtils.showShort(SyncActivity.this, "部分模板未更新成功，请重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Queued polls are removed here; any poll that does run still passes through SyncHandler's
        // weak-reference and devBean check.
        super.onDestroy();
        //防止内存泄露
        syncHandler.removeMessages(SyncHandler.LOOP_DEV);
    }

    /**
     * Static, so it holds no implicit reference to the activity. The activity is reached through a
     * WeakReference, so a pending delayed message does not keep it from being collected.
     */
    private static class SyncHandler extends Handler {

        /**
         * The only message code; sent delayed by getMsgList and removed by syncInfo and onDestroy.
         */
        static final int LOOP_DEV = 0;

        private WeakReference<SyncActivity> weak;

        SyncHandler(SyncActivity activity) {
            weak = new WeakReference<>(activity);
        }

        /**
         * Each LOOP_DEV message runs one status query on the stored device list without showing
         * the window. getMsgList's callbacks decide whether to schedule the next one, so the loop
         * continues only through them.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SyncActivity activity = weak.get();
            //页面已回收或尚无桌牌数据时不再轮询
            if (activity == null || activity.devBean == null) {
                return;
            }
            switch (msg.what) {
                case LOOP_DEV:
                    //执行轮询查询
                    activity.getMsgList(activity.devBean.getList(), false);
                    break;
            }
        }
    }
}
