/*
 * Builds the review list of device templates for a RecyclerView. Items whose device type is 1001
 * become header rows that show only the name; every other item becomes a scaled template preview
 * with action buttons. For a preview row, myBindViewHolder asks TemplateModel for the template
 * layout, loads its background through Glide behind a loading placeholder, and re-adds each text
 * element's InformationView scaled to the configured preview size. Each button carries its adapter
 * position as a tag, and onClick turns that tag back into the data item for the listener inherited
 * from BaseRecyAdapter.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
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
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.view.InformationView;
import com.ralvatro.tableoffice.view.TemplateView;

import java.util.List;

public class CheckTemplateAdapter extends BaseRecyAdapter<DevTemplateBean> implements View.OnClickListener {

    private Context context;
    private boolean isShowDelete;
    private RecyclerView recyclerView;
    /**
     * One params object, created in the constructor, is handed to every bound row; only its
     * bottomMargin changes, so it has to be reassigned on each bind.
     */
    private ViewGroup.MarginLayoutParams itemLp;
    private static final int TYPE_HEADER = 1;
    /**
     * Preview size in pixels; both constructors overwrite these defaults with their arguments.
     */
    private int templateWidth = 600;
    private int templateHeight = 360;
    private static final int TYPE_CENTER = 2;
    /**
     * Key passed to Model.getSize, whose first element is the width that the preview width is
     * divided by to get the text zoom.
     */
    private String size = "7.5";

    /**
     * 检查页面
     */
    public CheckTemplateAdapter(
            Context context,
            RecyclerView recyclerView,
            List<DevTemplateBean> list,
            int templateWidth,
            int templateHeight,
            String size) {
        super(context, list);
        this.context = context;
        this.recyclerView = recyclerView;
        this.templateWidth = templateWidth;
        this.templateHeight = templateHeight;
        this.size = size;
        itemLp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same as the first constructor, but also sets the initial delete-button state, which the
     * first constructor leaves false.
     */
    public CheckTemplateAdapter(Context context, RecyclerView recyclerView, List<DevTemplateBean> list, boolean isShowDelete,
                                int templateWidth, int templateHeight, String size) {
        super(context, list);
        this.context = context;
        this.recyclerView = recyclerView;
        this.isShowDelete = isShowDelete;
        itemLp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.templateWidth = templateWidth;
        this.templateHeight = templateHeight;
        this.size = size;
    }


    /**
     * Only rows bound afterwards see the new value, so the caller must notify the adapter to
     * refresh rows already on screen.
     */
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return R.layout.item_check_template_header;
        } else {
            return R.layout.item_check_template;
        }
    }

    @Override
    public int getItemViewType(int position, DevTemplateBean devTemplateBean) {
        // The view type comes from the data alone, so a 1001 item gets the header layout at any
        // position.
        if (devTemplateBean.getDeviceType() == 1001) {
            return TYPE_HEADER;
        } else {
            return TYPE_CENTER;
        }
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevTemplateBean> list, DevTemplateBean itemData, int position, int viewType) {
        if (viewType == TYPE_HEADER) {
            TextView textView = holder.getView(R.id.tv_description);
            textView.setText(itemData.getName());
        } else {
            TemplateView template = holder.getView(R.id.template);
            LinearLayout menu = holder.getView(R.id.menu);
            TextView tvModify = holder.getView(R.id.tvModify);
            TextView tvDelete = holder.getView(R.id.tvDelete);
            TextView tvPass = holder.getView(R.id.tvPass);
            TextView tvRefuse = holder.getView(R.id.tvRefuse);
            TextView tvName = holder.getView(R.id.tvName);
            LinearLayout view = holder.getView(R.id.templateNavi);
            LinearLayout view1 = holder.getView(R.id.reviewNavi);
            ImageView imgPlaceHolder = holder.getView(R.id.imgPlaceHolder);

            tvName.setText(!TextUtils.isEmpty(itemData.getName()) ? itemData.getName() : "暂无名称");
            menu.setBackgroundResource(itemData.isCheck() ? (R.drawable.bg_item) : 0);
            tvDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
            tvModify.setBackgroundResource(isShowDelete ? R.drawable.bg_4783ff_bottom_left_round : R.drawable.bg_4783ff_bottom_round);
            // Rows at the end get an 80dp bottom margin and all others get 5dp. In a grid, an
            // even-sized list also gives it to the second-to-last item: with 6 items, positions 4
            // and 5 get 80dp, while with 5 items only position 4 does.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                if (position == list.size() - 1) {
                    itemLp.bottomMargin = DensityUtils.dp2px(context, 80);
                } else if (list.size() % 2 == 0 && position == list.size() - 2) {//兼容双数时的末尾
                    itemLp.bottomMargin = DensityUtils.dp2px(context, 80);
                } else {
                    itemLp.bottomMargin = DensityUtils.dp2px(context, 5);
                }
            } else {
                if (position == list.size() - 1) {
                    itemLp.bottomMargin = DensityUtils.dp2px(context, 80);
                } else {
                    itemLp.bottomMargin = DensityUtils.dp2px(context, 5);
                }
            }
            holder.itemView.setLayoutParams(itemLp);
            // The template and the placeholder share one size, so the placeholder covers the
            // preview exactly until the background arrives.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(templateWidth, templateHeight);
            template.setLayoutParams(lp);
            imgPlaceHolder.setLayoutParams(lp);
            tvModify.setOnClickListener(this);
            menu.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
            tvPass.setOnClickListener(this);
            tvRefuse.setOnClickListener(this);
            // Positions are stored as tags at bind time and read back in onClick, which indexes
            // getDatas() with them.
            tvModify.setTag(position);
            menu.setTag(position);
            tvDelete.setTag(position);
            tvPass.setTag(position);
            tvRefuse.setTag(position);

            TemplateModel tm = TemplateModel.getInstance();
            // Only the first entry of the built list is used, so initTemplate has to return at
            // least one element.
            List<TemplateInfoBean> tl = tm.initTemplate(context, itemData, 800, 480);
            TemplateInfoBean templateInfoBean = tl.get(0);
            String bgPath = Model.getPath(itemData.getModel(), templateInfoBean);

            Glide.with(context).load(R.drawable.template_loading).into(imgPlaceHolder);
            // Clears the previous item's background so that a reused row does not show it while
            // the new one loads.
            template.setBackground(null);
            // Records which background path this view currently expects. The Glide callback
            // compares against it because a recycled row may be rebound to another item before an
            // earlier load finishes; without the check, the old image would land on the new row.
            template.setTag(R.id.template, bgPath);
            if (FileUtils.checkIsImageFile(bgPath)) {
                Glide.with(context).asBitmap().load(bgPath).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (!bgPath.equals(template.getTag(R.id.template))) {
                            return;
                        }
                        template.setBackground(new BitmapDrawable(resource));
                        imgPlaceHolder.setImageResource(0);
                    }
                });
            } else {
                // There is no image file to load, so the placeholder is cleared at once and the
                // preview stays without a background.
                imgPlaceHolder.setImageResource(0);
            }
            List<TemplateInfoBean.InfoBean> infos1 = templateInfoBean.getList();
            // Drops the text views from the previous bind before the current item's elements are
            // added.
            template.removeAllViews();
            int width = (int) Model.getSize(size).get(0);
            // Zoom is the preview width divided by the base width through HexUtil.div; for
            // example, a 600-pixel preview over a base of 800 gives 0.75.
            float zoom = (float) HexUtil.div(templateWidth, width, 2);
            for (TemplateInfoBean.InfoBean infoBean : infos1) {
                InformationView infoView = infoBean.getInfoView();
                infoView.setTouchable(false);
                template.addView(infoView);
                // Text size in pixels is (sizeId + 1) × 16 × zoom, then converted to sp; with
                // sizeId 1 and zoom 0.75 that is 2 × 16 × 0.75 = 24 px.
                infoView.setTextSize(DensityUtils.px2sp(context, ((infoBean.getSizeId() + 1) * 16 * zoom)));
                infoView.setTextTypeId(infoBean.getTextTypeId());
                infoView.setTextColorId(infoBean.getColorId());
                // Text may wrap across lines only for models matched by Model.isvp; other models
                // leave the view's line mode as it was.
                if (Model.isvp(itemData.getModel())) {
                    infoView.setSingleLine(false);
                }
                // Left and top are multiplied by the preview size; for example, a left of 0.5 on a
                // 600-wide preview places the view at x = 300.
                infoView.setDefaultPosition((float) (templateWidth * infoBean.getLeft()), (float) (templateHeight * infoBean.getTop()));
                infoView.setText(infoBean.getMsg());
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Reads back the position tag set during binding; clicks are ignored when no listener is
        // registered.
        int position = (int) v.getTag();
        if (childViewClickListener != null) {
            childViewClickListener.onChildViewClick(v, getDatas().get(position), position);
        }
    }
}
