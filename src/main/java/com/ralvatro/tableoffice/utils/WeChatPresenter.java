/*
 * Connects the image picker library to this app by acting as its presenter: it loads images with
 * Glide, supplies a dark-themed UI config, shows toasts and progress dialogs, and intercepts the
 * completion, cancel and camera clicks. The values passed to the seven-argument constructor drive
 * only the completion step. width and height set the scaling of the first selected item's cropped
 * image. photoPath is where that image is saved when the user declines HD processing, while
 * photoHDPath and colorType are forwarded to ImgProcessingActivity by toHD. With the no-argument
 * constructor every field keeps its default, so completion is not intercepted.
 */
package com.ralvatro.tableoffice.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ralvatro.tableoffice.activity.ImgProcessingActivity;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeChatPresenter implements IPickerPresenter {

    /**
     * Target size passed to BitmapUtil.zoomImg on both completion paths, the decline branch and
     * toHD.
     */
    private int width;
    private int height;
    /**
     * Forwarded unchanged to ImgProcessingActivity as the "path" extra; the picker itself never
     * reads it.
     */
    private String photoHDPath;
    /**
     * Forwarded as the "type" extra to ImgProcessingActivity.
     */
    int colorType;
    /**
     * Only consulted when isShowDialog is false; then it decides whether completion jumps straight
     * to toHD.
     */
    private boolean isAutoJumpAlohaActivity;
    private boolean isShowDialog;
    /**
     * Save location for the scaled bitmap when the user answers "Cancel" to the HD prompt.
     */
    private String photoPath;


    /**
     * Leaves isShowDialog and isAutoJumpAlohaActivity false, so interceptPickerCompleteClick
     * returns false and the picker completes with its own default behaviour.
     */
    public WeChatPresenter() {

    }

    public WeChatPresenter(int width, int height, String photoHDPath, String photoPath, int colorType, boolean isAutoJumpAlohaActivity, boolean isShowDialog) {
        this.width = width;
        this.height = height;
        this.photoHDPath = photoHDPath;
        this.colorType = colorType;
        this.isAutoJumpAlohaActivity = isAutoJumpAlohaActivity;
        this.isShowDialog = isShowDialog;
        this.photoPath = photoPath;
    }


    /**
     * Prefers the item's URI and falls back to its file path. Thumbnails decode as RGB_565 (2
     * bytes per pixel instead of 4) to save memory in the grid. The cast below requires the view
     * to be an ImageView.
     */
    @Override
    public void displayImage(View imageView, ImageItem imageItem,
                             int size, boolean isThumbnail) {

        //使用Glide加载图片，缩略图使用较低的色彩格式
        Object object = imageItem.getUri() != null ? imageItem.getUri() : imageItem.path;
        Glide.with(imageView.getContext())
                .load(object)
                .apply(new RequestOptions()
                        .format(isThumbnail ?
                                DecodeFormat.PREFER_RGB_565 :
                                DecodeFormat.PREFER_ARGB_8888))
                .into((ImageView) imageView);
    }

    /**
     * Returns a new config on each call with black backgrounds for the picker, crop, preview and
     * crop-view pages, and folder list direction 2.
     */
    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig uiConfig = new PickerUiConfig();
        // 主题颜色
        uiConfig.setThemeColor(Color.parseColor("#09C768"));
        // 是否显示状态栏，并手动设置状态栏颜色
        uiConfig.setShowStatusBar(true);
        uiConfig.setStatusBarColor(Color.parseColor("#F5F5F5"));
        // 选择器背景颜色
        uiConfig.setPickerBackgroundColor(Color.BLACK);
        // 单图剪裁背景颜色
        uiConfig.setSingleCropBackgroundColor(Color.BLACK);
        // 预览页背景颜色
        uiConfig.setPreviewBackgroundColor(Color.BLACK);
        // 文件夹列表显示弹出方向
        uiConfig.setFolderListOpenDirection(2);
        //文件夹列表显示弹出的最大偏移量
        uiConfig.setFolderListOpenMaxMargin(0);
        // 裁剪页面背景色
        uiConfig.setCropViewBackgroundColor(Color.BLACK);

        // The 0 margin set above only remains when no context is given; otherwise the folder
        // list's top limit becomes 100dp converted to pixels for this screen.
        if (context != null) {
            //文件夹列表显示弹出的最大偏移量 (这里设置文件夹列表展示最大高度距离屏幕顶部100dp)
            uiConfig.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100));
        }

        // 如果需要样式有大的变化，可以使用这个Provider修改样式
        uiConfig.setPickerUiProvider(new PickerUiProvider() {

            @Override
            public PickerControllerView getTitleBar(Context context) {
                //标题栏自定义
                PickerControllerView titleBar = super.getTitleBar(context);

                return titleBar;
            }

            @Override
            public PickerControllerView getBottomBar(Context context) {
                //底栏自定义
                PickerControllerView bottomBar = super.getBottomBar(context);
                return bottomBar;
            }

            @Override
            public PickerItemView getItemView(Context context) {
                //选单元格
                WXItemView itemView = (WXItemView) super.getItemView(context);
                itemView.setBackgroundColor(Color.parseColor("#303030"));
                return itemView;
            }

            @Override
            public PickerFolderItemView getFolderItemView(Context context) {
                //文件夹列表自定义
                PickerFolderItemView folderItemView = super.getFolderItemView(context);

                return folderItemView;
            }

            @Override
            public PreviewControllerView getPreviewControllerView(Context context) {
                //预览栏自定义
                PreviewControllerView previewControllerView = super.getPreviewControllerView(context);
                return previewControllerView;
            }

            @Override
            public SingleCropControllerView getSingleCropControllerView(Context context) {
                //原图操作栏自定义
                SingleCropControllerView singleCropControllerView = super.getSingleCropControllerView(context);
                return singleCropControllerView;
            }
        });
        return uiConfig;
    }

    /**
     * Null context shows nothing; the application context keeps the toast from depending on the
     * activity's lifetime.
     */
    @Override
    public void tip(Context context, String str) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        // Message reads "select at most N files", e.g. maxCount 9 gives "最多选择9个文件".
        String str = "最多选择" + maxCount + "个文件";
        tip(context, str);
    }


    /**
     * Shows "cropping..." for the crop scene and "loading..." for every other scene; the picker
     * gets the dialog back so it can dismiss it.
     */
    @Override
    public DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum senceEnum) {
        //仅用于加载的简单动画提示
        String text = senceEnum == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...";
        return ProgressDialog.show(activity, null, text);
    }


    /**
     * Returning true suppresses the picker's default completion; the dialog buttons or toHD then
     * end the activity themselves. Returning false lets the library deliver the result normally.
     * Only the first selected item is ever processed.
     */
    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig selectConfig) {
        // The prompt asks whether the images need HD processing; both buttons finish the picker
        // activity.
        if (isShowDialog) {
            WeakReference<Activity> reference = new WeakReference<>(activity);
            Context context = reference.get();

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setMessage("图片是否需要抖点高清处理");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    toHD(activity, selectedList);
                    activity.finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Decline path: the first item's crop URL is decoded, scaled to width by
                    // height and saved into photoPath under a file name built from the current
                    // time in yyyy-MM-dd HH:mm:ss form.
                    String path = selectedList.get(0).getCropUrl();
                    SimpleDateFormat timesdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String displayName = timesdf.format(new Date());
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    Log.e("", "onImagePickComplete: " + bitmap.getWidth());
                    bitmap = BitmapUtil.zoomImg(bitmap, width, height);
                    FileUtils.getInstance(activity).saveBitmap(bitmap, photoPath, displayName);
                    GlideCacheUtil.getInstance().clearImageDiskCache(activity);
                    dialog.dismiss();
                    activity.finish();
                }
            });
            android.app.AlertDialog builder1 = builder.create();
            builder1.show();
            return true;
        } else {
            // Without a dialog, the auto-jump flag alone decides between the HD screen and the
            // picker's default completion.
            if (isAutoJumpAlohaActivity) {

                toHD(activity, selectedList);

                return true;
            }
            return false;
        }
    }

    /**
     * Scales the first item's cropped image to width by height and saves it under "zoomImg" with
     * the name "hd". The returned file path goes to ImgProcessingActivity as "pickerResult",
     * alongside photoHDPath and colorType, and the picker activity is then finished.
     */
    private void toHD(Activity activity, ArrayList<ImageItem> selectedList) {
        String path = selectedList.get(0).getCropUrl();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        bitmap = BitmapUtil.zoomImg(bitmap, width, height);
        String filePath = FileUtils.getInstance(activity).saveBitmap(bitmap, "zoomImg", "hd");
        Intent intent = new Intent(activity, ImgProcessingActivity.class);
        intent.putExtra("pickerResult", filePath);
        intent.putExtra("path", photoHDPath);
        intent.putExtra("type", colorType);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Only a live activity gets the "give up selection?" prompt, since a dialog cannot be shown on
     * a finishing or destroyed window. Returning true keeps the picker open until "OK" finishes
     * it; false lets the library cancel normally.
     */
    @Override
    public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectedList) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            WeakReference<Activity> reference = new WeakReference<>(activity);
            Context context = reference.get();

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setMessage("是否放弃选择？");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            android.app.AlertDialog builder1 = builder.create();
            builder1.show();
            return true;
        }
        return false;
    }

    /**
     * Never intercepts, so every item click gets the library's default selection handling.
     */
    @Override
    public boolean interceptItemClick(Activity activity, ImageItem item, ArrayList<ImageItem> selectedList, ArrayList<ImageItem> totalList, BaseSelectConfig selectConfig, PickerItemAdapter adapter, boolean isOverMax, IReloadExecutor reloadExecutor) {
        return false;

    }

    /**
     * A null or destroyed activity returns false and leaves the click to the library; otherwise
     * the photo is taken through the supplied executor, and true tells the picker it was handled.
     */
    @Override
    public boolean interceptCameraClick(Activity activity, ICameraExecutor takePhoto) {
        if (activity == null || activity.isDestroyed()) {
            return false;
        }
        takePhoto.takePhoto();
        return true;
    }
}
