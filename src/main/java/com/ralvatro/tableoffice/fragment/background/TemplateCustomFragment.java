/*
 * Lists the signed-in user's custom templates for one device model and screen size, fetched from
 * the server, and lets the user pick one, upload an image for one, or push one to devices.
 * getArgument reads the launch arguments, initView reads user type and role and binds the adapter
 * to netPhotos, and initData works out local folders and pixel size from size. The first fetch
 * waits for the first time the fragment becomes visible. The isRefresh field is shared by
 * imageSyncGateway, the fetch callback and the dialogs: 0 means no sync, 1 means a sync was
 * requested here, and 2 means the server reports a sync in progress. In pick mode (isCheck) a
 * tapped item is returned to the calling activity as its result.
 */
package com.ralvatro.tableoffice.fragment.background;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.activity.UploadImageActivity;
import com.ralvatro.tableoffice.adapter.TemplateCustomAdapter;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.CustomFileBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.ralvatro.tableoffice.view.QueryCommonDialog;
import com.ralvatro.tableoffice.view.ReportCommonDialog;
import com.ralvatro.tableoffice.view.SystemCommonDialog;
import com.ralvatro.tableoffice.view.TaskDialog;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 自定义模板
 **/
@SuppressWarnings("all")
public class TemplateCustomFragment extends BaseFragment implements BaseRecyAdapter.OnChildViewClickListener<PhotoBean>, ConfirmPopupWindow.OnConfigWindowClickListener {

    //管理员
    private static final int ROLE_ADMIN = 1;

    /**
     * Bundle keys that newInstance writes and getArgument reads back; both sides must use the same
     * keys.
     */
    public static final String MODEL = "model";
    public static final String SIZE = "size";
    public static final String IMGMODEL = "imgModel";

    private FragmentActivity activity;
    private String model, size;
    String hdPath;
    String path;
    /**
     * Only the value 1 changes behaviour in the shown code: it opens UploadImageActivity from
     * initDialog and limits non-admins to one image.
     */
    private int imgModel; //浏览，设置
    @BindView(R.id.rv_vip)
    RecyclerView rv_img;
    private TemplateCustomAdapter adapter;
    /**
     * netPhotos is the list the adapter holds, so each fetch clears and refills it in place rather
     * than replacing it.
     */
    private List<PhotoBean> netPhotos, temPhotos, photos;
    /**
     * Static, so every instance of this fragment shares it; initView and each fetch replace it.
     */
    private static List<CustomFileBean> list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private EventBus bus;
    private boolean isFirst = true;
    private boolean isCheck;
    private ConfirmPopupWindow confirmWindow;
    /**
     * Overwritten in initData from size; for example, "4.2" gives 400 x 300 and an unknown size
     * keeps 800 x 480.
     */
    private int width = 800; //默认宽度
    private int height = 480; //默认高度
    private PhotoBean checkPhotoBean;
    private int count;
    /**
     * Lowered to 1 for non-admin users in upload mode; no shown code raises it back to 5.
     */
    private int maxNum = 5;
    private int userRole;

    //系统模板展示
    @BindView(R.id.tv_system)
    TextView tv_system;
    private Integer userType;
    /**
     * Holds 0, 1 or 2, as described for the fetch callback, and decides whether a response polls
     * again, shows a TaskDialog or just closes the loading dialog.
     */
    private int isRefresh = 0; //正在上传

    public static TemplateCustomFragment newInstance(String model, String size, int imgModel, boolean isCheck,
                                                     DevBean.ListBean listBean) {
        TemplateCustomFragment templateFragment = new TemplateCustomFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MODEL, model);
        bundle.putString(SIZE, size);
        bundle.putInt(IMGMODEL, imgModel);
        bundle.putBoolean("isCheck", isCheck);
        bundle.putParcelable("listBean", listBean);
        templateFragment.setArguments(bundle);
        return templateFragment;
    }

    @Override
    public void getArgument() {
        super.getArgument();
        // Assumes the fragment was created with newInstance; without arguments, bundle is null and
        // the reads below throw.
        Bundle bundle = getArguments();
        model = bundle.getString(MODEL);
        size = bundle.getString(SIZE);
        imgModel = bundle.getInt(IMGMODEL);
        isCheck = bundle.getBoolean("isCheck");
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_img_list;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        activity = this.getActivity();
        // A missing stored value reads as 0, so it counts as non-admin.
        userType = (Integer) SPUtils.getInstance(activity).get("sp_UserType", 0);
        userRole = (int) SPUtils.getInstance(activity).get("Sp_UserRole", 0);
        if (userType != ROLE_ADMIN && imgModel == 1) {
            maxNum = 1; //普通用户只有一张
        }
        // The isRegistered guard matters because initView can run again on a new view while this
        // instance is still registered, and EventBus rejects a second registration.
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        refreshLayout.setEnableLoadMore(false);
        netPhotos = new ArrayList<>();
        list = new ArrayList<>();
        photos = new ArrayList<>();
        rv_img.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter shares netPhotos, so later fetches only need notifyDataSetChanged.
        adapter = new TemplateCustomAdapter(activity, netPhotos, isCheck);
        rv_img.setAdapter(adapter);
        adapter.setOnChildViewClickListener(this);
        confirmWindow = new ConfirmPopupWindow(activity);
        confirmWindow.setOnConfigWindowClickListener(this);
        if (isCheck) {
            tv_system.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        //根据模板尺寸区分
        String phone = (String) SPUtils.getInstance(activity).get("sp_userId", "");
        // size must be non-null. The folders sit under an app storage directory named after the
        // stored user id, keeping each user's images apart; for example, "10.2" selects photo_10_2
        // and photo_HD_10_2 at 960 x 640.
        if (size.equals("7.5")) {
            //获取文件夹路径，更新文件夹数据
            path = activity.getExternalFilesDir(phone).getPath() + "/photo_75";
            hdPath = activity.getExternalFilesDir(phone).getPath() + "/photo_HD_75";
            width = 800;
            height = 480;
        } else if (size.equals("4.2")) {
            path = activity.getExternalFilesDir(phone).getPath() + "/photo_42";
            hdPath = activity.getExternalFilesDir(phone).getPath() + "/photo_HD_42";
            width = 400;
            height = 300;
        } else if (size.equals("10.2")) {
            path = activity.getExternalFilesDir(phone).getPath() + "/photo_10_2";
            hdPath = activity.getExternalFilesDir(phone).getPath() + "/photo_HD_10_2";
            width = 960;
            height = 640;
        } else {
            path = activity.getExternalFilesDir(phone).getPath() + "/photo_73";
            hdPath = activity.getExternalFilesDir(phone).getPath() + "/photo_HD_73";
            width = 800;
            height = 480;
        }
        // A pull-to-refresh fetches with isShow false.
        refreshLayout.setOnRefreshListener(refreshLayout -> {getCustomImg(false);});
        // Employees never see the system-template button, whatever the mode.
        if (userRole==Constant.ROLE_EMPLOYEE){
            tv_system.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds netPhotos when the fragment starts again, so changes made while stopped appear.
        if (adapter != null)
            adapter.notifyDataSetChanged(netPhotos);
    }

    @Override
    public void onFragmentIsVisible(boolean isVisible) {
        super.onFragmentIsVisible(isVisible);
        // The user type is read again on each visibility change, so maxNum follows a changed type
        // only downward.
        userType = (Integer) SPUtils.getInstance(activity).get("sp_UserType", 0);
        if (userType != ROLE_ADMIN && imgModel == 1) {
            maxNum = 1; //普通用户只有一张
        }
        // Only the first visible call fetches; later reloads come from a pull, the refresh event,
        // or the sync and dialog flows.
        if (isVisible && isFirst) {
            getCustomImg(true);
            isFirst = false;
        }
    }

    //通知，可更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        // showReportDialog and showQueryDialog post this same event, so their close actions also
        // trigger a fetch here.
        if (event.getCode() == Constant.Event_Refresh_Cus) {//列表点击时，刷新数据
            getCustomImg(false);
        }
    }

    /**
     * Fetches the template list for size and model and rebuilds netPhotos; isShow is passed to
     * httpModel.get unchanged.
     */
    public void getCustomImg(boolean isShow) {
        HttpParams params = new HttpParams();
        params.put("size", size);
        params.put("model", model);
        httpModel.get("newtablecard-2021-luoji/templateimage-new", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String response) {
                // Cleared before parsing, so a null parse leaves an empty list on screen.
                netPhotos.clear();
                Type beanType = new TypeToken<BaseBean<List<CustomFileBean>>>() {
                }.getType();
                list = GsonParseUtils.getInstance().fromJsonTT(response, beanType);
                if (null != list) {
                    // This local shadows the field: items are selectable only while no entry
                    // reports a refresh. For example, with three entries and one refreshing, all
                    // three get check false and isRefresh becomes 2.
                    boolean isCheck = true;
                    // Resetting 2 before the scan keeps state 2 only while the server still
                    // reports a refresh; state 1 is left alone.
                    if (isRefresh == 2) {
                        isRefresh = 0;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isRefresh()) {
                            isCheck = false;
                            isRefresh = 2;
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        int orderNo = list.get(i).getOrderNo();
                        PhotoBean ptBean = new PhotoBean();
                        // Entries with orderNo 99 are never shown.
                        if (orderNo != 99){
                            ptBean.setOrderNo(orderNo);
                            ptBean.setImageSrc(list.get(i).getPicture());
                            ptBean.setName(list.get(i).getName());
                            ptBean.setCheck(isCheck);
                            ptBean.setSize(size);
                            ptBean.setId(list.get(i).getID());
                            ptBean.setModel(model);
                            ptBean.setRefresh(list.get(i).isRefresh());
                            netPhotos.add(ptBean);
                        }
                    }
                }
                adapter.notifyDataSetChanged(netPhotos);
                refreshLayout.finishRefresh();
                // State 1 fetches again at once and keeps polling. If an entry reports a refresh,
                // the scan above turns the state into 2 and a TaskDialog follows; if the 15-second
                // timer in imageSyncGateway sets 0 first, polling stops at the next response.
                if (isRefresh == 1) {  //手动调用同步接口
                    getCustomImg(false);
                } else if (isRefresh == 2) {//服务端调用接口同步
                    // Each response that arrives in state 2 opens a new TaskDialog.
                    loadingDialog.dismiss();
                    TaskDialog taskDialog = new TaskDialog(activity);
                    taskDialog.setOnClickBottomListener(new TaskDialog.OnClickBottomListener() {
                        @Override
                        public void onDismissClick() {
                            taskDialog.dismiss();
                        }
                    }).show();
                } else if (isRefresh == 0) { //无同步任务
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                // On error or failure the loading dialog closes and no further fetch is made, so
                // polling ends whatever isRefresh holds.
                super.onError(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onChildViewClick(View view, PhotoBean itemData, int position) {
        switch (view.getId()) {
            case R.id.iv_refresh://更新
                showQueryDialog(itemData); //是否更新
                break;
            case R.id.frame://选择
                // In pick mode the tapped template is sent back to the caller and the activity
                // closes.
                if (isCheck) {
                    Intent intent = new Intent();
                    intent.putExtra("bundle_bean", itemData); //传输图片
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    // checkPhotoBean must be set before initDialog, which reads the field rather
                    // than its parameter.
                    checkPhotoBean = itemData;
                    initDialog(itemData);
                }
                break;
            case R.id.iv_add:
                imageSyncGateway(itemData);
                break;
            case R.id.iv_query:
                // The report dialog opens only for selectable items, that is, when the last fetch
                // showed no refresh in progress.
                if (itemData.getCheck()) {
                    checkPhotoBean = itemData;
                    showReportDialog();
                }
                break;
        }
    }

    private void showReportDialog() {
        ReportCommonDialog dialog = new ReportCommonDialog(activity);
        // Uses checkPhotoBean, which onChildViewClick sets just before calling this.
        dialog.setID(checkPhotoBean.getId()).setOnClickBottomListener(new ReportCommonDialog.OnClickBottomListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
                // This event comes back to onEvent and reloads the list.
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Cus));
                isRefresh = 0;
            }

            @Override
            public void onConfirmClick() {
                dialog.dismiss();
                // This resets the sync state before the sync request sets it again.
                isRefresh = 0;
                imageSyncGateway(checkPhotoBean);
            }
        }).show();
    }

    /**
     * Rebuilds photos from the local normal and HD folders plus a trailing placeholder entry that
     * carries size as its name, then in upload mode opens UploadImageActivity for checkPhotoBean.
     */
    private void initDialog(PhotoBean bean) {
        // Without the clear, each call would append the same files again.
        photos.clear(); //防止重复累加
        //SD录卡添加图片
        ArrayList<String> files = FileUtils.getFilesAllName(path);
        ArrayList<String> filesHD = FileUtils.getFilesAllName(hdPath);
        ArrayList<String> filesAll = new ArrayList<>();
        // Normal-resolution files come before HD files in the combined list.
        filesAll.addAll(files);
        filesAll.addAll(filesHD);

        for (int i = 0; i < filesAll.size(); i++) {
            PhotoBean ptBean = new PhotoBean();
            ptBean.setIsCheck(false);
            ptBean.setImageSrc(filesAll.get(i));
            ptBean.setModel(model);
            photos.add(ptBean);
        }
        PhotoBean photo = new PhotoBean();
        photo.setImageSrc("添加");
        //尺寸
        photo.setName(size);
        photos.add(photo);
        //上传图片
        if (imgModel == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundle_Checkbean", checkPhotoBean);
            bundle.putString("size", size);
            bundle.putString("bundle_model", model);
            IntentUtil.get().goActivity(activity, UploadImageActivity.class, bundle);
        }
    }

    /**
     * Sends a sync request for the item's OrderNo and Model, ignores its response, and starts
     * polling by setting isRefresh to 1 before calling getCustomImg. The fetch starts at once,
     * without waiting for the post to finish.
     */
    public void imageSyncGateway(PhotoBean bean) {
        HttpParams params = new HttpParams();
        params.put("OrderNo", bean.getOrderNo());
        params.put("Model", bean.getModel());
        loadingDialog.show();
        isRefresh = 1;
        httpModel.post("newtablecard-2021-luoji/bluetooth-gateway-send-image-lijitongbugenxinluoji-new",params,false,new ResponseListener(){
            @Override
            public void onNext(String response) {
            }
            @Override
            public void onComplete() {
                super.onComplete();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        getCustomImg(true);
        // The handler posts to the calling thread's looper. After 15000 ms it forces isRefresh
        // back to 0, which caps polling at about 15 seconds unless the server reports a refresh
        // first.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run(){
                isRefresh = 0;
            }
        },15000);
    }

    private void showQueryDialog(PhotoBean bean) {
        //弹出新的弹窗
        QueryCommonDialog queryCommonDialog = new QueryCommonDialog(activity);
        // Both buttons reset isRefresh to 0; only onSyncClick also posts the reload event.
        queryCommonDialog.setBean(bean).setOnClickBottomListener(new QueryCommonDialog.OnClickBottomListener() {
            @Override
            public void onSyncClick(int type) {
                queryCommonDialog.dismiss();
                EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Cus));
                isRefresh = 0;
            }

            @Override
            public void onNegetiveClick() {
                queryCommonDialog.dismiss();
                isRefresh = 0;
            }
        });
        queryCommonDialog.show();
    }

    @Override
    public void onConfigWindow(View v) {
        confirmWindow.dismiss();
        int viewId = v.getId();
        // Only the confirm button goes on to initDialog; any other button just closes the window.
        if (viewId == R.id.tvConfirm) {
            initDialog(checkPhotoBean);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        bus.unregister(this); //解除注册
    }

    @OnClick({R.id.tv_system})
    public void onViewClicked(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_system) {
            showSystemDialog();
        }
    }

    private void showSystemDialog() {
        SystemCommonDialog dialog = new SystemCommonDialog(activity);
        // Shows the system templates for the current model.
        dialog.setModel(model).setOnClickBottomListener(new SystemCommonDialog.OnClickBottomListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        }).show();
    }
}
