/*
 * Fills the per-model template image lists held on MainApplication. getPhotos first looks in the
 * model's local folder, and with at least 15 saved files it builds the list from them. Otherwise
 * loadTemplate asks the server for the model's gallery and fetches each image with Glide, then
 * saves it. Once every image has reported back, it rebuilds the list from the saved files and
 * posts the refresh event. The static photos, count and name are shared by all calls and all Glide
 * callbacks, and init must run first for a model because it sets name and resets that model's
 * list.
 */
package com.ralvatro.tableoffice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.MainApplication;
import com.ralvatro.tableoffice.bean.BaseBean;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.bean.ResultPhotoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.http.ResponseListener;
import com.ralvatro.tableoffice.model.HttpModel;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:工具类
 */
public class TemplateUtils {
    /**
     * volatile makes the instance written inside the lock visible, fully built, to threads that
     * read it in the unlocked first check.
     */
    private static volatile TemplateUtils templateUtils;

    private TemplateUtils() {
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the check repeated inside the lock stops two threads that both saw null from creating
     * two instances.
     */
    public static TemplateUtils getInstance() {
        if (templateUtils == null) {
            synchronized (TemplateUtils.class) {
                if (templateUtils == null) {
                    templateUtils = new TemplateUtils();
                }
            }
        }
        return templateUtils;
    }

    /**
     * Server result of the latest loadTemplate call; each Glide callback compares its size with
     * count to find the last image.
     */
    private static List<PhotoBean> photos;
    /**
     * Number of image callbacks, success or failure, received in the current download;
     * loadTemplate resets it to 0.
     */
    private static int count = 0;
    /**
     * Folder key passed to FileUtils, set by init; a model that matches no branch in init leaves
     * the previous value in place.
     */
    private static String name;


    public void getPhotos(boolean isShow, KProgressHUD loadingDialog, Context context, HttpModel httpModel, String model) {
        // An empty or null model falls back to S3300.
        if (TextUtils.isEmpty(model)) {
            model = Model.S3300;
        }
        // init must come before getAllBitmap, which reads the folder named by name, and it empties
        // the model's list so cached entries are not added on top of an earlier load.
        init(model);
        FileUtils fileUtils = FileUtils.getInstance(context);
        List<String> allBitmap = fileUtils.getAllBitmap(name);
        // 本地已缓存足够的模板时直接读取，否则重新下载
        if (allBitmap.size() >= 15) {
            for (int i = 0; i < allBitmap.size(); i++) {
                PhotoBean photoBean = new PhotoBean();
                int orderNo = getOrderNo(allBitmap.get(i));
                photoBean.setOrderNo(orderNo);
                photoBean.setImageSrc(allBitmap.get(i));
                setData(photoBean, model);
            }
            EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
        } else {
            // With fewer than 15 saved files the whole set is downloaded again; isShow and the
            // dialog pass through unchanged.
            loadTemplate(isShow, loadingDialog, context, httpModel, model);
        }
    }

    /**
     * Maps a model to its MainApplication list and folder key, giving that list a new empty
     * ArrayList. Several models share one slot: S3300B uses the S3300 list and folder
     * Template_S3300, and S3308B and S3306 use the S3308 ones.
     */
    private void init(String model) {
        if (model.equals(Model.S3300) || model.equals(Model.S3300B)) {
            MainApplication.getInstance().photos_S3300 = new ArrayList<>();
            name = "Template_S3300";
        } else if (model.equals(Model.S3312)) {
            MainApplication.getInstance().photos_S3312 = new ArrayList<>();
            name = "Template_S3312";
        } else if (model.equals(Model.S3307) || model.equals(Model.S3307B)) {
            MainApplication.getInstance().photos_S3307 = new ArrayList<>();
            name = "Template_S3307";
        } else if (model.equals(Model.S3308) || model.equals(Model.S3308B) || model.equals(Model.S3306)) {
            MainApplication.getInstance().photos_S3308 = new ArrayList<>();
            name = "Template_S3308";
        } else if (model.equals(Model.S3300P)) {
            MainApplication.getInstance().photos_S3300P = new ArrayList<>();
            name = "Template_S3300P";
        } else if (model.equals(Model.S3318)) {
            MainApplication.getInstance().photos_S3318 = new ArrayList<>();
            name = "Template_S3318";
        } else if (model.equals(Model.S3300C)) {
            MainApplication.getInstance().photos_S3300C = new ArrayList<>();
            name = "Template_S3300C";
        } else if (model.equals(Model.S3318C)) {
            MainApplication.getInstance().photos_S3318C = new ArrayList<>();
            name = "Template_S3318C";
        }
    }

    /**
     * Takes the last path segment and the text before its first dot, then parses it as an int: a
     * path ending in /Template_S3300/12.png gives 12. A name that is not a plain number throws
     * NumberFormatException, which nothing here catches. The dot is escaped because split takes a
     * regular expression.
     */
    private int getOrderNo(String file) {
        String[] split = file.split("/");
        String orderNoText = split[split.length - 1].split("\\.")[0];
        int orderNo = Integer.parseInt(orderNoText);
        return orderNo;
    }

    public void loadTemplate(boolean isShow, KProgressHUD loadingDialog, Context context, HttpModel httpModel, String model) {
        // Both counters restart so the callbacks of this download compare against this result.
        photos = new ArrayList<>();
        count = 0;
        if (TextUtils.isEmpty(model)) {
            model = Model.S3300;
        }
        init(model);
        if (isShow) {
            loadingDialog.setLabel("更新中...");
            loadingDialog.show();
        }
        FileUtils fileUtils = FileUtils.getInstance(context);
        HttpParams params = new HttpParams();
        params.put("model", model);
        // clearBitmap runs before the request is sent, so it takes effect whether or not the
        // download succeeds.
        fileUtils.clearBitmap(name);
        // model is reassigned above, so it is not effectively final; the callbacks read this copy
        // instead.
        String finalModel = model;
        httpModel.get("newtablecard-2021/gallery/by-version-new-new-new-by-model-new-new", params, false, new ResponseListener() {
            @Override
            public void onNext(String string) {
                // The anonymous TypeToken subclass keeps the generic BaseBean<ResultPhotoBean>
                // type for Gson at runtime.
                Type type = new TypeToken<BaseBean<ResultPhotoBean>>() {
                }.getType();
                ResultPhotoBean resultPhotoBean = GsonParseUtils.getInstance().fromJsonT(string, type);
                photos = resultPhotoBean.getResult();
                // An empty result only dismisses the dialog: no event or toast follows, and the
                // model's list stays empty because init cleared it.
                if (photos.size() == 0) {
                    loadingDialog.dismiss();
                }
                // Each image is requested separately and its callback can arrive in any order;
                // photoBean is captured per iteration, so each save uses its own order number.
                for (int i = 0; i < photos.size(); i++) {
                    PhotoBean photoBean = photos.get(i);
                    Glide.with(context)
                            .asBitmap()
                            .load(photoBean.getImageSrc())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // count tracks images delivered or failed. The download
                                    // finishes when it equals the number of images in the result.
                                    count++;
                                    //图片加载完成后的业务操作，比如保存本地
                                    fileUtils.saveBitmap(resource, photoBean.getOrderNo(), name);
                                    // The folder is listed after every save, but the paths are
                                    // used only when this is the last callback.
                                    List<String> allBitmap = fileUtils.getAllBitmap(name);
                                    // The model's list is rebuilt once the last image has arrived.
                                    // It is built from the saved paths, not from the server URLs.
                                    if (photos.size() == count) {
                                        for (int i = 0; i < allBitmap.size(); i++) {
                                            PhotoBean photoBean = new PhotoBean();
                                            int orderNo = getOrderNo(allBitmap.get(i));
                                            photoBean.setOrderNo(orderNo);
                                            photoBean.setImageSrc(allBitmap.get(i));
                                            setData(photoBean, finalModel);
                                        }
                                    }
                                    // Which finishing block runs depends only on whether the last
                                    // callback to arrive succeeded or failed; on success the
                                    // dialog closes, Glide's disk cache is cleared and the
                                    // completion toast shows only when isShow is true.
                                    if (photos.size() == count) {
                                        loadingDialog.dismiss();
                                        GlideCacheUtil.getInstance().clearImageDiskCache(context);
                                        EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                                        if (isShow) {
                                            ToastUtils.showShort(context, "更新完成");
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // A failed image still counts, so count can reach
                                    // photos.size() and the download can finish.
                                    super.onLoadFailed(errorDrawable);
                                    count++;
                                    // Unlike the success path, this one shows its toast whatever
                                    // isShow is and leaves Glide's disk cache as it is.
                                    if (photos.size() == count) {
                                        loadingDialog.dismiss();
                                        // The model's list is built from whatever was saved. With
                                        // nothing saved, event 10 would start the same download again.
                                        List<String> allBitmap = fileUtils.getAllBitmap(name);
                                        for (int i = 0; i < allBitmap.size(); i++) {
                                            PhotoBean photoBean = new PhotoBean();
                                            photoBean.setOrderNo(getOrderNo(allBitmap.get(i)));
                                            photoBean.setImageSrc(allBitmap.get(i));
                                            setData(photoBean, finalModel);
                                        }
                                        if (allBitmap.size() > 0) {
                                            EventBus.getDefault().post(new EventBean(Constant.Event_Refresh_Template));
                                        }
                                        ToastUtils.showShort(context, "部分模板未更新成功，请重试");
                                    }
                                }
                            });
                }
            }

            // When the request fails before onNext, photos is still the empty list from the start
            // of this call and count is 0, so the condition holds and the toast is shown.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                if (photos.size() == count) {
                    ToastUtils.showShort(context, "部分模板未更新成功，请重试");
                }
            }

            // Handled the same way as onError.
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                loadingDialog.dismiss();
                if (photos.size() == count) {
                    ToastUtils.showShort(context, "部分模板未更新成功，请重试");
                }
            }

        });
    }

    /**
     * Appends the bean to the model's list using the same model groups as init, which must have
     * created that list first; a model outside those groups adds nothing.
     */
    private void setData(PhotoBean photoBean, String model) {
        if (model.equals(Model.S3300) || model.equals(Model.S3300B)) {
            MainApplication.getInstance().photos_S3300.add(photoBean);
        } else if (model.equals(Model.S3312)) {
            MainApplication.getInstance().photos_S3312.add(photoBean);
        } else if (model.equals(Model.S3307) || model.equals(Model.S3307B)) {
            MainApplication.getInstance().photos_S3307.add(photoBean);
        } else if (model.equals(Model.S3308) || model.equals(Model.S3308B) || model.equals(Model.S3306)) {
            MainApplication.getInstance().photos_S3308.add(photoBean);
        } else if (model.equals(Model.S3300P)) {
            MainApplication.getInstance().photos_S3300P.add(photoBean);
        } else if (model.equals(Model.S3318)) {
            MainApplication.getInstance().photos_S3318.add(photoBean);
        } else if (model.equals(Model.S3300C)) {
            MainApplication.getInstance().photos_S3300C.add(photoBean);
        } else if (model.equals(Model.S3318C)) {
            MainApplication.getInstance().photos_S3318C.add(photoBean);
        }
    }
}
