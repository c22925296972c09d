/*
 * Renders a scaled-down preview of each device template. It builds the template layout for the
 * bean through TemplateModel at 800 by 480 and loads a background image into the TemplateView. It
 * then adds one non-touchable InformationView per text item of the first template, sized and
 * placed from the item's stored size, style, colour and position. The checked bean gets a
 * highlighted background, and iniStatus clears every checked flag so a caller can reset the
 * selection before marking a new one.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.TemplateInfoBean;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.model.TemplateModel;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.view.InformationView;
import com.ralvatro.tableoffice.view.TemplateView;

import java.util.List;

public class HLTemplateAdapter extends BaseRecyAdapter<DevTemplateBean> {
    private Context context;

    public HLTemplateAdapter(Context context, List<DevTemplateBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_hltemplate;
    }

    @Override
    public int getItemViewType(int position, DevTemplateBean devTemplateBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevTemplateBean> data, DevTemplateBean bean, int position, int itemType) {
        TemplateView template = holder.getView(R.id.template);
        RelativeLayout rela = holder.getView(R.id.rela);
        ImageView imgPlaceHolder = holder.getView(R.id.imgPlaceHolder);
        // Recycled rows must set the background both ways; otherwise an unchecked item could keep
        // the highlight of a previously bound checked one.
        if (bean.isCheck()) {
            rela.setBackgroundResource(R.drawable.bg_item);
        } else {
            rela.setBackground(null);
        }
        TemplateModel templateModel = TemplateModel.getInstance();
        // Only the first template returned is shown, so the code needs the list to hold at least
        // one entry.
        List<TemplateInfoBean> templates = templateModel.initTemplate(context, bean, 800, 480);

        // Old info views are removed first because the same TemplateView is reused across rows and
        // would otherwise stack the texts of every item it has shown.
        template.removeAllViews();

        TemplateInfoBean first = templates.get(0);
        //根据是否有生成的背景图判断，获取的url路径为网络路径还是本地路径
        String imgUrl = Model.getPath(bean.getModel(), first);
        //判断url的路径类型为图片路径还是本地路径
        if (FileUtils.checkIsImageFile(imgUrl)) {
            Glide.with(context).asBitmap().load(imgUrl).into(new ViewTarget<TemplateView, Bitmap>(template) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition) {
                    // Once the bitmap is ready it becomes the TemplateView background and the
                    // placeholder image is cleared. onLoadCleared drops the background when Glide
                    // releases the bitmap, so a recycled view keeps no drawable backed by it.
                    template.setBackground(new BitmapDrawable(resource));
                    imgPlaceHolder.setImageResource(0);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    template.setBackground(null);
                }
            });
        } else {
            Glide.with(context).asBitmap().load(R.drawable.img_3300g).into(new ViewTarget<TemplateView, Bitmap>(template) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition) {
                    template.setBackground(new BitmapDrawable(resource));
                    imgPlaceHolder.setImageResource(0);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    template.setBackground(null);
                }
            });
        }
        List<TemplateInfoBean.InfoBean> infos = first.getList();
        for (TemplateInfoBean.InfoBean infoBean : infos) {
            InformationView infoView = infoBean.getInfoView();
            infoView.setTouchable(false);
            template.addView(infoView);
            // Size id maps linearly to text size as (id + 1) * 16 * 0.15, so id 0 gives 2.4 and id
            // 2 gives 7.2.
            infoView.setTextSize((float) ((infoBean.getSizeId() + 1) * 16 * 0.15));
            infoView.setTextTypeId(infoBean.getTextTypeId());
            infoView.setTextColorId(infoBean.getColorId());
            if (Model.isvp(bean.getModel())) {
                //单行居中模式修改
                infoView.setSingleLine(false);
            }
            // Stored left and top are multiplied by 120 dp and 72 dp. These are 0.15 of the 800 by
            // 480 size passed to initTemplate, the same factor used for the text size.
            infoView.setDefaultPosition((float) (DensityUtils.dp2px(context, 120f) * infoBean.getLeft()),
                    (float) (DensityUtils.dp2px(context, 72f) * infoBean.getTop()));
            infoView.setText(infoBean.getMsg());
        }



    }

    /**
     * Changes only the beans and makes no notify call, so the caller must refresh the list for the
     * change to show.
     */
    public void iniStatus() {
        for (DevTemplateBean bean : getDatas()) {
            bean.setCheck(false);
        }
    }
}
