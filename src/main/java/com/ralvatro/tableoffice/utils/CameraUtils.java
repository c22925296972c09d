/*
 * Opens the camera or the gallery for an Activity and returns the chosen image as a file path.
 * takePhoto creates a temporary .jpg in the FileUtils photo folder and passes it to the camera as
 * the output. On Android 7.0 and above that goes through a FileProvider content URI, and below
 * that through a plain file URI. The host activity must forward onActivityResult to the same
 * instance, because the camera result is read from the tempFile or fileUri stored by takePhoto.
 * Paths are delivered through OnPhotoResultListener.
 */
package com.ralvatro.tableoffice.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 相机拍照，相册获取封装
 */
public class CameraUtils {
    private static final String TAG = "CameraUtils";
    /**
     * CAMERA_REQUEST_CODE has the same value, 100, as CallCameraHelp.REQUEST_CODE_CHOOSE, so an
     * activity using both cannot tell their results apart by request code alone.
     */
    public static final int CAMERA_REQUEST_CODE = 100;
    public static final int ALBUM_REQUEST_CODE = 101;
    public static final int CROP_REQUEST_CODE = 102;
    //Activity
    private Activity context;
    //FileUtils工具实例
    private FileUtils fileUtils;
    //临时文件
    private File tempFile;
    //7.0提供者
    private String provider;
    private Uri fileUri;

    /**
     * 构造方法
     *
     * @param activity
     */
    public CameraUtils(Activity activity) {
        this.context = activity;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        fileUtils = FileUtils.getInstance(context);
        //获取7.0file provider
        provider = context.getPackageName()+".fileprovider";
    }


    /**
     * 调起相机拍照
     */

    public void takePhoto() {
        //调用相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // createTempFile adds random characters between this time-based prefix and ".jpg". If
            // the folder cannot be written it throws IOException, which is printed, and the camera
            // is not launched.
            String fileName = System.currentTimeMillis() + "";
            tempFile = File.createTempFile(fileName, ".jpg", new File(fileUtils.getPhotoPath()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces all existing flags with the write grant so the camera app may
                // write into the content URI.
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                //通过FileProvider创建一个content类型的Uri
                fileUri = FileProvider.getUriForFile(context, provider, tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            }
            context.startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册中选择
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        //设置数据源
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * 返回调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and the listener is not called.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                //拍照返回
                case CAMERA_REQUEST_CODE:
                    // From Android 7.0 the camera result uses the fileUri saved by takePhoto, and
                    // below it the saved tempFile; the returned Intent is not read.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (fileUri != null) {
                            String path = ContentUtil.getAbsolutePath(context, fileUri);
                            if (listener != null) {
                                //回调
                                listener.onPhotoResult(path);
                            }
                        }
                    } else if (tempFile != null) {
                        if (listener != null) {
                            listener.onPhotoResult(tempFile.getAbsolutePath());
                        }
                    }
                    break;
                //相册
                case ALBUM_REQUEST_CODE:
                    if (data != null) {
                        uri = data.getData();
                        if (uri != null) {
                            // Any failure while resolving the album path is logged and shown to
                            // the user, and the listener is not called.
                            try {
                                String path = ContentUtil.getAbsolutePath(context, uri);
                                // If the path resolves to null, the File constructor throws, and
                                // the catch below handles it.
                                File file = new File(path);
                                if (file.exists()) {
                                    if (listener != null) {
                                        listener.onPhotoResult(path);
                                    }
                                } else {
                                    ToastUtils.showShort(context,"文件不存在");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort(context,"文件不存在");
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 设置回调监听
     */
    private OnPhotoResultListener listener;
    /**
     * Without a listener, results are resolved but dropped.
     */
    public void setOnPhotoResultListener(OnPhotoResultListener listener){
        this.listener = listener;
    }

    //拍照或者相册结果监听
    public interface OnPhotoResultListener {

        /**
         * 拍照或相册result
         *
         * @param path 图片路径
         */
        void onPhotoResult(String path);
    }

}
