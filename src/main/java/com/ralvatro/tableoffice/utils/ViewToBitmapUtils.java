/*
 * Turns a saved template into an image file. A TemplateView is built off screen with the chosen
 * template's background and text views, then measured and laid out to the device size. It is drawn
 * onto a white ARGB_8888 bitmap, which is handed to FileUtils. dataToView and dataToViewPath pick
 * the template by the model index and the background path through Model. When that path is an
 * image file, Glide loads it asynchronously and drawing happens in its callback; otherwise drawing
 * happens at once with no background. dataToView saves under Bseries, while dataToViewPath saves
 * under the table card number and then posts an EventBus event.
 */
package com.ralvatro.tableoffice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.TemplateInfoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.model.TemplateModel;
import com.ralvatro.tableoffice.view.InformationView;
import com.ralvatro.tableoffice.view.TemplateView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ViewToBitmapUtils {
    /**
     * 将一个view 转化为bitmap image
     *
     * @param v      view
     * @param width  长
     * @param height 宽
     */
    public static void createBitmapFromView(final Context context, View v, int width, int height, final String path) {
        // The view is sized to width by height before measuring, then laid out again from the
        // measured size.
        v.layout(0, 0, width, height);
        // EXACTLY forces the measured size to width and height, so child layout matches the bitmap
        // being drawn.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        // When width or height is 0 or less, the method stops after layout and nothing is drawn or
        // saved.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(1024 * 1024);
        //构建一个成像的位图，将view绘制上去
        if (width > 0 && height > 0) {
            // 新建一个位图
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Drawing goes into bmp through this canvas; at 4 bytes per pixel, an 800 by 480
            // bitmap takes 1,536,000 bytes.
            Canvas c = new Canvas(bmp);
            // 设置白色背景
            c.drawColor(Color.WHITE);
            // 重新设置布局的大小
            v.layout(0, 0, width, height);
            // 将布局绘制在画布上
            v.draw(c);
            // 清空布局占用的资源
            v.destroyDrawingCache();
            // Saved with the fixed folder name Bseries and the model index as its name; unlike
            // createBitmapFromViewPath, no event is posted.
            FileUtils.getInstance(context).saveBitmap(bmp, "Bseries", path);
        }
    }

    public static void dataToView(final Context context, DevTemplateBean devTemplateBean, final int model) {
        // Index 0 is width and index 1 is height, in pixels; both are final so the Glide callback
        // can use them.
        List<Integer> size = Model.getSize(devTemplateBean.getSize());
        final int width = size.get(0);
        final int height = size.get(1);
        final TemplateView templateView = new TemplateView(context);
        RelativeLayout.LayoutParams devParams = new RelativeLayout.LayoutParams(width, height);
        templateView.setLayoutParams(devParams);
        // The model index picks one entry from this list, and an index past its end throws.
        List<TemplateInfoBean> templateInfoBeans = TemplateModel.getInstance().initTemplate(context, devTemplateBean, width, height);
        final TemplateInfoBean bean = templateInfoBeans.get(model);
        final String bgPath = Model.getPath(devTemplateBean.getModel(), bean);
        // Both caches are skipped, so each call reads the background file again and sees its
        // latest contents.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // For an image file, drawing waits for Glide to deliver the bitmap; otherwise drawing
        // finishes before this method returns, with no background.
        if (FileUtils.checkIsImageFile(bgPath)) {
            Glide.with(context)
                    .asBitmap()
                    .apply(options)
                    .load(bgPath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // Set before the text views are added, so the saved image shows text
                            // over the background.
                            templateView.setBackground(new BitmapDrawable(bitmap));

                            List<TemplateInfoBean.InfoBean> list = bean.getList();
                            // Clears the view before adding this bean's views.
                            templateView.removeAllViews();

                            float textScale = (float) HexUtil.div(width, width, 2);
                            for (TemplateInfoBean.InfoBean ib : list) {
                                InformationView informationView = ib.getInfoView();
                                informationView.setTouchable(false);
                                templateView.addView(informationView);
                                // Font size in pixels is (sizeId + 1) × 16 × textScale, converted
                                // to sp; with textScale 1.0, sizeId 1 gives 32 px.
                                informationView.setTextSize(DensityUtils.px2sp(context, (ib.getSizeId() + 1) * 16 * textScale));
                                informationView.setTextTypeId(ib.getTextTypeId());
                                informationView.setTextColorId(ib.getColorId());
                                // Left and top are scaled by the view size; a left of 0.25 on a
                                // width of 800 puts the view at x = 200.
                                informationView.setDefaultPosition((float) (width * ib.getLeft()), (float) (height * ib.getTop()));
                                informationView.setText(ib.getMsg());
                            }
                            Log.e("TAG", "dataToView: ");
                            // The model index becomes the file name.
                            createBitmapFromView(context, templateView, width, height, model + "");
                        }
                    });
        } else {
            // Removes any background so only text is drawn over the white canvas fill.
            templateView.setBackgroundResource(0);
            List<TemplateInfoBean.InfoBean> list = bean.getList();
            templateView.removeAllViews();

            float textScale = (float) HexUtil.div(width, width, 2);
            for (TemplateInfoBean.InfoBean ib : list) {
                InformationView informationView = ib.getInfoView();
                informationView.setTouchable(false);
                templateView.addView(informationView);
                informationView.setTextSize(DensityUtils.px2sp(context, (ib.getSizeId() + 1) * 16 * textScale));
                informationView.setTextTypeId(ib.getTextTypeId());
                informationView.setTextColorId(ib.getColorId());
                informationView.setDefaultPosition((float) (width * ib.getLeft()), (float) (height * ib.getTop()));
                informationView.setText(ib.getMsg());
            }
            Log.e("TAG", "dataToView: ");
            createBitmapFromView(context, templateView, width, height, model + "");
        }
    }

    /**
     * Follows the same steps as dataToView, but the background comes from Model.getPath2 with the
     * table card's model. The result goes to createBitmapFromViewPath, with the table card number
     * as the folder.
     */
    public static void dataToViewPath(final Context context, final DevTemplateBean devTemplateBean, final int model) {
        List<Integer> size = Model.getSize(devTemplateBean.getSize());
        final int width = size.get(0);
        final int height = size.get(1);
        final TemplateView templateView = new TemplateView(context);
        RelativeLayout.LayoutParams devParams = new RelativeLayout.LayoutParams(width, height);
        templateView.setLayoutParams(devParams);
        List<TemplateInfoBean> templateInfoBeans = TemplateModel.getInstance().initTemplate(context, devTemplateBean, width, height);
        final TemplateInfoBean bean = templateInfoBeans.get(model);
        // Uses the table card's model, not devTemplateBean.getModel as dataToView does.
        final String bgPath = Model.getPath2(devTemplateBean.getTableCard().getModel(), bean);
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        if (FileUtils.checkIsImageFile(bgPath)) {
            Glide.with(context)
                    .asBitmap()
                    .apply(options)
                    .load(bgPath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            templateView.setBackground(new BitmapDrawable(bitmap));

                            List<TemplateInfoBean.InfoBean> list = bean.getList();
                            templateView.removeAllViews();

                            float textScale = (float) HexUtil.div(width, width, 2);
                            for (TemplateInfoBean.InfoBean ib : list) {
                                InformationView informationView = ib.getInfoView();
                                informationView.setTouchable(false);
                                templateView.addView(informationView);
                                informationView.setTextSize(DensityUtils.px2sp(context, (ib.getSizeId() + 1) * 16 * textScale));
                                informationView.setTextTypeId(ib.getTextTypeId());
                                informationView.setTextColorId(ib.getColorId());
                                informationView.setDefaultPosition((float) (width * ib.getLeft()), (float) (height * ib.getTop()));
                                informationView.setText(ib.getMsg());
                            }
                            Log.e("TAG", "dataToView: ");
                            // The table card number names the folder and the model index names the
                            // file; the event posted afterwards carries both.
                            createBitmapFromViewPath(context, templateView, width, height, model + "", devTemplateBean.getTableCard().getNumber());
                        }
                    });
        } else {
            templateView.setBackgroundResource(0);
            List<TemplateInfoBean.InfoBean> list = bean.getList();
            templateView.removeAllViews();

            float textScale = (float) HexUtil.div(width, width, 2);
            for (TemplateInfoBean.InfoBean ib : list) {
                InformationView informationView = ib.getInfoView();
                informationView.setTouchable(false);
                templateView.addView(informationView);
                informationView.setTextSize(DensityUtils.px2sp(context, (ib.getSizeId() + 1) * 16 * textScale));
                informationView.setTextTypeId(ib.getTextTypeId());
                informationView.setTextColorId(ib.getColorId());
                informationView.setDefaultPosition((float) (width * ib.getLeft()), (float) (height * ib.getTop()));
                informationView.setText(ib.getMsg());
            }
            Log.e("TAG", "dataToView: ");
            // This branch also names the folder after the table card number.
            createBitmapFromViewPath(context, templateView, width, height, model + "", devTemplateBean.getTableCard().getNumber());
        }
    }

    /**
     * Measures and draws exactly as createBitmapFromView does; it differs only in where the bitmap
     * is saved and in the event that follows.
     */
    public static void createBitmapFromViewPath(Context context, View v, int width, int height, String num, String tableCode) {
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(1024 * 1024);
        //构建一个成像的位图，将view绘制上去
        if (width > 0 && height > 0) {
            // 新建一个位图
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            // 设置白色背景
            c.drawColor(Color.WHITE);
            // 重新设置布局的大小
            v.layout(0, 0, width, height);
            // 将布局绘制在画布上
            v.draw(c);
            // 清空布局占用的资源
            v.destroyDrawingCache();
            // Saved under tableCode, with num as its name.
            FileUtils.getInstance(context).saveBitmap(bmp, tableCode, "" + num);
            // Posted after saveBitmap returns, with Event_File, the table code and num, so
            // subscribers can find the file; nothing is posted when width or height is 0 or less.
            EventBus.getDefault().post(new EventBean(Constant.Event_File, tableCode, num));
        }
    }
}
