/*
 * Shows the saved background photos for one device screen size in a grid and returns the one the
 * user taps as one side (A or B) of a display template. `initView` reads the launch bundle and
 * derives the size, colour type and picker flag from the model. `initData` turns the size into two
 * folder names, and `getPhotos` lists both folders under a per-user external files directory, then
 * adds a trailing "添加" entry. Tapping a photo builds a new template, sets it as the result and
 * finishes. Tapping the add entry sets the crop size and opens the picker, whose callback saves
 * the scaled crop and lists the photos again.
 */
package com.ralvatro.tableoffice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.PhotoPublishAdapter;
import com.ralvatro.tableoffice.base.BaseActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.utils.BitmapUtil;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.GlideCacheUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.StatusBarUtil;
import com.ralvatro.tableoffice.utils.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter reports taps on a photo's frame or on the add entry through `onChildViewClick`, with
 * the tapped `PhotoBean` and its position.
 */
public class CheckImageActivity extends BaseActivity implements BaseRecyAdapter.OnChildViewClickListener<PhotoBean> {

    @BindView(R.id.photo_list)
    RecyclerView photoList;
    /**
     * `getPhotos` replaces this list every time it runs, so it only holds its own fresh entries.
     */
    private List<PhotoBean> photos;
    private PhotoPublishAdapter adapter;
    /**
     * Screen size text taken from `Model.getModelSize(model)`; it chooses both the folders that
     * are listed and the crop settings used when adding.
     */
    private String size;
    private String model;
    /**
     * `width` and `height` are the pixel size each cropped image is scaled to before saving; only
     * the `tv_add` branch sets them.
     */
    private int width;
    private int height;
    /**
     * Folder that new photos are saved into, set in the `tv_add` branch; `path` is the folder that
     * gets listed, set in `initData`.
     */
    private String photoPath;
    private String path;
    private String hdPath;
    /**
     * `x` and `y` form the crop aspect ratio passed to the picker; for example, size 4.2 gives 4:3
     * to match 400x300.
     */
    private int x;
    private int y;
    private DevTemplateBean checkBean;
    /**
     * User id from shared preferences. It is passed as the type argument of `getExternalFilesDir`,
     * so each user's photos sit in their own subdirectory.
     */
    private String phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_image;
    }

    /**
     * Device entry from the bundle; its ID goes into the result's `TableCardBean`.
     */
    private DevBean.ListBean listBean;
    private String photoHDPath;
    /**
     * Incoming template, or null when the bundle has none; it supplies the side that is not being
     * changed.
     */
    private DevTemplateBean devTemplateBean;
    /**
     * Per the branch comments in `onChildViewClick`, 0 edits background A and 1 edits background
     * B.
     */
    private int tabPosition;
    private int colorType;
    /**
     * Passed on to `WeChatPresenter` when the picker opens; it is true only when
     * `Model.isDevType(model)` returns 1.
     */
    private boolean isAutoJumpAlohaActivity;
    private boolean isShowDialog;
    private String version;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blueTv), 0);
        setTitle("选择图片", Constant.Icon_Back);
        // All launch values come from the bundle stored under "open_activity"; without it, the
        // bundle fields keep their defaults.
        Bundle bundleExtra = getIntent().getBundleExtra("open_activity");
        phone = (String) SPUtils.getInstance(this).get("sp_userId", "");

        if (bundleExtra != null) {
            devTemplateBean = (DevTemplateBean) bundleExtra.getParcelable("bundle_templateBean");
            tabPosition = bundleExtra.getInt("bundle_position");
            listBean = bundleExtra.getParcelable("bundle_bean");
            version = listBean.getFirmwareVersion();
            model = bundleExtra.getString("bundle_model");
            size = Model.getModelSize(model);
        }

        // Colour type for the model, handed to the picker presenter in `addPhoto`.
        colorType = Model.getColor(model);

        if (Model.isDevType(model) == 1 ) {
            isAutoJumpAlohaActivity = true;
            isShowDialog = true;
        } else {
            isAutoJumpAlohaActivity = false;
            isShowDialog = false;
        }

        // Photos are laid out in three columns.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoPublishAdapter(this, photos);
        photoList.setAdapter(adapter);
        adapter.setOnChildViewClickListener(this);
    }


    @Override
    public void initData() {
        // Maps the size to the standard and "HD" folder names. Any size other than 7.5, 4.2 or
        // 10.2 falls to the 7.3 folders; for example, "4.2" gives `photo_42` and `photo_HD_42`.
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
        // This must run after `path` and `hdPath` are set, because `getPhotos` builds its
        // directories from them.
        getPhotos();
    }

    @Override
    public void onChildViewClick(View view, PhotoBean photoBean, int positon) {
        switch (view.getId()) {
            case R.id.frame:
                // A new result template is built on every photo tap, so nothing carries over from
                // an earlier tap.
                checkBean = new DevTemplateBean();
                DevTemplateBean.TableCardBean tableCardBean = new DevTemplateBean.TableCardBean();
                tableCardBean.setID(listBean.getID());
                checkBean.setTableCard(tableCardBean);
                // The same flag is true only when editing side A.
                checkBean.setSame(tabPosition == 0);
                if (tabPosition == 0) {//背景图A
                    if (devTemplateBean != null) {
                        checkBean.setAtxt1(devTemplateBean.getAtxt1());
                        checkBean.setAtxt2(devTemplateBean.getAtxt2());
                        checkBean.setAtxt3(devTemplateBean.getAtxt3());
                        checkBean.setAtemplate(devTemplateBean.getAtemplate());
                        checkBean.setAtxtExtend(devTemplateBean.getAtxtExtend());
                    }
                    // The tapped photo becomes side A with template number 105.
                    checkBean.setAImageUrl(photoBean.getImageSrc());
                    checkBean.setATemplateNo(105);
                    // With an incoming template, side B keeps its texts, template and image but
                    // gets template number 106. Without one, B reuses the tapped photo with
                    // template number 0.
                    if (devTemplateBean != null) {
                        //原B显示
                        checkBean.setBtxt1(devTemplateBean.getBtxt1());
                        checkBean.setBtxt2(devTemplateBean.getBtxt2());
                        checkBean.setBtxt3(devTemplateBean.getBtxt3());
                        checkBean.setBtemplate(devTemplateBean.getBtemplate());
                        checkBean.setBtxtExtend(devTemplateBean.getBtxtExtend());
                        checkBean.setBImageUrl(devTemplateBean.getBImageUrl());
                        checkBean.setBTemplateNo(106);
                    } else {
                        checkBean.setBTemplateNo(0);
                        checkBean.setBImageUrl(photoBean.getImageSrc());
                    }
                } else if (tabPosition == 1) {//背景图B
                    if (devTemplateBean != null) {
                        checkBean.setBtxt1(devTemplateBean.getBtxt1());
                        checkBean.setBtxt2(devTemplateBean.getBtxt2());
                        checkBean.setBtxt3(devTemplateBean.getBtxt3());
                        checkBean.setBtemplate(devTemplateBean.getBtemplate());
                        checkBean.setBtxtExtend(devTemplateBean.getBtxtExtend());
                    }
                    // The tapped photo becomes side B with template number 106.
                    checkBean.setBImageUrl(photoBean.getImageSrc());
                    checkBean.setBTemplateNo(106);
                    // With an incoming template, side A is copied whole, including its own
                    // template number. Without one, A takes the tapped photo with number 105, and
                    // B's number set just above is reset to 0.
                    if (devTemplateBean != null) {

                        //原A显示
                        checkBean.setAtxt1(devTemplateBean.getAtxt1());
                        checkBean.setAtxt2(devTemplateBean.getAtxt2());
                        checkBean.setAtxt3(devTemplateBean.getAtxt3());
                        checkBean.setAtemplate(devTemplateBean.getAtemplate());
                        checkBean.setAtxtExtend(devTemplateBean.getAtxtExtend());
                        checkBean.setAImageUrl(devTemplateBean.getAImageUrl());
                        checkBean.setATemplateNo(devTemplateBean.getATemplateNo());
                    } else {
                        checkBean.setBTemplateNo(0);
                        checkBean.setATemplateNo(105);
                        checkBean.setAImageUrl(photoBean.getImageSrc());
                    }
                }

                // Single-sided models get B template number 0 whichever tab was edited.
                if (Model.isSingle(model)) {
                    checkBean.setBTemplateNo(0);
                }

                // The result goes back under "bundle_templateBean", the same key the incoming
                // template was read from.
                Intent intent = new Intent();
                intent.putExtra("bundle_templateBean", checkBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_add:
                // Sets the crop settings for the size. 7.5 and 7.3 both use 800x480 at 5:3, 10.2
                // uses 960x640 at 3:2, and 4.2 uses 400x300 at 4:3. Any other size keeps the
                // values from the previous tap.
                if (size.equals("7.5")) {
                    photoPath = "photo_75";
                    photoHDPath = "photo_HD_75";
                    width = 800;
                    height = 480;
                    x = 5;
                    y = 3;
                } else if (size.equals("10.2")) {
                    photoPath = "photo_10_2";
                    photoHDPath = "photo_HD_10_2";
                    width = 960;
                    height = 640;
                    x = 3;
                    y = 2;
                } else if (size.equals("4.2")) {
                    photoPath = "photo_42";
                    photoHDPath = "photo_HD_42";
                    width = 400;
                    height = 300;
                    x = 4;
                    y = 3;
                } else if (size.equals("7.3")) {
                    photoPath = "photo_73";
                    photoHDPath = "photo_HD_73";
                    width = 800;
                    height = 480;
                    x = 5;
                    y = 3;
                }
                addPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the picker for images only, excluding GIF, with the camera shown. The crop is held to
     * `x`:`y` with no minimum margin and a transparent gap colour. The presenter receives the
     * target size, both folder names, the colour type and the auto-jump flag.
     */
    public void addPhoto() {
        ImagePicker.withMulti(new WeChatPresenter(width, height, photoHDPath, photoPath, colorType,isAutoJumpAlohaActivity,true))
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF)
                .showCamera(true)
                .setCropRatio(x, y)
                .cropRectMinMargin(0)
                .cropStyle(1)
                .cropGapBackgroundColor(Color.TRANSPARENT)
                .crop(this, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Only the first picked item's cropped file is used.
                        String path = items.get(0).getCropUrl();
                        // The current time, to the second, is passed to `saveBitmap` as the name
                        // argument, so two saves in the same second get the same value.
                        SimpleDateFormat timesdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String complete_time = timesdf.format(new Date());
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        // The decoded crop is scaled to exactly `width` x `height`; for size 7.5
                        // that is 800x480.
                        bitmap = BitmapUtil.zoomImg(bitmap, width, height);
                        // The result is written to `photoPath`, the standard folder, and the list
                        // is then rebuilt from disk.
                        FileUtils.getInstance(CheckImageActivity.this).saveBitmap(bitmap, photoPath, complete_time);
                        GlideCacheUtil.getInstance().clearImageDiskCache(CheckImageActivity.this);
                        getPhotos();
                    }
                });
    }


    /**
     * Entries come in a fixed order: standard files, then HD files, then one add entry. For
     * example, two standard files and one HD file give four entries, with the add entry at
     * position 3.
     */
    private void getPhotos() {

        // This local `photoPath` hides the field of the same name and points at the listing folder
        // `path`.
        String photoPath = getExternalFilesDir(phone).getPath() + "/" + path;
        String photoPathHD = getExternalFilesDir(phone).getPath() + "/" + hdPath;
        ArrayList<String> filesAll = FileUtils.getFilesAllName(photoPath);
        ArrayList<String> filesAllHD = FileUtils.getFilesAllName(photoPathHD);
        photos = new ArrayList<>();

        for (int i = 0; i < filesAll.size(); i++) {
            PhotoBean photoBean = new PhotoBean();
            photoBean.setIsCheck(false);
            photoBean.setImageSrc(filesAll.get(i));
            // Entries from the standard folder are labelled "标准"; those from the HD folder below
            // are labelled "高清".
            photoBean.setName("标准");
            photoBean.setSize(size);
            photos.add(photoBean);
        }

        for (int i = 0; i < filesAllHD.size(); i++) {
            PhotoBean photoBean = new PhotoBean();
            photoBean.setIsCheck(false);
            photoBean.setImageSrc(filesAllHD.get(i));
            photoBean.setName("高清");
            photoBean.setSize(size);
            photos.add(photoBean);
        }

        PhotoBean photoBean = new PhotoBean();
        // The last entry's image source is the literal "添加" rather than a file path, and it has no
        // name.
        photoBean.setImageSrc("添加");
        photoBean.setSize(size);
        photos.add(photoBean);
        // The adapter's own `notifyDataSetChanged` overload is handed the new list.
        adapter.notifyDataSetChanged(photos);
    }


    @Override
    protected void onResume() {
        super.onResume();
        photos = new ArrayList<>();
        if (adapter != null) {
            getPhotos();
        }

    }
}
