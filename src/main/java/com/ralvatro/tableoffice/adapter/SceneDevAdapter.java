/*
 * Binds each device row: the device number and name, a fixed type label, a colored step badge, a
 * delete action shown or hidden by role, creator and sharing, and previews of card side A and, for
 * non-single models, side B. The type field picks the preview mode: 1 loads the card images into
 * ImageViews through Glide, and any other value rebuilds a TemplateView from the template list
 * that TemplateModel builds for the card style. The width, height and placeholder fields are
 * shared by all rows and overwritten on every bind, so they only hold values for the row being
 * bound. Taps on either card or on delete reach onClick, which reads the row position from the
 * view tag and passes that row's item to childViewClickListener.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.TemplateInfoBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.model.TemplateModel;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.view.InformationView;
import com.ralvatro.tableoffice.view.TemplateView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.io.File;
import java.util.List;

public class SceneDevAdapter extends BaseRecyAdapter<DevBean.ListBean> {
    private Context context;
    /**
     * Preview mode: 1 means image previews and any other value means template previews;
     * myBindViewHolder also copies it into each item with setIsNewSendImage.
     */
    int type;
    /**
     * Pixel size of the card that setPreview passes to TemplateModel.initTemplate; both preview
     * methods reset it for each row from the size string: 400x300 for "4.2", 960x640 for "10.2",
     * otherwise 800x480.
     */
    int width=800;
    int height=480;
    /**
     * Reassigned to the current holder's views on every bind and read at once by setImgPreview;
     * the Glide callbacks keep their own local copy, so a later bind does not redirect a pending
     * load.
     */
    private ImageView imgPlaceHolderLeft;//卡片A图加载占位
    private ImageView imgPlaceHolderRight;//卡片B图加载占位
    private int userRole;
    /**
     * When true, delete is hidden on every row whatever the role; read only during binding.
     */
    private boolean isShared;
    public SceneDevAdapter(Context context, List<DevBean.ListBean> list,int type) {
        super(context, list);
        this.context=context;
        this.type=type;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_dev_layout;
    }

    @Override
    public int getItemViewType(int position, DevBean.ListBean devBean) {
        return 0;
    }


    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public void myBindViewHolder(final ViewHolder holder, List<DevBean.ListBean> list, final DevBean.ListBean itemData, final int position, int viewType) {
        // Read from SPUtils on every bind, with defaults "" and 0.
        String userName= (String)SPUtils.getInstance(context).get("sp_username","");
        userRole= (int)SPUtils.getInstance(context).get("Sp_UserRole",0);
        TextView tv_id= holder.getView(R.id.tvId);
        TextView tv_name= holder.getView(R.id.tvName);
        TextView tv_model= holder.getView(R.id.tvModel);
        TextView tv_delete= holder.getView(R.id.tvDelete);
        TemplateView tv_left= holder.getView(R.id.preViewLeft);
        TemplateView tv_right= holder.getView(R.id.preViewRight);
        SwipeMenuLayout menu=holder.getView(R.id.menu);
        CardView cardLeft=holder.getView(R.id.cardLeft);
        CardView cardRight=holder.getView(R.id.cardRight);
        LinearLayout ll_right=holder.getView(R.id.ll_right);
        final ImageView iv_left=holder.getView(R.id.iv_left);
        final ImageView iv_right=holder.getView(R.id.iv_right);
        imgPlaceHolderLeft=holder.getView(R.id.imgPlaceHolderLeft);
        imgPlaceHolderRight=holder.getView(R.id.imgPlaceHolderRight);
        TextView tvStep= holder.getView(R.id.tvStep);
        tv_id.setText("OID:"+itemData.getNumber());
        tv_name.setText("名称:"+itemData.getName());
        tv_model.setText("类型:"+"蓝牙桌牌");
        // Binding writes the adapter mode into the data item itself.
        itemData.setIsNewSendImage(type);
        int index=position+1;
        if (position == 1) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_b399ff);
        } else if (position == 2) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_6cc7ff);
        } else if (position == 3) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_ffb823);
        }

        // index = position + 1 cycles three badge colors, and every index of 1 or more matches
        // exactly one branch: index 1, 4, 7 get b399ff, index 2, 5 get 6cc7ff, and index 3, 6 get
        // ffb823. For example, position 4 gives index 5, and (5 - 2) % 3 == 0 selects 6cc7ff.
        if ((index - 1) % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_b399ff);
        } else if ((index - 2) % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_6cc7ff);
        } else if ((index) % 3 == 0) {
            tvStep.setBackgroundResource(R.drawable.bg_dev_ffb823);
        }
        // Single-model devices have no B side, so the right column is hidden.
        if(Model.isSingle(itemData.getModel())){
            ll_right.setVisibility(View.GONE);
        }else{
            ll_right.setVisibility(View.VISIBLE);
        }
        // An employee sees delete only on devices whose creator matches the stored user name;
        // every other role always sees it.
        if(userRole==Constant.ROLE_EMPLOYEE&&!userName.equals(itemData.getCreator())){
            tv_delete.setVisibility(View.GONE);
        }else{
            tv_delete.setVisibility(View.VISIBLE);
        }
        // Applied after the role check so that sharing overrides it.
        if (isShared) {//是共享设备
            tv_delete.setVisibility(View.GONE);//不可删除
        }
        menu.setSwipeEnable(true);
        // Positions are stored in the tags again on every bind, so a recycled view reports the row
        // it currently shows when onClick reads the tag.
        cardLeft.setTag(position);
        cardRight.setTag(position);
        tv_delete.setTag(position);
        cardLeft.setOnClickListener(this);
        cardRight.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // Image mode shows the ImageViews and placeholders and hides the template views; the other
        // branch leaves visibility unchanged.
        if(type==1){
            tv_left.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
            imgPlaceHolderLeft.setVisibility(View.VISIBLE);
            imgPlaceHolderRight.setVisibility(View.VISIBLE);
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            setImgPreview(iv_left,0,itemData);
            setImgPreview(iv_right,1,itemData);
        }else{
            setPreview(tv_left,0,itemData);
            setPreview(tv_right,1,itemData);
        }
    }
    //加载图片
    private void setImgPreview(final ImageView imageView,int index, DevBean.ListBean itemData){
        String size=itemData.getSize();
        ViewGroup.LayoutParams params=imageView.getLayoutParams();
        if("4.2".equals(size)){
            width=400;
            height=300;
            params.width=HexUtil.dp2px(context, 100);
            params.height=HexUtil.dp2px(context, 75);
        }else if("10.2".equals(size)){
            width=960;
            height=640;
            params.width=HexUtil.dp2px(context, 150);
            params.height=HexUtil.dp2px(context, 100);
        }else{
            width=800;
            height=480;
            params.width=HexUtil.dp2px(context, 120);
            params.height=HexUtil.dp2px(context, 72);
        }
        imageView.setLayoutParams(params);
        // A new token is stored under the R.id.iv_left key on each bind. The callbacks compare it
        // by identity, so a bitmap that arrives after the view was bound to another row is
        // dropped.
        final Object token=new Object();
        imageView.setTag(R.id.iv_left,token);
        if(itemData.getCardStyle()!=null){
            if(index==0){
                if(itemData.getCardStyle().getAImageUrl().contains("http")){
                    imgPlaceHolderLeft.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.template_loading).into(imgPlaceHolderLeft);
                    final ImageView placeHolder=imgPlaceHolderLeft;
                    Glide.with(context).asBitmap().load(itemData.getCardStyle().getAImageUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if(imageView.getTag(R.id.iv_left)!=token){
                                return;
                            }
                            // The bitmap goes in as the background; the loading animation is then
                            // cleared from the placeholder along with its background.
                            imageView.setBackground(new BitmapDrawable(resource));
                            Glide.with(context).clear(placeHolder);
                            placeHolder.setBackgroundResource(0);
                        }
                    });
                }else{
                    // A local file is set as the image source at once, without the loading
                    // placeholder.
                    imageView.setImageURI(Uri.fromFile(new File(itemData.getCardStyle().getAImageUrl())));
                }
            }else{
                if(itemData.getCardStyle().getBImageUrl().contains("http")){
                    imgPlaceHolderRight.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.template_loading).into(imgPlaceHolderRight);
                    final ImageView placeHolder=imgPlaceHolderRight;
                    Glide.with(context).asBitmap().load(itemData.getCardStyle().getBImageUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if(imageView.getTag(R.id.iv_left)!=token){
                                return;
                            }
                            imageView.setBackground(new BitmapDrawable(resource));
                            Glide.with(context).clear(placeHolder);
                            placeHolder.setBackgroundResource(0);
                        }
                    });
                }else{
                    imageView.setImageURI(Uri.fromFile(new File(itemData.getCardStyle().getBImageUrl())));
                }
            }
        }else{
            // With no card style, both placeholders of the row are hidden, whichever index was
            // passed.
            imgPlaceHolderLeft.setVisibility(View.GONE);
            imgPlaceHolderLeft.setBackgroundResource(0);
            imgPlaceHolderRight.setVisibility(View.GONE);
            imgPlaceHolderRight.setBackgroundResource(0);
            imageView.setBackgroundResource(0);
        }
    }
    //加载控件自定义预览
    private void setPreview(final TemplateView template,int index, DevBean.ListBean itemData){
        String size=itemData.getSize();
        ViewGroup.LayoutParams params=template.getLayoutParams();
        final Object token=new Object();
        // Token under the R.id.preViewLeft key; both Glide callbacks below drop the bitmap if the
        // view has since been bound to another row.
        template.setTag(R.id.preViewLeft,token);
        if("4.2".equals(size)){
            width=400;
            height=300;
            params.width=HexUtil.dp2px(context, 100);
            params.height=HexUtil.dp2px(context, 75);
        }else if("10.2".equals(size)){
            width=960;
            height=640;
            params.width=HexUtil.dp2px(context, 150);
            params.height=HexUtil.dp2px(context, 100);
        }else{
            width=800;
            height=480;
            params.width=HexUtil.dp2px(context, 120);
            params.height=HexUtil.dp2px(context, 72);
        }
        if(itemData.getCardStyle()!=null){
            TemplateModel mTemplateModel= TemplateModel.getInstance();
            List<TemplateInfoBean> templates= mTemplateModel.initTemplate(context,itemData.getCardStyle(),width, height);
            TemplateInfoBean bean=templates.get(index);
            // Memory and disk caches are skipped, so a file rewritten at the same path shows its
            // new content on the next bind.
            RequestOptions options = new RequestOptions().fitCenter().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            if(bean!=null){
                String bgPath = Model.getPath2(itemData.getModel(),bean);
                if(FileUtils.checkIsImageFile(bgPath)){
                    Glide.with(context)
                            .asBitmap()
                            .apply(options)
                            .load(bgPath)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if(template.getTag(R.id.preViewLeft)!=token){
                                        return;
                                    }
                                    template.setBackground(new BitmapDrawable(resource));
                                }
                            });
                }else{
                    Glide.with(context)
                            .asBitmap()
                            .apply(options)
                            .load(R.drawable.img_3300g)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if(template.getTag(R.id.preViewLeft)!=token){
                                        return;
                                    }
                                    template.setBackground(new BitmapDrawable(resource));
                                }
                            });
                }
                // Clears the children first so a recycled TemplateView keeps no fields from the
                // previous row.
                template.removeAllViews();
                List<TemplateInfoBean.InfoBean> infos=bean.getList();
                for(TemplateInfoBean.InfoBean infoBean:infos){
                    final InformationView informationView = infoBean.getInfoView();
                    informationView.setTouchable(false);
                    template.addView(informationView);
                    // Text size is (sizeId + 1) * 16 * 0.15; for example, sizeId 2 gives 3 * 16 *
                    // 0.15 = 7.2.
                    informationView.setTextSize((float) (((infoBean.getSizeId() + 1) * 16) * 0.15));
                    informationView.setTextTypeId(infoBean.getTextTypeId());
                    informationView.setTextColorId(infoBean.getColorId());
                    // Models that match isvp allow text to wrap over several lines.
                    if (Model.isvp(itemData.getModel())) {
                        informationView.setSingleLine(false);
                    }
                    // Same preview box in dp as above; getLeft and getTop scale it. For example,
                    // left 0.5 on a "4.2" card gives half of dp2px(100) as the x position.
                    int defaultX = 120;
                    int defaultY = 72;
                    if ("4.2".equals(itemData.getSize())) {
                        defaultX = 100;
                        defaultY = 75;
                    } else if ("10.2".equals(itemData.getSize())) {
                        defaultX = 150;
                        defaultY = 100;
                    }
                    informationView.setDefaultPosition((float) (DensityUtils.dp2px(context, defaultX) * infoBean.getLeft()),(float) (DensityUtils.dp2px(context, defaultY) * infoBean.getTop()));
                    informationView.setText(infoBean.getMsg());
                }
            }
        }else{
            // No card style: the preview is emptied and loses its background.
            template.removeAllViews();
            template.setBackgroundResource(0);
        }
    }
    @Override
    public void onClick(View view) {
        // The position comes from the tag set in myBindViewHolder. All three ids take the same
        // path, so the listener uses the view's id to tell a card tap from a delete.
        int position=(int)view.getTag();
        switch (view.getId()){
            case R.id.cardLeft:
            case R.id.cardRight:
            case R.id.tvDelete:
                if (childViewClickListener != null) {
                    childViewClickListener.onChildViewClick(view, getDatas().get(position), position);
                }
                break;
        }
    }

    /**
     * Only rows bound after this call use the new value; rows already on screen change once they
     * are bound again.
     */
    public void setIsShared(boolean isShared) {
        this.isShared=isShared;
    }
}
