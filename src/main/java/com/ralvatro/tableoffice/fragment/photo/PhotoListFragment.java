/*
 * Shows, adds and deletes the stored photos for one display size, chosen by the size string given
 * to the constructor. initView maps that size to two folder names, a target width and height and a
 * crop ratio, then loads the default folder into a three-column grid. getPhotos rebuilds the
 * shared photos list from disk, and each reload then hands that list to the adapter; the radio
 * group, pull-to-refresh and onResume decide which folder is read. Adding a photo opens the image
 * picker with a crop ratio matching the target size, and in default mode the cropped image is
 * scaled and saved back into the default folder.
 */
package com.ralvatro.tableoffice.fragment.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.activity.PhotoManageActivity;
import com.ralvatro.tableoffice.adapter.PhotoListAdapter;
import com.ralvatro.tableoffice.base.BaseFragment;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.utils.BitmapUtil;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.GlideCacheUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.utils.WeChatPresenter;
import com.ralvatro.tableoffice.view.ConfirmPopupWindow;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Receives its adapter's child-view clicks, used for deleting, and the confirm popup's button
 * click, which only closes the popup.
 */
public class PhotoListFragment extends BaseFragment implements BaseRecyAdapter.OnChildViewClickListener<String>, ConfirmPopupWindow.OnConfigWindowClickListener {

    @BindView(R.id.photo_list)
    RecyclerView photo_list;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Folder names under the user's external files directory for default and HD images; both stay
     * null when size matches none of the four values checked in initView.
     */
    private String photoPath;
    private String photoHDPath;
    private PhotoManageActivity activity;
    PhotoListAdapter adapter;
    ArrayList<String> photos;
    private ConfirmPopupWindow confirmWindow;
    private Bundle bundle;
    /**
     * Crop ratio handed to the picker, set together with width and height so that x:y equals
     * width:height, e.g. 960x640 reduces to 3:2 and 400x300 to 4:3.
     */
    private int x;
    private int y;
    /**
     * Static flag read when the picker is built: true when the HD radio button was selected at the
     * moment of adding, reset to false in initData.
     */
    public static boolean isAutoJumpAlohaActivity = false;
    @BindView(R.id.tv_release)
    TextView tv_release;
    @BindView(R.id.tv_test)
    TextView tv_test;
    @BindView(R.id.tv_add_photo)
    TextView tv_add_photo;
    @BindView(R.id.re_release)
    RelativeLayout re_release;
    @BindView(R.id.re_test)
    RelativeLayout re_test;
    @BindView(R.id.re_add_photo)
    RelativeLayout re_add_photo;
    @BindView(R.id.rbDefault)
    RadioButton rbDefault;
    @BindView(R.id.rbHD)
    RadioButton rbHD;
    @BindView(R.id.rg)
    RadioGroup rg;
    private String size;
    /**
     * Pixel size a default-mode photo is scaled to after cropping.
     */
    private int width;
    private int height;
    /**
     * Passed unchanged to the picker's presenter.
     */
    private int colorType;

    /**
     * size is compared by exact string equality in initView, so only "7.5", "10.2", "4.2" or "7.3"
     * set folders and dimensions.
     */
    public PhotoListFragment(String size, int colorType) {
        this.size = size;
        this.colorType = colorType;
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_photo_list;
    }

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        // The cast requires the fragment to be hosted by PhotoManageActivity, otherwise it throws
        // ClassCastException.
        activity = (PhotoManageActivity) getActivity();
        bundle = new Bundle();
        confirmWindow = new ConfirmPopupWindow(getActivity());
        confirmWindow.setOnConfigWindowClickListener(this);
        photo_list.setLayoutManager(new GridLayoutManager(activity, 3));
        rbDefault.setChecked(true);
        // Example: "7.3" uses the same 800x480 size and 5:3 ratio as "7.5" but keeps its own
        // folders.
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
        // Loads the default folder first, matching the radio button checked just above.
        getPhotos(photoPath);
        // The adapter is created and wired only on first use; later calls give the existing
        // adapter the freshly read list.
        if (adapter == null) {
            adapter = new PhotoListAdapter(activity, photos);
            photo_list.setAdapter(adapter);
            adapter.setOnChildViewClickListener(this);
        } else {
            adapter.notifyDataSetChanged(photos);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Rereads whichever folder the checked radio button names, then ends the refresh
                // animation.
                if (rbDefault.isChecked()) {
                    getPhotos(photoPath);
                } else {
                    getPhotos(photoHDPath);
                }
                adapter.notifyDataSetChanged(photos);
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public void initData() {
        // Clears the static flag left over from an earlier add.
        isAutoJumpAlohaActivity = false;
        initPhotos();
    }

    private void initPhotos() {
        // Switching radio buttons replaces the grid contents with the other folder's files; no
        // other state changes.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbDefault:
                    getPhotos(photoPath);
                    adapter.notifyDataSetChanged(photos);
                    break;
                case R.id.rbHD:
                    getPhotos(photoHDPath);
                    adapter.notifyDataSetChanged(photos);
                    break;
            }
        });
    }

    /**
     * Builds the path as external files dir, then a subfolder named by the stored sp_userId, then
     * the folder name, so each stored user id has its own photo set. The field is replaced by the
     * list FileUtils returns, so callers must pass the new photos to the adapter afterwards.
     */
    private void getPhotos(String photo) {
        photos = new ArrayList<>();
        String phone = (String) SPUtils.getInstance(activity).get("sp_userId", "");
        String path = activity.getExternalFilesDir(phone).getPath() + "/" + photo;
        photos = FileUtils.getFilesAllName(path);
    }

    @OnClick({R.id.tv_release, R.id.tv_test, R.id.tv_add_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_release:
                break;
            case R.id.tv_test:
                break;
            case R.id.tv_add_photo:
                // Records the mode so the presenter built in addPhoto receives whether HD was
                // selected.
                if (rbDefault.isChecked()) {
                    isAutoJumpAlohaActivity = false;
                } else {
                    isAutoJumpAlohaActivity = true;
                }
                addPhoto();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the HD folder is reread on resume; default-mode additions already reload the list
        // inside the pick callback.
        if (rbHD.isChecked()) {
            getPhotos(photoHDPath);
            adapter.notifyDataSetChanged(photos);
        }
    }

    @Override
    public void onChildViewClick(View childView, String model, int position) {
        switch (childView.getId()) {
            // Removes the item from the list and refreshes before deleting the file whose path the
            // adapter passed as model; position must be the item's current index in photos.
            case R.id.tvDelete:
                photos.remove(position);
                adapter.notifyDataSetChanged();
                FileUtils.deleteSingleFile(model);
                break;
        }
    }

    /**
     * Picker settings: images only with GIFs excluded, camera entry shown, and cropping fixed to
     * the x:y ratio chosen for this size.
     */
    public void addPhoto() {
        ImagePicker.withMulti(new WeChatPresenter(width, height, photoHDPath, photoPath, colorType, isAutoJumpAlohaActivity, false))//指定presenter
                .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                .filterMimeTypes(MimeType.GIF)//过滤某种文件类型
                .showCamera(true)//显示拍照入口
                .setCropRatio(x, y)//设置裁剪模式并指定裁剪比例
                .cropRectMinMargin(0)//裁剪框居中时与裁剪边框的最小间距,在裁剪框比例小于容器时有用
                .cropStyle(1)//裁剪框样式
                .cropGapBackgroundColor(0x0)//裁剪图片与裁剪框的空余间隙背景色
                .crop(activity, new OnImagePickCompleteListener() {//设置监听
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Only the first picked item is used, through the path of its cropped
                        // copy.
                        String path = items.get(0).getCropUrl();
                        // The saved file is named by the current time formatted to the second.
                        SimpleDateFormat timesdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        final String displayName = timesdf.format(new Date());

                        // Default mode handles the result here: decode, scale to width by height,
                        // save under photoPath, clear Glide's disk cache, then reload the grid; in
                        // HD mode this callback does nothing further.
                        if (rbDefault.isChecked()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            Log.e("", "onImagePickComplete: " + bitmap.getWidth());
                            bitmap = BitmapUtil.zoomImg(bitmap, width, height);
                            FileUtils.getInstance(activity).saveBitmap(bitmap, photoPath, displayName);
                            GlideCacheUtil.getInstance().clearImageDiskCache(activity);
                            getPhotos(photoPath);
                            adapter.notifyDataSetChanged(photos);
                        }
                    }
                });
    }

    @Override
    public void onConfigWindow(View view) {
        // The popup's confirm action only closes it.
        confirmWindow.dismiss();
    }

    private void getHD(String path) {
        loadingDialog.show();
        File file = new File(path);
        OkHttpClient client = new OkHttpClient();
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), file);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", path, image)
                .build();
        Request request = new Request.Builder().url("http://photoapi.example/api/newtablecard/dithering1").post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                loadingDialog.dismiss();
                SimpleDateFormat timesdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String displayName = timesdf.format(new Date());
                BaseBean baseBean = new Gson().fromJson(response.body().string(), BaseBean.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(activity)
                                .asBitmap()
                                .load(baseBean.getData())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                        FileUtils.getInstance(activity).saveBitmap(resource, photoHDPath, displayName);
                                        getPhotos(photoHDPath);
                                        adapter.notifyDataSetChanged(photos);
                                    }
                                });

                    }
                });
            }
        });
    }
}
