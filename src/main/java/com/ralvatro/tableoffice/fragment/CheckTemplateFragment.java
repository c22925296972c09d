/*
 * Runs the projection screen for one table card, in template mode (model 0) or photo mode (model
 * 1). The host activity supplies the card through setBundle and the layout through setTabModel and
 * setTabPosition. Clicks on the lists and previews fill checkBean, checkPhotoBean or
 * checkPhotoBeanMap. A tvApply click checks those picks and, by device type, opens dialogs that
 * send by Bluetooth packets, LoRa, a Bluetooth gateway upload or a Wi-Fi upload. Bluetooth packet
 * lists go to TemplateBleModel, whose callbacks and EventBus events start the second part of a
 * two-part send and record the result. setBundle must run first, because it creates the template
 * adapter and registers for events.
 */
package com.ralvatro.tableoffice.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clj.fastble.data.BleDevice;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.activity.CheckSingleTableCardActivity;
import com.ralvatro.tableoffice.activity.CreateTemplateActivity;
import com.ralvatro.tableoffice.activity.PhotoManageActivity;
import com.ralvatro.tableoffice.adapter.CheckTemplateAdapter;
import com.ralvatro.tableoffice.adapter.PhotoPublishAdapter;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.ApplyImageBean;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.BleMessageBean;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.bean.PhotoListBean;
import com.ralvatro.tableoffice.bean.TemplateInfoBean;
import com.ralvatro.tableoffice.bean.TxtBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.TemplateBleModel;
import com.ralvatro.tableoffice.model.TemplateModel;
import com.ralvatro.tableoffice.utils.BitmapUtil;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.GlideCacheUtil;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.IntentUtil;
import com.ralvatro.tableoffice.utils.PhotoCompress;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.TimeUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.utils.ViewToBitmapUtils;
import com.ralvatro.tableoffice.utils.WeChatPresenter;
import com.ralvatro.tableoffice.view.ApplyScreenDialog;
import com.ralvatro.tableoffice.view.BleErrorWindow;
import com.ralvatro.tableoffice.view.CenterRadioButton;
import com.ralvatro.tableoffice.view.ConBleCommonDialog;
import com.ralvatro.tableoffice.view.ConGatewayCommonDialog;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.ralvatro.tableoffice.view.InformationView;
import com.ralvatro.tableoffice.view.TemplateView;
import com.ralvatro.tableoffice.view.WifiCommonDialog;
import com.lzy.okgo.model.HttpParams;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Describe 切换模板tab
 */
public class CheckTemplateFragment extends BaseFragment implements
        ApplyScreenDialog.OnDialogClickListener,
        TemplateBleModel.OnBleConnectStatusListener,
        ConfirmPopupWindow.OnConfigWindowClickListener,
        BaseRecyAdapter.OnChildViewClickListener<PhotoBean> {
    /**
     * Request codes for startActivityForResult. REQUEST_EDIT and REQUEST_CREATE come back from
     * CreateTemplateActivity and REQUEST_PHOTO from PhotoManageActivity. onActivityResult branches
     * on these values, so each one must stay distinct.
     */
    private static final int REQUEST_EDIT = 0;
    private static final int REQUEST_CREATE = 1;
    private static final int REQUEST_PHOTO = 2;
    //左右模板view
    @BindView(R.id.preViewLeft)
    TemplateView preViewLeft;
    @BindView(R.id.preViewRight)
    TemplateView preViewRight;
    //预览图背景
    @BindView(R.id.cardPreviewLeft)
    FrameLayout cardPreviewLeft;
    @BindView(R.id.cardPreviewRight)
    FrameLayout cardPreviewRight;

    //总背景
    @BindView(R.id.rela)
    RelativeLayout rela;
    //模板view
    @BindView(R.id.listLeftTemplate)
    RecyclerView listLeftTemplate;
    @BindView(R.id.listPhoto)
    RecyclerView listPhoto;
    //无模板提示
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    //共享、本地tab
    @BindView(R.id.rgA)
    RadioGroup rgA;
    @BindView(R.id.rbALocal)
    CenterRadioButton rbALocal;
    @BindView(R.id.rbAShare)
    CenterRadioButton rbAShare;
    //创建模板，图库管理
    @BindView(R.id.tvCreate)
    TextView tvCreate;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.linPreview)
    LinearLayout linPreview;
    @BindView(R.id.tvApply)
    TextView tvApply;
    /**
     * Crop aspect ratio handed to the image picker in addPhoto. Both values stay 0 until a tv_add
     * click sets them from the screen size, for example 5 and 3 for a 7.5 card, whose 800×480
     * pixels reduce to 5:3.
     */
    private int x;
    private int y;
    /**
     * Target pixel size for scaling photos and laying out templates. setBundle replaces the
     * 800×480 default with the first two values of Model.getSize(size), and a tv_add click sets it
     * again from a fixed table for each size.
     */
    private int width = 800;
    private int height = 480;
    /**
     * Rebuilt on every showWifiDialog call. wifiSendImageByTwo and onRefreshTemplate report
     * results to the most recent instance.
     */
    private WifiCommonDialog wifiCommonDialog;
    //蓝牙模板
    private TemplateBleModel templateBleModel;
    //蓝牙模板封装类
    private List<TemplateInfoBean> infoBeans;
    //投屏方式选择弹窗
    private ApplyScreenDialog applyScreenDialog;
    //图片列表
    private PhotoPublishAdapter photoListAdapter;
    /**
     * Backing list of the photo grid. getPhotos clears and refills it, and onResume swaps in a new
     * empty list before refilling.
     */
    private ArrayList<PhotoBean> photos;
    /**
     * Screen layout set by setBundle and setTabPosition; it is -1 until then. Value 1 means
     * separate A and B content picked through the left and right previews. Value 0 marks the
     * template as the same on both sides. Values 2 and 3 each drop one entry from the built
     * template list.
     */
    private int tabPosition = -1;
    //存储选中的模板
    private DevTemplateBean checkBean;
    private ApplyImageBean applyImageBean;
    private CheckSingleTableCardActivity activity;
    private List<DevTemplateBean> devTemplates;
    private ConfirmPopupWindow confirmWindow;
    private ConGatewayCommonDialog conGatewayCommonDialog;
    private ConBleCommonDialog conBleCommonDialog;
    private CheckTemplateAdapter adapter;
    private BleErrorWindow bleErrorWindow;
    /**
     * Photo picked in layouts other than 1. Its path stays null until a photo tile is tapped,
     * which is what tvApply checks before sending.
     */
    private PhotoListBean checkPhotoBean;
    /**
     * Photos for layout 1: key 0 holds the left (A) pick and key 1 the right (B) pick. Sending
     * requires both keys, and every reset clears the whole map.
     */
    private Map<Integer, PhotoListBean> checkPhotoBeanMap;
    /**
     * Packet lists written by bleImgConfig on a worker thread and read on the main thread.
     * blackBytes goes out at once, and readBytes waits until an Event_send_next_data event arrives
     * with message "0".
     */
    private List<byte[]> blackBytes, readBytes;
    /**
     * Folder names under the user's external files directory for standard and HD photos. setBundle
     * picks them from the screen size, and a tv_add click picks them again.
     */
    private String path = "";
    private String hdPath = "";
    /**
     * Both are true only when Model.isDevType reports 1. The first is handed to WeChatPresenter
     * when photos are picked.
     */
    private boolean isAutoJumpAlohaActivity;
    int colorType;
    private EventBus bus;
    /**
     * Card details taken from the bundle. macStr holds the Bluetooth MAC with colons inserted and
     * stays null when the card has none. Every Bluetooth send path refuses to start in that case.
     */
    private String devModel, gwEui, macStr, size, version;
    private DevBean.ListBean listBean;
    private String phone;
    /**
     * winType records which settings page the confirm window opens: 1 for location and 2 for
     * Bluetooth. tabModel is 0 for templates and 1 for the photo gallery, as set by setTabModel.
     */
    private int winType, tabModel;
    /**
     * Selects what is sent: 0 sends templates and 1 sends photos. setImgModel, setRela and the
     * photo branch of setTabModel set 1. The radio listener and the template branch of setTabModel
     * set 0.
     */
    private int model;
    /**
     * Coverage flags read from the card in setBundle. On a tvApply click they choose which radio
     * button the apply dialog starts with.
     */
    private boolean loraIsUseable, wifiIsUseable, bleGatewayIsUseable;
    private boolean isShowDialog;
    private int userRole;
    /**
     * Chooses which preview the next pick fills: true after a left preview click and false after a
     * right one. It starts false, so a pick made before any preview click goes to the right side.
     */
    private boolean isModifyLeft;

    @Override
    public int getLayoutView() {
        return R.layout.fragment_checktemplate;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        // The handler is created here, on the thread that runs initView. bleImgConfig workers and
        // the 3-second gateway callbacks post through it, so it must exist before any send.
        handler = new MyHandler();
        checkPhotoBeanMap = new HashMap<>();
        checkPhotoBean = new PhotoListBean();
        // The user id from SPUtils names a subfolder of the app's external files directory.
        // getPhotos and the Bseries render folder both live under it.
        userRole = (int) SPUtils.getInstance(getActivity()).get("Sp_UserRole", 0);
        phone = (String) SPUtils.getInstance(getActivity()).get("sp_userId", "");
        photos = new ArrayList<>();
        //创建弹窗
        activity = (CheckSingleTableCardActivity) getActivity();
        confirmWindow = new ConfirmPopupWindow(activity);
        confirmWindow.setOnConfigWindowClickListener(this);
        //选择投屏方式的弹窗
        applyScreenDialog = new ApplyScreenDialog(getActivity());
        applyScreenDialog.setOnDialogClickListener(this);
        //中间tab的共享、本地切换
        rgA.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbALocal:
                    setTemplateModel(View.VISIBLE);
                    if (tabModel == 0) getLocalTempalte(true);
                    model = 0;
                    break;
                case R.id.rbAShare:
                    setTemplateModel(View.GONE);
                    if (tabModel == 0) getTemplateList(true);
                    model = 0;
                    break;
            }
        });

        //蓝牙模板
        templateBleModel = new TemplateBleModel(activity);
        templateBleModel.setOnBleConnectStatusListener(this);
        templateBleModel.flag = 0;
        devTemplates = new ArrayList<>();
        // Two-column grid. Its adapter is attached later in setBundle, where the item size depends
        // on the screen size.
        listLeftTemplate.setLayoutManager(new GridLayoutManager(activity, 2));
        bleErrorWindow = new BleErrorWindow(getActivity());


    }

    /**
     * Switches the lower area to the template grid. In layout 1 it also clears both card
     * highlights and both template previews, so an earlier A/B pair disappears. The apply button
     * goes back to bg_b4b4b4_rect, and a valid pick swaps it to bg_1459e9_rect later.
     */
    private void setTemplateModel(int visibility) {
        if (tabPosition == 1) {
            linPreview.setVisibility(View.VISIBLE);
            cardPreviewLeft.setBackground(null);
            cardPreviewRight.setBackground(null);
            preViewLeft.setBackground(null);
            preViewLeft.removeAllViews();
            preViewLeft.setVisibility(View.VISIBLE);
            iv_left.setVisibility(View.GONE);
            preViewRight.setBackground(null);
            preViewRight.removeAllViews();
            preViewRight.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.GONE);
        }
        listPhoto.setVisibility(View.GONE);
        listLeftTemplate.setVisibility(View.VISIBLE);
        rela.setVisibility(visibility);
        tvApply.setBackgroundResource(R.drawable.bg_b4b4b4_rect);
    }

    /**
     * Switches to photo mode. The photo pick is discarded, and in layout 1 both image previews are
     * cleared and shown in place of the template previews. A new three-column adapter is then
     * built over photos.
     */
    private void setImgModel() {
        checkPhotoBean = new PhotoListBean();
        if (tabPosition == 1) {
            linPreview.setVisibility(View.VISIBLE);
            cardPreviewLeft.setBackground(null);
            cardPreviewRight.setBackground(null);
            setImgPreview(iv_left, new PhotoListBean());
            preViewLeft.setVisibility(View.GONE);
            iv_left.setVisibility(View.VISIBLE);
            preViewRight.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            setImgPreview(iv_right, new PhotoListBean());

        }
        model = 1;
        listPhoto.setVisibility(View.VISIBLE);
        listLeftTemplate.setVisibility(View.GONE);
        tvApply.setBackgroundResource(R.drawable.bg_b4b4b4_rect);
        // A new adapter is made on every call. It must exist before getPhotos, because getPhotos
        // ends by notifying photoListAdapter.
        photoListAdapter = new PhotoPublishAdapter(activity, photos);
        getPhotos();
        listPhoto.setLayoutManager(new GridLayoutManager(activity, 3));
        listPhoto.setAdapter(photoListAdapter);
        photoListAdapter.setOnChildViewClickListener(this);
    }

    /**
     * Opens the multi-picker with cropping at the x:y ratio. Only the first cropped result is
     * kept, and it is scaled to width×height. It is saved into the standard-photo folder under the
     * current time, then the grid reloads.
     */
    public void addPhoto() {
        ImagePicker.withMulti(new WeChatPresenter(width, height, hdPath, path, colorType, isAutoJumpAlohaActivity, true))//指定presenter
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF)
                .showCamera(true)  // 显示拍照按钮
                .setCropRatio(x, y)   // 设置裁剪框比例
                .cropRectMinMargin(0)   // 裁剪框预留边距
                .cropStyle(1)   // 裁剪框样式
                .cropGapBackgroundColor(0)
                .crop(activity, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Only the first picked item is used, and getCropUrl gives the path of the
                        // cropped file.
                        String file = items.get(0).getCropUrl();
                        SimpleDateFormat timesdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String displayName = timesdf.format(new Date());

                        // BitmapFactory.decodeFile returns null when the file cannot be decoded,
                        // and the result goes straight into BitmapUtil.zoomImg.
                        Bitmap bitmap = BitmapFactory.decodeFile(file);
                        bitmap = BitmapUtil.zoomImg(bitmap, width, height);
                        // The file name is the current time down to the second, for example
                        // "yyyy-MM-dd HH:mm:ss" formatted. The photo goes only into the standard
                        // folder named by path, not hdPath.
                        FileUtils.getInstance(activity).saveBitmap(bitmap, path, displayName);
                        // The Glide disk cache is cleared before the list reloads.
                        GlideCacheUtil.getInstance().clearImageDiskCache(activity);
                        getPhotos();
                    }
                });
    }

    /**
     * Rebuilds photos in a fixed order. Every standard file comes first, labelled 标准, then every
     * HD file, labelled 高清, then one trailing entry whose image source is the literal 添加 string.
     * For example, two standard files and one HD file give four items. photoListAdapter must
     * exist, which is why onResume checks for null before calling this.
     */
    public void getPhotos() {
        photos.clear();
        String photoPath = activity.getExternalFilesDir(phone).getPath() + "/" + path;
        String photoPathHD = activity.getExternalFilesDir(phone).getPath() + "/" + hdPath;
        ArrayList<String> filesAll = FileUtils.getFilesAllName(photoPath);
        ArrayList<String> filesAllHD = FileUtils.getFilesAllName(photoPathHD);
        for (int i = 0; i < filesAll.size(); i++) {
            PhotoBean photoBean = new PhotoBean();
            photoBean.setIsCheck(false);
            photoBean.setImageSrc(filesAll.get(i));
            photoBean.setName("标准");
            photoBean.setSize(size);
            photoBean.setCheck(false);
            photos.add(photoBean);
        }
        for (int i = 0; i < filesAllHD.size(); i++) {
            PhotoBean photoBean = new PhotoBean();
            photoBean.setIsCheck(false);
            photoBean.setImageSrc(filesAllHD.get(i));
            photoBean.setName("高清");
            photoBean.setSize(size);
            photoBean.setCheck(false);
            photos.add(photoBean);
        }
        PhotoBean photoBean = new PhotoBean();
        photoBean.setImageSrc("添加");
        photoBean.setSize(size);
        photos.add(photoBean);

        photoListAdapter.notifyDataSetChanged(photos);
    }

    /**
     * Reads the card from the bundle and derives everything that depends on it: photo folders,
     * color type, default tabs, EventBus registration, MAC string, pixel size and the template
     * adapter. It must run before any template pick or tvApply click, because adapter and listBean
     * are first set here.
     */
    public void setBundle(Bundle bundle) {
        listBean = bundle.getParcelable("bundle_bean");
        tabPosition = bundle.getInt("bundle_position");
        devModel = listBean.getModel();
        version = listBean.getFirmwareVersion();
        size = listBean.getSize();
        loraIsUseable = listBean.isLora_Cover();
        wifiIsUseable = listBean.isWifi_Cover();
        bleGatewayIsUseable = listBean.isBluetoothGateway_Cover();
        // An empty size falls back to "7.5". The folder mapping below sends any size other than
        // 7.5, 4.2 and 10.2 to the 7.3 folders.
        if (TextUtils.isEmpty(size)) {
            size = "7.5";
        }
        if (size.equals("7.5")) {
            path = "photo_75";
            hdPath = "photo_HD_75";
        } else if (size.equals("4.2")) {
            path = "photo_42";
            hdPath = "photo_HD_42";
        } else if (size.equals("10.2")) {
            path = "photo_10_2";
            hdPath = "photo_HD_10_2";
        } else {
            path = "photo_73";
            hdPath = "photo_HD_73";
        }
        colorType = Model.getColor(devModel);
        if (Model.isDevType(devModel) == 1) {
            isAutoJumpAlohaActivity = true;
            isShowDialog = true;
        } else {
            isShowDialog = false;
            isAutoJumpAlohaActivity = false;
        }
        // Two models get the local/shared radio group in place of the tabModel text. Personal-role
        // users see only the local tab.
        if (devModel.equalsIgnoreCase(Model.S3300D) || devModel.equalsIgnoreCase(Model.S3300G)) {
            if (userRole == Constant.ROLE_PERSON) {
                rbALocal.setChecked(true);
                rbAShare.setVisibility(View.GONE);
            } else {
                rgA.setVisibility(View.VISIBLE);
            }
        } else {
            if (tabModel == 1) {
                tvCreate.setText("图库管理");
                rgA.setVisibility(View.GONE);
            } else {
                rbALocal.setChecked(false);
                tvCreate.setText("创建模板");
            }
        }
        // Turning off change animations lets the notifyItemChanged calls that toggle check marks
        // rebind the row in place, without a cross-fade.
        SimpleItemAnimator animator = (SimpleItemAnimator) listLeftTemplate.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
        }
        // The isRegistered check stops a second setBundle call from registering twice, which
        // EventBus rejects with an exception.
        bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        // A colon is inserted after every two characters and the trailing one is cut off. For
        // example "0A1B" becomes "0A:1B:" and then "0A:1B".
        String mac = listBean.getBluetoothMac();
        if (!TextUtils.isEmpty(mac)) {
            String split = "(.{2})";
            macStr = mac.replaceAll(split, "$1:");
            macStr = macStr.substring(0, macStr.length() - 1);
        }
        // Without a gateway, gwEui stays unset and the apply dialog has LoRa disabled.
        if (listBean.getGateway() != null) {
            gwEui = listBean.getGateway().getNumber();
        } else {
            applyScreenDialog.setLoraEnable(false);
        }
        // Model.getSize returns the pixel size as a list, with width at index 0 and height at
        // index 1.
        List<Integer> integers = Model.getSize(size);
        width = integers.get(0);
        height = integers.get(1);
        // Each size gets its own grid cell size in dp: 150×100 for 10.2, 140×84 for 7.5 and 7.3,
        // and 120×90 for 4.2.
        if ("10.2".equals(size)) {
            adapter = new CheckTemplateAdapter(activity, listLeftTemplate, devTemplates, DensityUtils.dp2px(activity, 150), DensityUtils.dp2px(activity, 100), size);
        } else if ("7.5".equals(size)) {
            adapter = new CheckTemplateAdapter(activity, listLeftTemplate, devTemplates, DensityUtils.dp2px(activity, 140), DensityUtils.dp2px(activity, 84), size);
        } else if ("4.2".equals(size)) {
            adapter = new CheckTemplateAdapter(activity, listLeftTemplate, devTemplates, DensityUtils.dp2px(activity, 120), DensityUtils.dp2px(activity, 90), size);

        } else if ("7.3".equals(size)) {
            adapter = new CheckTemplateAdapter(activity, listLeftTemplate, devTemplates, DensityUtils.dp2px(activity, 140), DensityUtils.dp2px(activity, 84), size);
        }
        listLeftTemplate.setAdapter(adapter);
        adapter.setOnChildViewClickListener((v, bean, positon) -> {
            switch (v.getId()) {
                case R.id.tvModify:
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("bundle_templateBean", bean);
                    bundle1.putBoolean("bundle_isLocal", rbALocal.isChecked());
                    bundle1.putString("bundle_model", devModel);
                    bundle1.putString("size", size);
                    bundle1.putParcelable("bundle_bean", listBean);
                    IntentUtil.get().goActivityResultFromFragment(this, CreateTemplateActivity.class, REQUEST_EDIT, bundle1);
                case R.id.menu:
                    // In layout 1 a template pick needs a side first. Without a highlighted card
                    // it only shows a toast.
                    if (cardPreviewLeft.getBackground() == null && cardPreviewRight.getBackground() == null && tabPosition == 1) {
                        ToastUtils.showShort(activity, "请先点击预览图");
                        return;
                    }
                    if (null == checkBean) checkBean = new DevTemplateBean();
                    // Unchecking every checked row before toggling this one keeps at most one
                    // template checked in the grid.
                    for (int i = 0; i < adapter.getDatas().size(); i++) {
                        if (adapter.getDatas().get(i).getIsCheck()) {
                            adapter.getDatas().get(i).setCheck(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    bean.setCheck(!bean.isCheck());
                    adapter.notifyItemChanged(positon);
                    // The preview is filled only in layout 1 (see setPreview). setCheckBean then
                    // merges the pick into checkBean, on the side given by isModifyLeft in that
                    // layout.
                    setPreview(isModifyLeft ? preViewLeft : preViewRight, bean);
                    setCheckBean(bean);
                    // Outside layout 1 one pick is enough to enable apply. In layout 1 both the A
                    // and B template numbers in checkBean must be nonzero.
                    if (tabPosition != 1) {
                        tvApply.setBackgroundResource(R.drawable.bg_1459e9_rect);
                    } else {
                        if (checkBean.getBtemplate() != 0 && checkBean.getAtemplate() != 0) {
                            tvApply.setBackgroundResource(R.drawable.bg_1459e9_rect);
                        }
                    }
                    break;
            }

        });
    }

    /**
     * Switches between the template tab (0) and the photo-gallery tab (anything else). It sets
     * model to match, clears checks, previews and picks, and relabels tvCreate, which decides
     * whether tvCreate opens the template editor or photo management.
     */
    public void setTabModel(int tabPosition) {
        this.tabModel = tabPosition;
        if (tabModel == 0) {
            model = 0;
            checkBean = null;
            rela.setVisibility(View.VISIBLE);
            tvCreate.setText("创建模板");
            if (userRole == Constant.ROLE_PERSON) {
                rbALocal.setChecked(true);
                rbAShare.setVisibility(View.GONE);
            } else {
                rgA.setVisibility(View.VISIBLE);
            }
            // Uses the current adapter list, so setBundle must already have created adapter.
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (adapter.getDatas().get(i).isCheck()) {
                    adapter.getDatas().get(i).setCheck(false);
                    adapter.notifyItemChanged(i);
                }
            }
            preViewLeft.setBackground(null);
            preViewLeft.removeAllViews();
            preViewLeft.setVisibility(View.VISIBLE);
            iv_left.setVisibility(View.GONE);
            preViewRight.setBackground(null);
            preViewRight.removeAllViews();
            preViewRight.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.GONE);
            tvApply.setBackgroundResource(R.drawable.bg_b4b4b4_rect);
            listPhoto.setVisibility(View.GONE);
            // The template grid is shown only when the last loaded list has entries.
            listLeftTemplate.setVisibility(devTemplates.size() != 0 ? View.VISIBLE : View.GONE);
        } else {
            model = 1;
            rela.setVisibility(View.VISIBLE);
            tvCreate.setText("图库管理");
            listPhoto.setVisibility(View.VISIBLE);
            listLeftTemplate.setVisibility(View.GONE);
            rgA.setVisibility(View.GONE);

            iv_left.setVisibility(View.VISIBLE);
            preViewLeft.setVisibility(View.GONE);
            setImgPreview(iv_left, new PhotoListBean());

            preViewRight.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            setImgPreview(iv_right, new PhotoListBean());
            // The dual-photo picks are cleared and the empty-template hint hidden. setImgModel
            // then rebuilds the photo grid and resets checkPhotoBean.
            checkPhotoBeanMap.clear();
            tvLeft.setVisibility(View.GONE);
            setImgModel();
        }
    }

    /**
     * Used by the host to show or hide rela. It always puts the fragment in photo mode.
     */
    public void setRela(int visibility) {
        rela.setVisibility(visibility);
        model = 1;
    }

    /**
     * Changes the layout and drops any template or dual-photo pick. For layout 1 it shows both
     * previews, as template canvases when model is 0 and as image views otherwise. Any other
     * layout hides the preview row.
     */
    public void setTabPosition(int position) {
        checkBean = null;
        if (position == 1) {
            linPreview.setVisibility(View.VISIBLE);
            cardPreviewLeft.setBackground(null);
            cardPreviewRight.setBackground(null);
            if (model == 0) {
                preViewLeft.setBackground(null);
                preViewLeft.removeAllViews();
                preViewLeft.setVisibility(View.VISIBLE);
                iv_left.setVisibility(View.GONE);
                preViewRight.setBackground(null);
                preViewRight.removeAllViews();
                preViewRight.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.GONE);
            } else {
                iv_left.setVisibility(View.VISIBLE);
                preViewLeft.setVisibility(View.GONE);
                setImgPreview(iv_left, new PhotoListBean());
                preViewRight.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                setImgPreview(iv_right, new PhotoListBean());
                checkPhotoBeanMap.clear();
            }

        } else {
            linPreview.setVisibility(View.GONE);
        }
        this.tabPosition = position;
        checkBean = null;
        if (null != checkPhotoBeanMap) checkPhotoBeanMap.clear();

    }

    @Override
    public void initData() {

    }

    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    @OnClick({R.id.preViewLeft, R.id.preViewRight, R.id.tvApply, R.id.tvCreate, R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The image-preview sides clear checks in the photo list, and the template-preview
            // sides below clear them in the template grid.
            case R.id.iv_left:
                isModifyLeft = true;
                cardPreviewLeft.setBackgroundResource(R.drawable.bg_item);
                cardPreviewRight.setBackground(null);
                for (int i = 0; i < photoListAdapter.getDatas().size(); i++) {
                    if (photoListAdapter.getDatas().get(i).isCheck()) {
                        photoListAdapter.getDatas().get(i).setCheck(false);
                        photoListAdapter.notifyItemChanged(i);
                    }
                }
                break;
            case R.id.iv_right:
                isModifyLeft = false;
                cardPreviewLeft.setBackground(null);
                cardPreviewRight.setBackgroundResource(R.drawable.bg_item);
                for (int i = 0; i < photoListAdapter.getDatas().size(); i++) {
                    if (photoListAdapter.getDatas().get(i).isCheck()) {
                        photoListAdapter.getDatas().get(i).setCheck(false);
                        photoListAdapter.notifyItemChanged(i);
                    }
                }
                break;
            case R.id.preViewLeft:
                isModifyLeft = true;
                cardPreviewLeft.setBackgroundResource(R.drawable.bg_item);
                cardPreviewRight.setBackground(null);
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    if (adapter.getDatas().get(i).isCheck()) {
                        adapter.getDatas().get(i).setCheck(false);
                        adapter.notifyItemChanged(i);
                    }
                }
                break;
            case R.id.preViewRight:
                isModifyLeft = false;
                cardPreviewLeft.setBackground(null);
                cardPreviewRight.setBackgroundResource(R.drawable.bg_item);
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    if (adapter.getDatas().get(i).isCheck()) {
                        adapter.getDatas().get(i).setCheck(false);
                        adapter.notifyItemChanged(i);
                    }
                }

                break;
            case R.id.tvApply:
                // Device type 0 goes through the apply dialog, with Wi-Fi hidden. The GPS provider
                // must be on, then Bluetooth, before startApply runs. A failed check opens the
                // confirm window and records in winType which settings page to offer.
                if (Model.isDevType(devModel) == 0) {
                    applyScreenDialog.rbWifi.setVisibility(View.GONE);
                    // requestPermissions shows its prompt asynchronously, so the checks below run
                    // without waiting for the answer.
                    if (!EasyPermissions.hasPermissions(activity, Constant.Permissions_Location)) {
                        EasyPermissions.requestPermissions(this, "请赋予软件相关权限，以保证程序正常使用", Constant.Code_Permissions_Location, Constant.Permissions_Location);
                    }
                    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        winType = 1;
                        confirmWindow.show("投屏提示", "请前往设置打开定位权限");
                    } else {
                        if (!blueadapter.isEnabled()) {
                            winType = 2;
                            confirmWindow.show("投屏提示", "请前往设置打开蓝牙权限");
                        } else {
                            // In template mode rbLora is the LoRa option and is preselected when
                            // loraIsUseable. In photo mode the same button is relabelled as the
                            // Bluetooth gateway and preselected when bleGatewayIsUseable, and
                            // onDialogClick index 0 then leads to setBleLora.
                            if (model == 0) {
                                if (loraIsUseable) {
                                    applyScreenDialog.rbLora.setChecked(true);
                                } else {
                                    applyScreenDialog.rbBle.setChecked(true);
                                }
                                applyScreenDialog.rbLora.setText("LoRa无线投屏");
                            } else {
                                if (bleGatewayIsUseable) {
                                    applyScreenDialog.rbLora.setChecked(true);
                                } else {
                                    applyScreenDialog.rbBle.setChecked(true);
                                }
                                applyScreenDialog.rbLora.setText("蓝牙网关投屏");
                            }
                            startApply();
                        }
                    }
                } else if (Model.isDevType(devModel) == 1) {
                    applyScreenDialog.rbLora.setText("LoRa无线投屏");
                    if (model == 0) {
                        if (loraIsUseable) {
                            applyScreenDialog.rbLora.setChecked(true);
                            applyScreenDialog.rbBle.setChecked(false);
                            applyScreenDialog.onClick(applyScreenDialog.rbLora);
                        } else {
                            applyScreenDialog.rbLora.setChecked(false);
                            applyScreenDialog.rbBle.setChecked(true);
                            applyScreenDialog.onClick(applyScreenDialog.rbBle);
                        }
                        applyScreenDialog.rbWifi.setVisibility(View.GONE);
                        applyScreenDialog.rbLora.setVisibility(View.VISIBLE);
                    } else {
                        if (wifiIsUseable) {
                            applyScreenDialog.rbWifi.setChecked(true);
                            applyScreenDialog.rbBle.setChecked(false);
                            applyScreenDialog.onClick(applyScreenDialog.rbWifi);
                        } else {
                            applyScreenDialog.rbWifi.setChecked(false);
                            applyScreenDialog.rbBle.setChecked(true);
                            applyScreenDialog.onClick(applyScreenDialog.rbBle);
                        }
                        applyScreenDialog.rbWifi.setVisibility(View.VISIBLE);
                        applyScreenDialog.rbLora.setVisibility(View.GONE);
                    }
                    // S3300P skips the apply dialog and opens the Wi-Fi dialog in mode 2, whose
                    // send goes to setNet. Other models check the picks in wifiStartApply first.
                    if (devModel.equalsIgnoreCase(Model.S3300P)) {
                        showWifiDialog(2);
                    } else {
                        wifiStartApply();
                    }
                } else if (Model.isDevType(devModel) == 2) {
                    if (model == 0) {
                        if (checkBean == null) {
                            ToastUtils.showShort(activity, "请选择需要投屏的模板");
                            return;
                        }
                        if (tabPosition == 1 && (checkBean.getBtemplate() == 0 || checkBean.getAtemplate() == 0)) {
                            ToastUtils.showShort(activity, "请选择A、B面完整的模板信息");
                            return;
                        }
                        if (TextUtils.isEmpty(macStr)) {
                            ToastUtils.showShort(activity, "暂无设备MAC地址，无法使用蓝牙投屏");
                            return;
                        }
                        // The template is drawn for sides 0 and 1 by ViewToBitmapUtils. The first
                        // two file names listed in the user's Bseries folder then become the A and
                        // B images in layout 1, or the single image otherwise. With fewer than two
                        // files the earlier photo pick is kept.
                        checkBean.setSame(tabPosition == 0);
                        infoBeans = TemplateModel.getInstance().initTemplate(activity, checkBean, width, height);
                        ViewToBitmapUtils.dataToView(activity, checkBean, 0);
                        ViewToBitmapUtils.dataToView(activity, checkBean, 1);
                        // This local path hides the photo-folder field of the same name for the
                        // rest of this case.
                        String path = activity.getExternalFilesDir(phone).getPath() + "/" + "Bseries";
                        ArrayList<String> photos = FileUtils.getFilesAllName(path);
                        if (photos.size() >= 2) {
                            if (tabPosition == 1) {
                                PhotoListBean beanA = new PhotoListBean();
                                beanA.setPath(photos.get(0));
                                PhotoListBean beanB = new PhotoListBean();
                                beanB.setPath(photos.get(1));
                                checkPhotoBeanMap.put(0, beanA);
                                checkPhotoBeanMap.put(1, beanB);
                            } else {
                                checkPhotoBean.setPath(photos.get(0));
                            }
                        }
                        showBleDialog();
                    } else {
                        // Photo mode needs a single pick outside layout 1 and both map entries in
                        // layout 1, plus a known MAC.
                        if (checkPhotoBean.getPath() == null && tabPosition != 1) {
                            ToastUtils.showShort(activity, "请选择需要投屏的图片");
                            return;
                        }
                        if (TextUtils.isEmpty(macStr)) {
                            ToastUtils.showShort(activity, "暂无设备MAC地址，无法使用蓝牙投屏");
                            return;
                        }
                        if (tabPosition == 1) {
                            if (checkPhotoBeanMap.get(0) == null || checkPhotoBeanMap.get(1) == null) {
                                ToastUtils.showShort(activity, "请选择需要投屏的图片");
                                return;
                            }
                            showBleDialog();
                        } else {
                            showBleDialog();
                        }
                    }
                }
                break;
            // In template mode tvCreate opens the editor for a new template (REQUEST_CREATE). In
            // gallery mode it opens photo management (REQUEST_PHOTO), whose return rebuilds the
            // photo grid.
            case R.id.tvCreate:
                if (tabModel == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_model", devModel);
                    bundle.putString("size", size);
                    bundle.putParcelable("bundle_bean", listBean);
                    IntentUtil.get().goActivityResultFromFragment(this, CreateTemplateActivity.class, REQUEST_CREATE, bundle);
                } else {
                    Intent intent = new Intent(activity, PhotoManageActivity.class);
                    intent.putExtra("size", size);
                    startActivityForResult(intent, REQUEST_PHOTO);
                }
                break;
        }
    }

    /**
     * Checks the pick before the apply dialog opens, for device type 1. In template mode it builds
     * infoBeans and trims them to the layout. Unlike startApply it does not need a MAC.
     */
    private void wifiStartApply() {
        if (model == 0) {
            if (checkBean == null) {
                ToastUtils.showShort(activity, "请选择需要投屏的模板");
                return;
            }
            if (tabPosition == 1 && (checkBean.getBtemplate() == 0 || checkBean.getAtemplate() == 0)) {
                ToastUtils.showShort(activity, "请选择A、B面完整的模板信息");
                return;
            }
            checkBean.setSame(tabPosition == 0);
            infoBeans = TemplateModel.getInstance().initTemplate(activity, checkBean, width, height);
            // Trimming example: if initTemplate returns [A, B], layout 2 keeps [A], layout 3 keeps
            // [B], and layout 0, which is marked same, drops the last entry and keeps [A]. Layout
            // 1 sends both.
            switch (tabPosition) {

                case 2:
                    infoBeans.remove(1);
                    break;
                case 3:
                    infoBeans.remove(0);
                    break;
            }
            if (checkBean.isSame()) {
                infoBeans.remove(infoBeans.size() - 1);
            }
            applyScreenDialog.show();
        } else {
            if (checkPhotoBean.getPath() == null && tabPosition != 1) {
                ToastUtils.showShort(activity, "请选择需要投屏的图片");
                return;
            }
            if (tabPosition == 1) {
                if (checkPhotoBeanMap.get(0) == null || checkPhotoBeanMap.get(1) == null) {
                    ToastUtils.showShort(activity, "请选择需要投屏的图片");
                    return;
                }
                applyScreenDialog.show();
            } else {
                applyScreenDialog.show();
            }
        }
    }

    /**
     * In the Wi-Fi dialog a send runs startBle for mode 0 and setNet for modes 1 and 2. The
     * Bluetooth button of the dialog always runs startBle.
     */
    private void showWifiDialog(int mimodel) {
        wifiCommonDialog = new WifiCommonDialog(activity, mimodel, devModel);
        wifiCommonDialog.setMac(macStr).setOid(listBean.getNumber()).setOnClickBottomListener(new WifiCommonDialog.OnClickBottomListener() {
            @Override
            public void onConfirmClick() {
                wifiCommonDialog.dismiss();
            }

            @Override
            public void onReNext() {

            }

            @Override
            public void onSendData() {
                if (mimodel == 0) {
                    startBle();
                } else {
                    setNet();
                }
            }

            @Override
            public void onBleSendData() {
                startBle();
            }
        }).show();
    }

    //lora有网关不打开蓝牙
    private void showLoraDialog() {
        conGatewayCommonDialog = new ConGatewayCommonDialog(activity);
        conGatewayCommonDialog.setIsLora(true).setOnClickBottomListener(new ConGatewayCommonDialog.OnClickBottomListener() {
            @Override
            public void onConfirmClick() {
                conGatewayCommonDialog.dismiss();
            }

            @Override
            public void onSendData() {
                loraConfig();
            }

            @Override
            public void onChangeBle() {
                conGatewayCommonDialog.dismiss();
                showBleDialog();
            }
        }).show();
    }

    /**
     * Maps the layout to a gateway upload of the picked photo, always with template number "105".
     * Layout 1 passes only the A path, but its side "03" makes the dialog send both photos through
     * bleGatewayImage.
     */
    private void setBleLora() {
        switch (tabPosition) {

            case 1:
                showBleGatewayDialog(checkPhotoBeanMap.get(0).getPath(), "105", "03", 0);
                break;
            case 2:
                showBleGatewayDialog(checkPhotoBean.getPath(), "105", "00", 1);
                break;
            case 3:
                showBleGatewayDialog(checkPhotoBean.getPath(), "105", "01", 1);
                break;
            case 0:
            default:
                showBleGatewayDialog(checkPhotoBean.getPath(), "105", "02", 1);
        }
    }

    /**
     * Maps the layout to the Wi-Fi upload type: layout 2 sends type 1, layout 3 type 2, layout 1
     * type 0 with the two mapped photos, and anything else type 3. Outside layout 1 the single
     * photo fills both the A and B slots.
     */
    private void setNet() {
        switch (tabPosition) {

            case 2:
                wifiSendImageByTwo(checkPhotoBean.getPath(), checkPhotoBean.getPath(), 1);
                break;
            case 3:
                //副屏
                wifiSendImageByTwo(checkPhotoBean.getPath(), checkPhotoBean.getPath(), 2);
                break;
            case 1:
                //双屏
                wifiSendImageByTwo(checkPhotoBeanMap.get(0).getPath(), checkPhotoBeanMap.get(1).getPath(), 0);
                break;
            case 0:
            default:
                wifiSendImageByTwo(checkPhotoBean.getPath(), checkPhotoBean.getPath(), 3);
        }
    }

    //蓝牙传图网关
    public void showBleGatewayDialog(String path, String templateNo, final String side, int refresh) {
        conGatewayCommonDialog = new ConGatewayCommonDialog(activity);
        conGatewayCommonDialog.setIsLora(false).setOnClickBottomListener(new ConGatewayCommonDialog.OnClickBottomListener() {
            @Override
            public void onConfirmClick() {
                conGatewayCommonDialog.dismiss();
            }

            @Override
            public void onSendData() {
                if (side.equals("03")) {
                    bleGatewayImage();
                } else {
                    bleGateway(path, templateNo, side, refresh);
                }

            }

            @Override
            public void onChangeBle() {
                conGatewayCommonDialog.dismiss();
                showBleDialog();
            }
        }).show();
    }

    /**
     * 蓝牙传图网关双图
     */
    private void bleGatewayImage() {
        ApplyImageBean applyImageBean = new ApplyImageBean();
        String aUrl = BitmapUtil.imageToBase64(checkPhotoBeanMap.get(0).getPath());
        String bUrl = BitmapUtil.imageToBase64(checkPhotoBeanMap.get(1).getPath());
        applyImageBean.setAImageUrl(aUrl);
        applyImageBean.setATemplateNo(105);
        applyImageBean.setBImageUrl(bUrl);
        applyImageBean.setBTemplateNo(106);
        applyImageBean.setTableCardId(listBean.getID());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                conGatewayCommonDialog.selectBle(listBean.getNumber());
            }
        }, 3000);
        String json = GsonParseUtils.getInstance().toJson(applyImageBean);
        httpModel.post("newtablecard-2021-luoji/bluetooth-gateway-send-image-dantou", json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                conGatewayCommonDialog.selectBle(listBean.getNumber());
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                conGatewayCommonDialog.selectBle(listBean.getNumber());
            }
        });
    }

    /**
     * 蓝牙传图网关
     */
    private void bleGateway(String path, String templateNo, String side, int refresh) {
        // Sends one photo as a multipart form with the card number, template number, side and
        // refresh value. The same 3-second selectBle call and the error and failure calls follow,
        // as in bleGatewayImage.
        File file = new File(path);
        HttpParams params = new HttpParams();
        params.put("file", file);
        params.put("nodeoid", listBean.getNumber());
        params.put("templateNo", templateNo);
        params.put("side", side);
        params.put("refresh", refresh);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                conGatewayCommonDialog.selectBle(listBean.getNumber());
            }
        }, 3000);
        httpModel.post("newtablecard-2021-luoji/bluetooth-gateway-send-image-2011-11-11-luoji", params, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                conGatewayCommonDialog.selectBle(listBean.getNumber());
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                conGatewayCommonDialog.selectBle(listBean.getNumber());
            }
        });
    }

    //WiFi传图
    private void wifiSendImageByTwo(String aPath, String bPath, int iTyPe) {
        ApplyImageBean applyImageBean = new ApplyImageBean();
        String aUrl = BitmapUtil.imageToBase64(aPath);
        String bUrl = BitmapUtil.imageToBase64(bPath);
        applyImageBean.setAImageUrl(aUrl);
        applyImageBean.setATemplateNo(105);
        applyImageBean.setBImageUrl(bUrl);
        applyImageBean.setBTemplateNo(106);
        applyImageBean.setTableCardId(listBean.getID());
        applyImageBean.setIType(iTyPe);
        String json = GsonParseUtils.getInstance().toJson(applyImageBean);
        httpModel.post("newTableCard/WifiSendImageByTwo", json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                if (baseBean.getCode() == 0) {
                    wifiCommonDialog.setFail();
                    ToastUtils.showShort(activity, baseBean.getMessage());
                } else {
                    wifiCommonDialog.selectResult(listBean.getNumber());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                wifiCommonDialog.setFail();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                wifiCommonDialog.setFail();
            }
        });
    }

    /**
     * Checks the pick before the apply dialog opens, for device type 0. Template mode also
     * requires a MAC and trims infoBeans the same way as wifiStartApply. Photo mode adjusts the
     * radio buttons from the gateway model and then checks the photo picks and the MAC.
     */
    private void startApply() {
        if (model == 0) {
            if (checkBean == null) {
                ToastUtils.showShort(activity, "请选择需要投屏的模板");
                return;
            }
            if (tabPosition == 1 && (checkBean.getBtemplate() == 0 || checkBean.getAtemplate() == 0)) {
                ToastUtils.showShort(activity, "请选择A、B面完整的模板信息");
                return;
            }
            if (TextUtils.isEmpty(macStr)) {
                ToastUtils.showShort(activity, "暂无设备MAC地址，无法使用蓝牙投屏");
                return;
            }
            checkBean.setSame(tabPosition == 0);
            infoBeans = TemplateModel.getInstance().initTemplate(activity, checkBean, width, height);
            switch (tabPosition) {

                case 2:
                    infoBeans.remove(1);
                    break;
                case 3:
                    infoBeans.remove(0);
                    break;
            }
            if (checkBean.isSame()) {
                infoBeans.remove(infoBeans.size() - 1);
            }
            applyScreenDialog.show();
        } else {
            applyScreenDialog.rbLora.setVisibility(View.VISIBLE);
            // With a gateway whose model is not a Bluetooth gateway, or whose model is empty,
            // Bluetooth is forced on. A Bluetooth gateway leaves the choice made by tvApply, and
            // no gateway changes nothing.
            if (listBean.getGateway() != null) {
                if (!TextUtils.isEmpty(listBean.getGateway().getModel())) {
                    if (!Model.isBleGateway(listBean.getGateway().getModel()) || applyScreenDialog.rbBle.isChecked()) {
                        applyScreenDialog.rbBle.setChecked(true);
                    }
                } else {
                    applyScreenDialog.rbBle.setChecked(true);
                }
            }
            if (checkPhotoBean.getPath() == null && tabPosition != 1) {
                ToastUtils.showShort(activity, "请选择需要投屏的图片");
                return;
            }
            if (TextUtils.isEmpty(macStr)) {
                ToastUtils.showShort(activity, "暂无设备MAC地址，无法使用蓝牙投屏");
                return;
            }
            if (tabPosition == 1) {
                if (checkPhotoBeanMap.get(0) == null || checkPhotoBeanMap.get(1) == null) {
                    ToastUtils.showShort(activity, "请选择需要投屏的图片");
                    return;
                }
                applyScreenDialog.show();
            } else {
                applyScreenDialog.show();
            }
        }
    }

    /**
     * Routes the apply dialog's choice. Index 0 means LoRa for templates and the Bluetooth gateway
     * for photos. Index 1 means the Wi-Fi dialog in mode 0 for device type 1, and the Bluetooth
     * dialog otherwise. Any other index means LoRa for templates and the Wi-Fi dialog in mode 1
     * for photos.
     */
    @Override
    public void onDialogClick(View view, int index) {
        if (index == 0) {
            if (model == 0) {
                showLoraDialog();
            } else {
                setBleLora();
            }
        } else if (index == 1) {
            if (Model.isDevType(devModel) == 1) {
                showWifiDialog(0);
            } else {
                showBleDialog();

            }
        } else {
            if (model == 0) {
                showLoraDialog();
            } else {
                showWifiDialog(1);
            }
        }
    }

    /**
     * Makes a new Bluetooth dialog for the MAC and card number on every call. Its send button
     * starts the transfer through startBle.
     */
    private void showBleDialog() {
        conBleCommonDialog = new ConBleCommonDialog(activity, devModel);
        conBleCommonDialog.setMac(macStr).setOid(listBean.getNumber()).setlora(loraIsUseable).setOnClickBottomListener(new ConBleCommonDialog.OnClickBottomListener() {
            @Override
            public void onConfirmClick() {
                conBleCommonDialog.dismiss();
            }

            @Override
            public void onReNext() {

            }

            @Override
            public void onSendData() {
                startBle();
            }
        }).show();
    }

    /**
     * Only template mode on a device other than type 2 sends text commands through bleConfig.
     * Everything else sends photos through bleImgConfig, with side "00", "01" or "02" by layout
     * and order 105.
     */
    private void startBle() {
        if (model == 0 && Model.isDevType(devModel) != 2) {
            bleConfig(macStr);
        } else {
            switch (tabPosition) {

                case 1:
                    bleImgConfig(checkPhotoBeanMap.get(0).getPath(), 105, "00");
                    // In layout 1 only A goes out here. isNext marks that B is still due, and the
                    // Event_send_next_photo handler sends it with order 106 and clears the flag.
                    templateBleModel.isNext = true;
                    break;
                case 2:
                    bleImgConfig(checkPhotoBean.getPath(), 105, "00");
                    break;
                case 3:
                    bleImgConfig(checkPhotoBean.getPath(), 105, "01");
                    break;
                case 0:
                default:
                    bleImgConfig(checkPhotoBean.getPath(), 105, "02");
            }
        }
    }

    //重新设置本地模板信息
    @SuppressLint("NonConstantResourceId")
    private void setCheckBean(DevTemplateBean bean1) {
        // Merges the picked template into checkBean. Layouts 0 and 2 copy both sides as stored.
        // Layout 3 copies the template's A content into checkBean's B side. Layout 1 copies the A
        // content into A or B depending on isModifyLeft, so two picks fill both sides.
        DevTemplateBean.TableCardBean tableCardBean = new DevTemplateBean.TableCardBean();
        tableCardBean.setID(listBean.getID());
        checkBean.setTableCard(tableCardBean);
        checkBean.setSame(tabPosition == 0);
        checkBean.setSize(bean1.getSize());
        checkBean.setModel(bean1.getModel());
        switch (tabPosition) {
            case 0:
            case 2:
                checkBean.setAtxt1(bean1.getAtxt1());
                checkBean.setAtxt2(bean1.getAtxt2());
                checkBean.setAtxt3(bean1.getAtxt3());
                checkBean.setAtemplate(bean1.getAtemplate());
                checkBean.setBtxt1(bean1.getBtxt1());
                checkBean.setBtxt2(bean1.getBtxt2());
                checkBean.setBtxt3(bean1.getBtxt3());
                checkBean.setAtxtExtend(bean1.getAtxtExtend());
                checkBean.setBtemplate(bean1.getBtemplate());

                break;
            case 3:
                checkBean.setBtxt1(bean1.getAtxt1());
                checkBean.setBtxt2(bean1.getAtxt2());
                checkBean.setBtxt3(bean1.getAtxt3());
                checkBean.setBtxtExtend(bean1.getAtxtExtend());
                checkBean.setBtemplate(bean1.getAtemplate());
                break;
            case 1:
                if (isModifyLeft) {
                    checkBean.setAtxt1(bean1.getAtxt1());
                    checkBean.setAtxt2(bean1.getAtxt2());
                    checkBean.setAtxt3(bean1.getAtxt3());
                    checkBean.setAtxtExtend(bean1.getAtxtExtend());
                    checkBean.setAtemplate(bean1.getAtemplate());
                } else {
                    checkBean.setBtxt1(bean1.getAtxt1());
                    checkBean.setBtxt2(bean1.getAtxt2());
                    checkBean.setBtxt3(bean1.getAtxt3());
                    checkBean.setBtxtExtend(bean1.getAtxtExtend());
                    checkBean.setBtemplate(bean1.getAtemplate());
                }
                break;
        }
    }

    /**
     * Reacts to events on the main thread. It reloads the list that matches the checked tab,
     * disconnects Bluetooth after a LoRa apply, and sends the queued readBytes. It also starts the
     * B photo of a dual send.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN) //在主线程执行
    public void onEvent(EventBean bean) {
        if (bean.getCode() == Constant.Event_Refresh_Template) {
            if (rbAShare.isChecked()) {
                getTemplateList(false);
            } else {
                getLocalTempalte(false);
            }
        } else if (bean.getCode() == Constant.Event_LoraApply) {
            templateBleModel.bleUtil.disConnect();
        } else if (bean.getCode() == Constant.Event_send_next_data) {
            // readBytes, built in the same bleImgConfig run as the blackBytes just sent, goes out
            // only when the message is "0".
            if (bean.getMessage().equals("0")) {
                templateBleModel.sendData(1, macStr, readBytes);
            }
        } else if (bean.getCode() == Constant.Event_send_next_photo) {
            templateBleModel.isNext = false;
            // Reads checkPhotoBeanMap key 1, so this event is only valid while a layout-1 photo
            // send is in progress.
            bleImgConfig(checkPhotoBeanMap.get(1).getPath(), 106, "01");
        }
    }

    /**
     * Any dismiss of the confirm window also dismisses the apply dialog, unless tvConfirm was
     * tapped with winType 1 or 2. Those open the location or Bluetooth settings.
     */
    @Override
    public void onConfigWindow(View view) {
        confirmWindow.dismiss();
        if (view.getId() == R.id.tvConfirm && winType == 1) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if (view.getId() == R.id.tvConfirm && winType == 2) {
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        } else {
            applyScreenDialog.dismiss();
        }
    }

    //获取模板列表
    private void getLocalTempalte(boolean isShow) {
        HttpParams params = new HttpParams();
        params.put("type", 1);
        params.put("model", devModel);
        params.put("size", size);
        httpModel.get("newtablecard-2021-luoji/cardtemplate", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type typebase = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                tvApply.setBackgroundResource(R.drawable.bg_b4b4b4_rect);
                checkBean = null;
                if (null != checkPhotoBeanMap) checkPhotoBeanMap.clear();
                // The result is parsed against a BaseBean-wrapped list type and replaces
                // devTemplates. The adapter is then handed the new list.
                devTemplates = GsonParseUtils.getInstance().fromJsonTT(result, typebase);
                listLeftTemplate.setVisibility(devTemplates.size() == 0 ? View.GONE : View.VISIBLE);
                // An empty list hides the grid and shows the hint text in its place.
                tvLeft.setVisibility(devTemplates.size() == 0 ? View.VISIBLE : View.GONE);
                tvLeft.setText("您还没专属模板哟，点击下方快去建立吧~");
                adapter.notifyDataSetChanged(devTemplates);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Same as getLocalTempalte but asks for shared templates (type 2), with its own hint text for
     * an empty list.
     */
    private void getTemplateList(boolean isShow) {

        HttpParams params = new HttpParams();
        params.put("type", 2);
        params.put("model", devModel);
        params.put("size", size);
        httpModel.get("newtablecard-2021-luoji/cardtemplate", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                Type typebase = new TypeToken<BaseBean<List<DevTemplateBean>>>() {
                }.getType();
                tvApply.setBackgroundResource(R.drawable.bg_b4b4b4_rect);
                checkBean = null;
                if (null != checkPhotoBeanMap) checkPhotoBeanMap.clear();
                devTemplates = GsonParseUtils.getInstance().fromJsonTT(result, typebase);
                listLeftTemplate.setVisibility(devTemplates.size() == 0 ? View.GONE : View.VISIBLE);
                tvLeft.setVisibility(devTemplates.size() == 0 ? View.VISIBLE : View.GONE);
                tvLeft.setText("您还没专属模板哟，请选择个人模板共享吧~");
                adapter.notifyDataSetChanged(devTemplates);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
            }
        });
    }

    //蓝牙传模板
    public void bleConfig(String macStr) {
        List<byte[]> orders = new ArrayList<>();
        for (int i = 0; i < infoBeans.size(); i++) {
            TemplateInfoBean bean = infoBeans.get(i);
            String CONFIG_INFO = "10";
            List<TemplateInfoBean.InfoBean> InfoBeans = bean.getList();
            List<String> strInfo = new ArrayList<>();
            for (int j = 0; j < InfoBeans.size(); j++) {
                TemplateInfoBean.InfoBean InfoBean = bean.getList().get(j);
                // Field order: HEAD, "10", message id, size id, text type, color, y as a 4-digit
                // hex value, x divided by 8, then the message text as hex. The division truncates:
                // x = 100 gives 12.
                String companyOrder = HEAD + CONFIG_INFO + HexUtil.integerToHexString(InfoBean.getMsgId()) +
                        HexUtil.integerToHexString(InfoBean.getSizeId()) + HexUtil.integerToHexString(InfoBean.getTextTypeId()) +
                        HexUtil.integerToHexString(InfoBean.getColorId()) + HexUtil.integerToHexString(InfoBean.getY(), 4) +
                        HexUtil.integerToHexString(InfoBean.getX() / 8) + HexUtil.strToHexString(InfoBean.getMsg());
                strInfo.add(companyOrder);
            }
            String REFRESH_TEMPLATE = "11";
            String order2 = HEAD + REFRESH_TEMPLATE + HexUtil.integerToHexString(bean.getTemplateId()) +
                    HexUtil.integerToHexString(bean.getScreedId());
            for (int j = 0; j < strInfo.size(); j++) {
                orders.add(HexUtil.hex2byte(strInfo.get(j)));
            }
            // The refresh command is appended after all of its entry's config commands. So for two
            // entries with three items each, the order is 3 config, 1 refresh, 3 config, 1
            // refresh.
            orders.add(HexUtil.hex2byte(order2));
        }
        templateBleModel.sendData(0, macStr, orders);
    }

    @Override
    public void onScanBleResult(List<BleDevice> device) {

    }

    @Override
    public void onBleDeviceStatus(int position) {

    }

    private MyHandler handler;

    /**
     * Has no messages of its own. It is used only for post and postDelayed back to the thread that
     * created it.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    public void onRefreshTemplate(String code, boolean isFinish) {
        String sendCode = CLOSE_BLE.substring(4, 6);
        if (!sendCode.equals(code)) {
            subBleMessage(isFinish);
            if (isFinish) {
                if (conBleCommonDialog != null) conBleCommonDialog.setResend(true);
                if (wifiCommonDialog != null) wifiCommonDialog.setResend(true, "");

            } else {
                if (conBleCommonDialog != null) conBleCommonDialog.setResend(false);
                if (wifiCommonDialog != null) wifiCommonDialog.setResend(false, "");
            }

        }
    }

    /**
     * lora下发信息拼装
     */
    private void loraConfig() {
        DevTemplateBean lora = new DevTemplateBean();
        TxtBean txtBean = new TxtBean();
        ArrayList<TxtBean> txtExtends = new ArrayList<>();

        if (tabPosition == 2) {
            lora.setAtxt1(checkBean.getAtxt1());
            lora.setAtxt2(checkBean.getAtxt2());
            lora.setAtxt3(checkBean.getAtxt3());
            lora.setAtxtExtend(checkBean.getAtxtExtend());
            lora.setAtemplate(checkBean.getAtemplate());

            lora.setBtxt1(txtBean);
            lora.setBtxt2(txtBean);
            lora.setBtxt3(txtBean);
            lora.setBtxtExtend(txtExtends);
        } else if (tabPosition == 3) {
            lora.setAtxt1(txtBean);
            lora.setAtxt2(txtBean);
            lora.setAtxt3(txtBean);
            lora.setAtxtExtend(txtExtends);

            lora.setBtxt1(checkBean.getBtxt1());
            lora.setBtxt2(checkBean.getBtxt2());
            lora.setBtxt3(checkBean.getBtxt3());
            lora.setBtxtExtend(checkBean.getBtxtExtend());
            lora.setBtemplate(checkBean.getBtemplate());
        } else {
            lora.setAtxt1(checkBean.getAtxt1());
            lora.setAtxt2(checkBean.getAtxt2());
            lora.setAtxt3(checkBean.getAtxt3());
            lora.setAtxtExtend(checkBean.getAtxtExtend());
            lora.setAtemplate(checkBean.getAtemplate());

            lora.setBtxt1(checkBean.getBtxt1());
            lora.setBtxt2(checkBean.getBtxt2());
            lora.setBtxt3(checkBean.getBtxt3());
            lora.setBtxtExtend(checkBean.getBtxtExtend());
            lora.setBtemplate(checkBean.getBtemplate());
        }
        String time = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm");
        lora.setCreateTime(time);
        lora.setTableCard(checkBean.getTableCard());
        // The same flag, card, model and size go with the text, plus the current time to the
        // minute as the creation time.
        lora.setSame(checkBean.getSame());
        lora.setModel(devModel);
        lora.setSize(size);

        String json = GsonParseUtils.getInstance().toJson(lora);
        httpModel.post("newtablecard-2021-luoji/applyscreen-new", json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
                String id = (String) baseBean.getData();
                conGatewayCommonDialog.selectLora(id);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_EDIT) {
                // The edited template is matched by ID and copied field by field into the list
                // entry. The preview and checkBean are then rebuilt from it when a template is
                // picked.
                DevTemplateBean devTemplateBean = data.getParcelableExtra("bundle_templateBean");
                for (DevTemplateBean leftTemplate : devTemplates) {
                    // Both halves of the condition require equal IDs, so an entry matches whenever
                    // its ID equals the edited one while either tab is checked.
                    if (rbAShare.isChecked() && devTemplateBean.getID().equals(leftTemplate.getID())
                            || rbALocal.isChecked() && devTemplateBean.getID().equals(leftTemplate.getID())) {
                        leftTemplate.setAtxt1(devTemplateBean.getAtxt1());
                        leftTemplate.setAtxt2(devTemplateBean.getAtxt2());
                        leftTemplate.setAtxt3(devTemplateBean.getAtxt3());
                        leftTemplate.setAtxtExtend(devTemplateBean.getAtxtExtend());
                        leftTemplate.setAtemplate(devTemplateBean.getAtemplate());
                        leftTemplate.setBtxt1(devTemplateBean.getBtxt1());
                        leftTemplate.setBtxt2(devTemplateBean.getBtxt2());
                        leftTemplate.setBtxt3(devTemplateBean.getBtxt3());
                        leftTemplate.setBtxtExtend(devTemplateBean.getBtxtExtend());
                        leftTemplate.setBtemplate(devTemplateBean.getBtemplate());
                        // Without a pick (dual mode refused it, or a reload dropped it) nothing
                        // is picked for the edited template either.
                        if (null != checkBean) {
                            setPreview(isModifyLeft ? preViewLeft : preViewRight, devTemplateBean);
                            setCheckBean(devTemplateBean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CREATE) {
                // A new template is picked up by reloading the local list without the loading
                // dialog. The reload also clears the current pick.
                getLocalTempalte(false);
            }
        }
        if (requestCode == REQUEST_PHOTO) {
            setImgModel();
        }
    }

    /**
     * Posts a message record for a Bluetooth send. It holds the user id, card number, name and
     * location, and a content string that ends in 成功 or 失败. The command state is 0 for success and
     * 1 for failure, and gateway name and number are added only when the card has a gateway.
     */
    private void subBleMessage(boolean isSuccess) {
        String phone = (String) SPUtils.getInstance(getActivity()).get("sp_userId", "");
        BleMessageBean messageBean = new BleMessageBean();
        messageBean.setAccount(phone);
        messageBean.setTableCardNumber(listBean.getNumber());
        messageBean.setTableCardName(listBean.getName());
        messageBean.setLocation(listBean.getLocationName());
        messageBean.setSendMode("蓝牙投屏");
        messageBean.setCreateTime(TimeUtil.getCurrentTime());
        messageBean.setContent(listBean.getNumber() + "投屏" + (isSuccess ? "成功" : "失败"));
        messageBean.setTableCardCmdState(isSuccess ? 0 : 1);
        if (listBean.getGateway() != null) {
            messageBean.setGatewayName(listBean.getGateway().getName());
            messageBean.setGatewayNumber(listBean.getGateway().getNumber());
        }
        String json = GsonParseUtils.getInstance().toJson(messageBean);
        httpModel.post("newtablecard/usermessage", json, false, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean bean = GsonParseUtils.getInstance().fromJson(result, BaseBean.class);
            }
        });
    }


    /**
     * DATA_LENGTH is passed to BitmapUtil.listToByte as the packet data length. HEAD begins every
     * command string built here, and CLOSE_BLE is compared against in onRefreshTemplate.
     */
    private static final int DATA_LENGTH = 238;
    private String HEAD = "FFAB";
    private String CLOSE_BLE = HEAD + "1300";

    /**
     * Builds photo packets on a background thread, then posts the first send to the main handler.
     * Color 0 splits the scaled image into two planes, and each plane is RLE-compressed and packed
     * with its own header and end marker. Color 1 on a non-B type uses a four-color conversion in
     * one stream. Other color and type combinations start no thread.
     */
    public void bleImgConfig(String path, int order, String side) {
        int color = Model.getColor(devModel);
        boolean isTypeB = Model.isDevTypeB(devModel);
        if (color == 0 && !isTypeB) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    blackBytes = new ArrayList<>();
                    readBytes = new ArrayList<>();
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    Bitmap bitmap = BitmapUtil.zoomImg(bm, width, height);
                    // Writes the data field from the worker thread. Index 0 holds the plane for
                    // the black header and index 1 the plane for the red header.
                    data = BitmapUtil.bitmapList(bitmap, width, height);
                    List<String> blackDatas = PhotoCompress.CompressRLE(data.get(0));
                    List<String> readDatas = PhotoCompress.CompressRLE(data.get(1));
                    // On non-B types the order number goes into the header, for example 105 for A
                    // and 106 for B. B types put the side string in that position instead.
                    String BLACK_DATA_HEADER = HEAD + "20" + HexUtil.integerToHexString(order) + "00";//黑色
                    String READ_DATA_HEADER = HEAD + "20" + HexUtil.integerToHexString(order) + "01";//红色
                    String blackEnd = HEAD + "2200" + side;
                    String redEnd = HEAD + "2201" + side;//红色结尾
                    blackBytes = BitmapUtil.listToByte(blackDatas, BLACK_DATA_HEADER, DATA_LENGTH, blackEnd);
                    readBytes = BitmapUtil.listToByte(readDatas, READ_DATA_HEADER, DATA_LENGTH, redEnd);
                    Log.e("TAG", "计时: 结束");
                    // blackBytes is sent first. readBytes waits for the Event_send_next_data
                    // event.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            templateBleModel.sendData(1, macStr, blackBytes);
                        }
                    });

                }
            }).start();
        } else if (color == 0 && isTypeB) {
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
                    String BLACK_DATA_HEADER = HEAD + "20" + side + "00";//黑色
                    String READ_DATA_HEADER = HEAD + "20" + side + "01";//红色
                    String blackEnd = HEAD + "2200" + side;
                    String redEnd = HEAD + "2201" + side;//红色结尾
                    blackBytes = BitmapUtil.listToByte(blackDatas, BLACK_DATA_HEADER, DATA_LENGTH, blackEnd);
                    readBytes = BitmapUtil.listToByte(readDatas, READ_DATA_HEADER, DATA_LENGTH, redEnd);
                    Log.e("TAG", "计时: 结束");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            templateBleModel.sendData(1, macStr, blackBytes);
                        }
                    });

                }
            }).start();
        } else if (color == 1 && !isTypeB) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    blackBytes = new ArrayList<>();
                    readBytes = new ArrayList<>();
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    Bitmap bitmap = BitmapUtil.zoomImg(bm, width, height);
                    List<String> data = BitmapUtil.imageTo4Color(bitmap);
                    List<String> blackDatas = PhotoCompress.CompressRLE(data);
                    String BLACK_DATA_HEADER = HEAD + "20" + HexUtil.integerToHexString(order) + "00";//黑色
                    String blackEnd = HEAD + "2201" + side;
                    blackBytes = BitmapUtil.listToByte(blackDatas, BLACK_DATA_HEADER, DATA_LENGTH, blackEnd);
                    Log.e("TAG", "计时: 结束");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // isSend is cleared before this single-stream send, and there is no
                            // readBytes stage.
                            templateBleModel.isSend = false;
                            templateBleModel.sendData(1, macStr, blackBytes);
                        }
                    });

                }
            }).start();
        }
    }

    /**
     * Starts a new photo list, refilled only when a photo adapter already exists, and drops the
     * single photo pick. The BLE model is rebuilt when TemplateBleModel.progressHUD is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        photos = new ArrayList<>();
        if (null != photoListAdapter) getPhotos();
        checkPhotoBean = new PhotoListBean();
        if (TemplateBleModel.progressHUD == null) {
            templateBleModel = new TemplateBleModel(activity);
            templateBleModel.setOnBleConnectStatusListener(this);
        }
        bleErrorWindow.dismiss();
    }

    /**
     * Closes the apply dialog, the static progress HUD, the loading dialog and the error window so
     * none stays on screen while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        applyScreenDialog.dismiss();
        if (null != TemplateBleModel.progressHUD) TemplateBleModel.progressHUD.dismiss();
        loadingDialog.dismiss();
        bleErrorWindow.dismiss();
    }

    /**
     * Unregisters from EventBus, clears the static progress HUD reference and releases Bluetooth
     * through destoryBle. bus is set only in setBundle.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
        if (TemplateBleModel.progressHUD != null) {
            TemplateBleModel.progressHUD = null;
        }
        templateBleModel.destoryBle();
    }

    /**
     * Pixel planes from BitmapUtil.bitmapList. bleImgConfig writes the field on its worker thread.
     */
    private List<List<String>> data;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onChildViewClick(View v, PhotoBean child, int position) {
        switch (v.getId()) {
            case R.id.tv_add:
                if (size.equals("7.5")) {
                    path = "photo_75";
                    hdPath = "photo_HD_75";
                    width = 800;
                    height = 480;
                    x = 5;
                    y = 3;
                } else if (size.equals("10.2")) {
                    path = "photo_10_2";
                    hdPath = "photo_HD_10_2";
                    width = 960;
                    height = 640;
                    x = 3;
                    y = 2;
                } else if (size.equals("4.2")) {
                    path = "photo_42";
                    hdPath = "photo_HD_42";
                    width = 400;
                    height = 300;
                    x = 4;
                    y = 3;
                } else if (size.equals("7.3")) {
                    path = "photo_73";
                    hdPath = "photo_HD_73";
                    width = 800;
                    height = 480;
                    x = 5;
                    y = 3;
                }
                addPhoto();
                break;
            case R.id.frame:
                PhotoListBean bean = new PhotoListBean();
                bean.setPath(child.getImageSrc());
                bean.setName(child.getName());
                bean.setCheck(child.isCheck());
                // Outside layout 1 a tap unchecks every checked tile, marks this one and makes it
                // the single pick. The apply button then turns active.
                if (tabPosition != 1) {
                    for (int i = 0; i < photoListAdapter.getDatas().size(); i++) {
                        if (photoListAdapter.getDatas().get(i).isCheck()) {
                            photoListAdapter.getDatas().get(i).setIsCheck(false);
                            photoListAdapter.notifyItemChanged(i);
                        }
                    }
                    checkPhotoBean = bean;
                    checkPhotoBean.setCheck(!checkPhotoBean.isCheck());
                    child.setIsCheck(true);
                    photoListAdapter.notifyItemChanged(position);
                    if (null != checkPhotoBean) tvApply.setBackgroundResource(R.drawable.bg_1459e9_rect);
                } else {
                    // Layout 1 needs a side first. The photo then goes into key 0 or key 1 and
                    // into the matching preview, and apply turns active only when both keys are
                    // filled.
                    if (cardPreviewLeft.getBackground() == null && cardPreviewRight.getBackground() == null && tabPosition == 1) {
                        ToastUtils.showShort(activity, "请先点击预览图");
                        return;
                    }

                    photoListAdapter.notifyDataSetChanged();
                    setImgPreview(isModifyLeft ? iv_left : iv_right, bean);
                    if (isModifyLeft) {
                        checkPhotoBeanMap.put(0, bean);
                    } else {
                        checkPhotoBeanMap.put(1, bean);
                    }
                    if (tabPosition != 1) {
                        tvApply.setBackgroundResource(R.drawable.bg_1459e9_rect);
                    } else {
                        if (checkPhotoBeanMap.get(0) != null && checkPhotoBeanMap.get(1) != null) {
                            tvApply.setBackgroundResource(R.drawable.bg_1459e9_rect);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Gives both image previews 140×84 dp each time, then loads the photo file into iv with Glide.
     * A null path clears the image and the background, which is how every reset empties a preview.
     */
    private void setImgPreview(ImageView iv, PhotoListBean bean) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(activity, 140), DensityUtils.dp2px(activity, 84));
        iv_left.setLayoutParams(params);
        iv_right.setLayoutParams(params);
        if (bean.getPath() != null) {
            Glide.with(activity).load(new File(bean.getPath())).into(iv);
        } else {
            iv.setImageResource(0);
            iv.setBackgroundResource(0);
        }
    }

    //预览图
    private void setPreview(TemplateView templateView, DevTemplateBean checkBean) {
        // Draws a template preview only in layout 1, from the first entry built by initTemplate.
        // The background is the file from Model.getPath when it is an image, and img_3300g
        // otherwise. The entry's text items are then added as views scaled from an 800-pixel-wide
        // layout to the 140 dp preview.
        if (tabPosition == 1) {
            TemplateInfoBean checkTempBean = TemplateModel.getInstance().initTemplate(activity, checkBean, width, height).get(0);
            String templatePath = Model.getPath(devModel, checkTempBean);
            if (FileUtils.checkIsImageFile(templatePath)) {
                Glide.with(this).asBitmap().load(templatePath).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        templateView.setBackground(new BitmapDrawable(resource));
                    }
                });
            } else {
                Glide.with(this).asBitmap().load(R.drawable.img_3300g).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        templateView.setBackground(new BitmapDrawable(resource));
                    }
                });
            }
            List<TemplateInfoBean.InfoBean> infos = checkTempBean.getList();
            templateView.removeAllViews();
            int maxWidth = DensityUtils.dp2px(activity, 140);
            int maxHeight = DensityUtils.dp2px(activity, 84);
            // s is the ratio of the preview width in pixels to 800, as computed by HexUtil.div
            // with 2 as its last argument.
            float s = (float) HexUtil.div(maxWidth, 800, 2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(activity, 140), DensityUtils.dp2px(activity, 84));
            preViewRight.setLayoutParams(params);
            preViewLeft.setLayoutParams(params);
            for (int i = 0; i < infos.size(); i++) {
                TemplateInfoBean.InfoBean infoBean = infos.get(i);
                InformationView infoView = infoBean.getInfoView();
                if (Model.isvp(devModel)) {
                    infoView.setSingleLine(false);
                }
                infoView.setTouchable(false);
                templateView.addView(infoView);
                // Text size is 16 × (size id + 1) × s pixels, converted to sp. For example, size
                // id 1 with s = 0.5 gives 16 pixels before conversion.
                infoView.setTextSize(DensityUtils.px2sp(activity, 16 * (infoBean.getSizeId() + 1) * s));
                infoView.setTextTypeId(infoBean.getTextTypeId());
                infoView.setTextColorId(infoBean.getColorId());
                // Left and top are multiplied by the preview's pixel width and height, so they act
                // as fractions of the preview.
                infoView.setDefaultPosition((float) (maxWidth * infoBean.getLeft()), (float) (maxHeight * infoBean.getTop()));
                infoView.setText(infoBean.getMsg());
            }
        }
    }

}
