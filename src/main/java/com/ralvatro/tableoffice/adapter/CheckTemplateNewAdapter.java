/*
 * Builds the newer review list of device templates. Items whose device type is 1001 become
 * name-only headers; every other item becomes a card-sized template preview with modify, share,
 * delete, pass and refuse actions. During binding, the share button appears only when the stored
 * user role is not ROLE_PERSON and sharing is enabled. The background is loaded through a Glide
 * target kept on the template view, so a recycled row can cancel its previous load. Text elements
 * from TemplateModel are re-added and scaled to the preview size. Button clicks carry the row
 * position back to the listener inherited from BaseRecyAdapter.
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
import androidx.cardview.widget.CardView;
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
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.model.TemplateModel;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.ralvatro.tableoffice.utils.FileUtils;
import com.ralvatro.tableoffice.utils.HexUtil;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.ralvatro.tableoffice.view.InformationView;
import com.ralvatro.tableoffice.view.TemplateView;

import java.util.List;

public class CheckTemplateNewAdapter extends BaseRecyAdapter<DevTemplateBean> implements View.OnClickListener {

    private Context context;
    private boolean isShowDelete;
    private RecyclerView recyclerView;
    /**
     * A single params object is shared by every bound row; each bind rewrites its bottomMargin.
     */
    private ViewGroup.MarginLayoutParams itemLp;
    private static final int TYPE_HEADER = 1;
    private int templateWidth = 600;
    private int templateHeight = 360;
    /**
     * Only the second constructor and setShowShare set this, so rows built through the first
     * constructor hide the share button.
     */
    private boolean isShowShare;
    private static final int TYPE_CENTER = 2;
    private String size;


    /**
     * 检查页面
     */
    public CheckTemplateNewAdapter(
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
     * Unlike the first constructor, this one adds 20dp left and right margins to the shared row
     * params.
     */
    public CheckTemplateNewAdapter(Context context, RecyclerView recyclerView, List<DevTemplateBean> list, boolean isShowDelete,
                                   int templateWidth, int templateHeight, String size, boolean isShowShare) {
        super(context, list);
        this.context = context;
        this.recyclerView = recyclerView;
        this.isShowDelete = isShowDelete;
        this.size = size;
        itemLp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLp.leftMargin = DensityUtils.dp2px(context, 20);
        itemLp.rightMargin = DensityUtils.dp2px(context, 20);

        this.templateWidth = templateWidth;
        this.templateHeight = templateHeight;
        this.isShowShare = isShowShare;
    }


    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    /**
     * Only rows bound afterwards see the new value; visible rows change only after the adapter is
     * notified.
     */
    public void setShowShare(boolean showShare) {
        isShowShare = showShare;
    }


    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return R.layout.item_check_template_header;
        } else {
            return R.layout.item_check_template_new;
        }
    }

    @Override
    public int getItemViewType(int position, DevTemplateBean devTemplateBean) {
        // The view type is decided by the data alone, so a 1001 item is a header at any position.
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
            LinearLayout tvModify = holder.getView(R.id.tvModify);
            LinearLayout tvDelete = holder.getView(R.id.tvDelete);
            LinearLayout tvShare = holder.getView(R.id.tvShare);
            TextView tvPass = holder.getView(R.id.tvPass);
            TextView tvRefuse = holder.getView(R.id.tvRefuse);
            TextView tvName = holder.getView(R.id.tvName);
            ImageView imgPlaceHolder = holder.getView(R.id.imgPlaceHolder);
            CardView cardView = holder.getView(R.id.cv_center);

            tvName.setText(!TextUtils.isEmpty(itemData.getName()) ? itemData.getName() : "暂无名称");
            // Reads the role saved under "Sp_UserRole" on every bind, falling back to 0 when
            // nothing is stored.
            Integer userRole = (Integer) SPUtils.getInstance(context).get("Sp_UserRole", 0);
            if (userRole != Constant.ROLE_PERSON && isShowShare) {
                tvShare.setVisibility(View.VISIBLE);
            } else {
                tvShare.setVisibility(View.GONE);
            }
            // Rows at the end get an 80dp bottom margin and all others get 5dp. In a grid, an
            // even-sized list also gives it to the second-to-last item: with 4 items, positions 2
            // and 3 get 80dp, while with 3 items only position 2 does.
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
            // Separate params objects are used because the card takes LinearLayout params, while
            // the template and the placeholder share RelativeLayout params of the same size.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(templateWidth, templateHeight);
            template.setLayoutParams(lp);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(templateWidth, templateHeight);
            cardView.setLayoutParams(lp1);

            imgPlaceHolder.setLayoutParams(lp);
            tvModify.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            menu.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
            tvPass.setOnClickListener(this);
            tvRefuse.setOnClickListener(this);
            // Each clickable view keeps its bind-time position, which onClick uses to index
            // getDatas().
            tvModify.setTag(position);
            tvShare.setTag(position);
            menu.setTag(position);
            tvDelete.setTag(position);
            tvPass.setTag(position);
            tvRefuse.setTag(position);

            TemplateModel tm = TemplateModel.getInstance();
            // Only the first built template is used, so initTemplate must return at least one
            // entry.
            List<TemplateInfoBean> tl = tm.initTemplate(context, itemData, 800, 480);
            TemplateInfoBean templateInfoBean = tl.get(0);
            String bgPath = Model.getPath(itemData.getModel(), templateInfoBean);

            Glide.with(context).load(R.drawable.template_loading).into(imgPlaceHolder);
            // The tag holds the Glide target from this view's previous bind. Clearing it cancels
            // that load, so its callback cannot paint the old item's background onto the reused
            // row; the background is also reset so the old image disappears right away.
            Object oldTarget = template.getTag(R.id.template);
            if (oldTarget instanceof SimpleTarget) {
                Glide.with(context).clear((SimpleTarget<?>) oldTarget);
                template.setBackground(null);
            }
            SimpleTarget<Bitmap> bgTarget;
            // A path that is an image file is loaded as the background; any other path falls back
            // to the bundled img_3300g drawable. In both cases the placeholder is cleared once the
            // bitmap is ready.
            if (FileUtils.checkIsImageFile(bgPath)) {
                bgTarget = Glide.with(context).asBitmap().load(bgPath).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        template.setBackground(new BitmapDrawable(resource));
                        imgPlaceHolder.setImageResource(0);
                    }
                });
            } else {
                bgTarget = Glide.with(context).asBitmap().load(R.drawable.img_3300g).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        template.setBackground(new BitmapDrawable(resource));
                        imgPlaceHolder.setImageResource(0);
                    }
                });
            }
            // Stores the new target so that the next bind of this view can cancel it.
            template.setTag(R.id.template, bgTarget);
            List<TemplateInfoBean.InfoBean> infos1 = templateInfoBean.getList();
            // Removes text views left over from the previous bind before adding this item's
            // elements.
            template.removeAllViews();
            int width = (int) Model.getSize(size).get(0);
            // Zoom is the preview width divided by the size's base width; for example, a 600-pixel
            // preview over a base of 800 gives 0.75.
            float zoom = (float) HexUtil.div(templateWidth, width, 2);
            for (TemplateInfoBean.InfoBean infoBean : infos1) {
                InformationView infoView = infoBean.getInfoView();
                infoView.setTouchable(false);
                template.addView(infoView);
                // Text size in pixels is (sizeId + 1) × 16 × zoom, converted to sp; with sizeId 0
                // and zoom 0.75 that is 1 × 16 × 0.75 = 12 px.
                infoView.setTextSize(DensityUtils.px2sp(context, ((infoBean.getSizeId() + 1) * 16 * zoom)));
                infoView.setTextTypeId(infoBean.getTextTypeId());
                infoView.setTextColorId(infoBean.getColorId());
                if (Model.isvp(itemData.getModel())) {
                    infoView.setSingleLine(false);
                }
                // Left and top are multiplied by the preview size; for example, a top of 0.25 on a
                // 360-high preview places the view at y = 90.
                infoView.setDefaultPosition((float) (templateWidth * infoBean.getLeft()), (float) (templateHeight * infoBean.getTop()));
                infoView.setText(infoBean.getMsg());
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Turns the tag set during binding back into a position; nothing happens when no listener
        // is registered.
        int position = (int) v.getTag();
        if (childViewClickListener != null) {
            childViewClickListener.onChildViewClick(v, getDatas().get(position), position);
        }
    }
}
