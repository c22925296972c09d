/*
 * Lets the user choose, crop and upload a background image for one display slot of a device, whose
 * model, screen size and order number arrive in a parcelled PhotoBean. initView reads that bean
 * and builds the grid and popup, then initData maps the screen size to two local folders and a
 * pixel size, shows the current image and lists saved files. Tapping a grid entry swaps the
 * preview, and tapping the add entry opens a cropping picker whose result is scaled, saved and
 * relisted. The sync button Base64-encodes the current image of checkPhotoBean and posts it, and
 * on success broadcasts a refresh event and closes.
 */
package com.ralvatro.tableoffice.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.PhotoPublishAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.Base64Bean;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.utils.BitmapUtil;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.GlideCacheUtil;
import com.ralvatro.tableoffice.utils.GsonParseUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.ToastUtils;
import com.ralvatro.tableoffice.utils.WeChatPresenter;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @packAge：com.ralvatro.tableoffice.activity
 * @describe：用户上传图片管理页面
 */

public class UploadImageActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<PhotoBean>, ConfirmPopupWindow.OnConfigWindowClickListener {

    /**
     * Set in initView from Model.isDevType(model), both true only when it returns 1; isChange
     * turns true once a grid image is tapped and gates the upload in onConfigWindow.
     */
    private boolean isShowDialog,isAutoJumpAlohaActivity,isChange;

    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.photo_list)
    RecyclerView photo_list;

    private List<PhotoBean> photos;
    private PhotoPublishAdapter photoPublishAdapter;
    /**
     * The slot being edited; a tap on a grid image overwrites its imageSrc, and the sync button
     * uploads this bean.
     */
    private PhotoBean checkPhotoBean;

    private ConfirmPopupWindow confirmWindow;

    private int colorType;
    /**
     * width and height are the target pixel size for saved images, and x:y is the crop ratio given
     * to the picker, set in pairs that match, e.g. 800x480 with 5:3.
     */
    private int width,height,x,y;
    /**
     * path and hdPath are absolute folders listed by getPhotos, while photoPath and photoHDPath
     * are bare folder names handed to the picker presenter and saveBitmap.
     */
    private String path,hdPath,photoPath,photoHDPath,model,size;
    private int orderNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_image;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv),0);
        setTitle("专用背景",Constant.Icon_Back);
        Bundle bundle = getIntent().getBundleExtra("open_activity");
        isChange = false;
        // The bundle must carry this bean, because model and size are read from it right away.
        checkPhotoBean = bundle.getParcelable("bundle_Checkbean");
        model = checkPhotoBean.getModel();
        size = checkPhotoBean.getSize();

        colorType = Model.getColor(model);
        if (Model.isDevType(model) == 1){
            isAutoJumpAlohaActivity = true;
            isShowDialog = true;
        }else {
            isShowDialog = false;
            isAutoJumpAlohaActivity = false;
        }

        // The heading number is the order number minus 20, so order number 21 shows 专用背景1.
        int title = checkPhotoBean.getOrderNo()-20;
        tv_title.setText("专用背景"+title);

        photos = new ArrayList<>();
        photo_list.setLayoutManager(new GridLayoutManager(this,3));
        photoPublishAdapter = new PhotoPublishAdapter(this,photos);
        photo_list.setAdapter(photoPublishAdapter);
        photoPublishAdapter.setOnChildViewClickListener(this);

        confirmWindow = new ConfirmPopupWindow(this);
        confirmWindow.setOnConfigWindowClickListener(this);
    }

    @Override
    public void initData() {
        String phone = (String) SPUtils.getInstance(this).get("sp_userId","");
        ViewGroup.LayoutParams params = iv_photo.getLayoutParams();
        // Screen size picks folders, pixel size and a preview box with the same aspect, e.g. "4.2"
        // gives 400x300 pixels in a 200x150 dp box (4:3); an unlisted size leaves path and hdPath
        // null.
        if ("7.5".equals(size)){
            path = getExternalFilesDir(phone).getPath()+"/photo_75";
            hdPath = getExternalFilesDir(phone).getPath()+"/photo_HD_75";
            width = 800;
            height = 480;
            params.height = HexUtil.dp2px(this,120);
            params.width = HexUtil.dp2px(this,200);
        }else if ("4.2".equals(size)){
            path = getExternalFilesDir(phone).getPath()+"/photo_42";
            hdPath = getExternalFilesDir(phone).getPath()+"/photo_HD_42";
            width = 400;
            height = 300;
            params.height = HexUtil.dp2px(this,150);
            params.width = HexUtil.dp2px(this,200);
        }else if ("10.2".equals(size)){
            path = getExternalFilesDir(phone).getPath()+"/photo_10_2";
            hdPath = getExternalFilesDir(phone).getPath()+"/photo_HD_10_2";
            width = 960;
            height = 640;
            params.height = HexUtil.dp2px(this,128);
            params.width = HexUtil.dp2px(this,192);
        }else if ("7.3".equals(size)){
            path = getExternalFilesDir(phone).getPath()+"/photo_73";
            hdPath = getExternalFilesDir(phone).getPath()+"/photo_HD_73";
            width = 800;
            height = 480;
            params.height = HexUtil.dp2px(this,120);
            params.width = HexUtil.dp2px(this,200);
        }

        // Loads the slot's current image asynchronously and sets the bitmap as both background and
        // foreground of the preview.
        Glide.with(this).asBitmap().load(checkPhotoBean.getImageSrc()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                iv_photo.setBackground(new BitmapDrawable(resource));
                iv_photo.setImageBitmap(resource);
            }
        });

        getPhotos();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts from a fresh list; the reload is skipped while the adapter has not been built
        // yet.
        photos = new ArrayList<>();
        if (photoPublishAdapter!=null){
            getPhotos();
        }
    }

    /**
     * Rebuilds the grid from disk: standard files first with the name 标准, then HD files with 高清,
     * then one entry whose imageSrc is the marker 添加 instead of a file. Two standard files and one
     * HD file give four entries.
     */
    public void getPhotos(){
        photos.clear();
        ArrayList<String> filesAllName = FileUtils.getFilesAllName(path);
        ArrayList<String> filesAllNameHD = FileUtils.getFilesAllName(hdPath);
        photos = new ArrayList<>();
        for (int i=0;i<filesAllName.size();i++){
            PhotoBean photoBean = new PhotoBean();
            photoBean.setIsCheck(false);
            photoBean.setImageSrc(filesAllName.get(i));
            photoBean.setName("标准");
            photoBean.setSize(size);
            photos.add(photoBean);
        }
        for (int i=0;i<filesAllNameHD.size();i++){
            PhotoBean photoBean = new PhotoBean();
            photoBean.setIsCheck(false);
            photoBean.setImageSrc(filesAllNameHD.get(i));
            photoBean.setName("高清");
            photoBean.setSize(size);
            photos.add(photoBean);
        }
        PhotoBean photoBean = new PhotoBean();
        photoBean.setImageSrc("添加");
        photoBean.setSize(size);
        photos.add(photoBean);
        photoPublishAdapter.notifyDataSetChanged(photos);
    }

    @OnClick({R.id.tv_sync})
    public void onViewClicked(View view){
        if (view.getId() == R.id.tv_sync){
            uploadImg(true,checkPhotoBean);
        }
    }

    @Override
    public void onChildViewClick(View v, PhotoBean photoBean, int positon) {
        switch (v.getId()){
            case R.id.frame:
                // Only the in-memory bean changes here; nothing is uploaded until sync or the
                // popup's confirm.
                checkPhotoBean.setImageSrc(photoBean.getImageSrc());
                isChange = true;
                Glide.with(this).asBitmap().load(checkPhotoBean.getImageSrc()).into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        iv_photo.setBackground(new BitmapDrawable(resource));
                        iv_photo.setImageBitmap(resource);
                    }
                });
                break;
            case R.id.tv_add:
                // Repeats the size mapping of initData, adding the crop ratio, e.g. "10.2" gives
                // 960x640 and 3:2.
                if (size.equals("7.5")){
                    photoPath = "photo_75";
                    photoHDPath = "photo_HD_75";
                    width = 800;
                    height = 480;
                    x =5;
                    y =3;
                }else if (size.equals("10.2")){
                    photoPath = "photo_10_2";
                    photoHDPath = "photo_HD_10_2";
                    width = 960;
                    height = 640;
                    x = 3;
                    y = 2;
                }else if (size.equals("4.2")){
                    photoPath = "photo_42";
                    photoHDPath = "photo_HD_42";
                    width = 400;
                    height = 300;
                    x =4;
                    y =3;
                }else if (size.equals("7.3")){
                    photoPath = "photo_73";
                    photoHDPath = "photo_HD_73";
                    width = 800;
                    height = 480;
                    x =5;
                    y =3;
                }
                addPhoto();
                break;
        }
    }

    public void addPhoto(){
        // Relies on width, height, x, y, photoPath and photoHDPath having been set by the add
        // branch of onChildViewClick just before.
        ImagePicker.withMulti(new WeChatPresenter(width,height,photoHDPath,photoPath,colorType,isAutoJumpAlohaActivity,true))// 指定presenter
                .mimeTypes(MimeType.ofImage())       //只显示图片
                .filterMimeTypes(MimeType.GIF)       //过滤不显示后缀为GIF图片(包括动态图)
                .showCamera(true)
                .setCropRatio(x,y)
                .cropRectMinMargin(0)
                .cropStyle(1)
                .cropGapBackgroundColor(0x00000000)
                //裁剪，选择一张，结果回调
                .crop(UploadImageActivity.this, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Only the first picked item is used; its cropped file is decoded, scaled
                        // to width by height, and saved in the standard folder under a name built
                        // from the current time to the second.
                        String path = items.get(0).getCropUrl();
                        SimpleDateFormat timesdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String  displayName = timesdf.format(new Date());
                        Bitmap  bitmap = BitmapFactory.decodeFile(path);
                        bitmap = BitmapUtil.zoomImg( bitmap,width,height);
                        FileUtils.getInstance(UploadImageActivity.this).saveBitmap(bitmap,photoPath,displayName);
                        // The disk cache is cleared before relisting so that images loaded by
                        // Glide are read afresh.
                        GlideCacheUtil.getInstance().clearImageDiskCache(UploadImageActivity.this);
                        getPhotos();
                    }
                });
    }

    /**
     * 上传专用图片
     */
    private void uploadImg(boolean isShow,PhotoBean photoBean){
        // The server takes a list, so the single image is wrapped as a one-element list carrying
        // size, name, order number and model; isShow is passed to httpModel.post unchanged.
        List<Base64Bean> base64Strs = new ArrayList<>();
        String base64Str = BitmapUtil.imageToBase64(photoBean.getImageSrc());
        Base64Bean base64Bean = new Base64Bean();
        base64Bean.setBase64Str(base64Str);
        base64Bean.setSize(size);
        base64Bean.setName(photoBean.getName());
        base64Bean.setOrderNo(photoBean.getOrderNo());
        base64Bean.setModel(model);
        base64Strs.add(base64Bean);
        String params = GsonParseUtils.getInstance().toJson(base64Strs);
        httpModel.post("newtablecard-2021-luoji/templateimage-batch-new-new-new-new", params, isShow, new ResponseListener() {
            @Override
            public void onNext(String result) {
                BaseBean baseBean = GsonParseUtils.getInstance().fromJson(result,BaseBean.class);
                // A code of 1 counts as success: the refresh event goes out before finish so
                // listeners can reload; any other code only shows a toast and keeps the page open.
                if (baseBean.getCode()==1){
                    EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Cus));
                    finish();
                }else {
                    ToastUtils.showShort(UploadImageActivity.this,"背景图上传失败");
                }
            }
        });
    }

    @Override
    public void onConfigWindow(View view) {
        // Confirm uploads only when an image was tapped, so confirming with no change leaves the
        // page open; any other button closes the page without uploading.
        confirmWindow.dismiss();
        if (view.getId() == R.id.tvConfirm){
            if (isChange)
            uploadImg(true,checkPhotoBean);
        }else {
            finish();
        }
    }
}
