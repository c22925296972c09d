/*
 * Binds each name-list row to one NameListBean.ListBean, showing its name, table-card count, share
 * state, projection mode and the enabled look of the add, query and refresh buttons. The bean's
 * own type decides which swipe-menu buttons show. Its refresh and check flags drive the refresh
 * animation and the button states. Every clickable child is tagged with the row position and
 * routed to onClick, which passes the view, bean and position to the child-view listener when one
 * is set.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.NameListBean;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class NameListAdapter extends BaseRecyAdapter<NameListBean.ListBean> implements View.OnClickListener {
    private Context context;
    private int type;//type = 0 包括删除、共享都不存在，包括删除、共享都不存在，type = 1 不包括删除、包括共享，type = 2不包括共享、包括删除

    public final static int GONE_TYPE = 0;
    public final static int GONE_DELETE_TYPE = 1;
    public final static int GONE_SHARE_TYPE = 2;
    public final static int VISIBLE_TYPE = 3;



    public NameListAdapter(Context context, List<NameListBean.ListBean> mDatas) {
        super(context, mDatas);
        this.context = context;
    }

    public NameListAdapter(Context context, List<NameListBean.ListBean> mDatas, int type) {
        super(context, mDatas);
        this.context = context;
        this.type = type;
    }


    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_namelist;
    }

    @Override
    public int getItemViewType(int position, NameListBean.ListBean bean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder viewHolder, List<NameListBean.ListBean> mDatas, NameListBean.ListBean bean, int pos, int type) {
        viewHolder.setText(R.id.tvName, bean.getNameListName());
        viewHolder.setText(R.id.tvNumber, "桌牌数量：" + bean.getAllCount());
        TextView tvShared = viewHolder.getView(R.id.tvShare);
        TextView tvState = viewHolder.getView(R.id.tvState);
        TextView tvDelete = viewHolder.getView(R.id.tvDelete);
        SwipeMenuLayout rlRoot = viewHolder.getView(R.id.menu);
        ImageView iv_refresh = viewHolder.getView(R.id.iv_refresh);
        ImageView iv_add = viewHolder.getView(R.id.iv_add);
        ImageView iv_query = viewHolder.getView(R.id.iv_query);
        LinearLayout ll_refresh = viewHolder.getView(R.id.ll_refresh);
        LinearLayout ll_add = viewHolder.getView(R.id.ll_add);
        LinearLayout ll_query = viewHolder.getView(R.id.ll_query);
        FrameLayout fl_refresh = viewHolder.getView(R.id.fl_refresh);

        // Rows are recycled, so the animation is cleared when the flag is off; otherwise a reused
        // row would keep spinning from an earlier bean.
        if (bean.isRefresh()) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.refresh_rotate);
            iv_refresh.startAnimation(animation);
        } else {
            iv_refresh.clearAnimation();
        }

        // GONE_TYPE only turns swiping off and leaves the two menu buttons as they are. A value
        // outside 0 to 3 matches no branch and changes nothing in the menu.
        if (bean.getType() == GONE_TYPE) {
            rlRoot.setSwipeEnable(false);
        } else if (bean.getType() == GONE_DELETE_TYPE) {
            rlRoot.setSwipeEnable(true);
            tvDelete.setVisibility(View.GONE);
            tvShared.setVisibility(View.VISIBLE);
        } else if (bean.getType() == GONE_SHARE_TYPE) {
            rlRoot.setSwipeEnable(true);
            tvShared.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
        } else if (bean.getType() == VISIBLE_TYPE) {
            tvDelete.setVisibility(View.VISIBLE);
            tvShared.setVisibility(View.VISIBLE);
            rlRoot.setSwipeEnable(true);
        }

        // A shared bean shows the state label and turns the share button into a cancel button.
        // Otherwise the label is hidden and the button offers sharing.
        if (bean.isShared()) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText("共享场景");
            tvShared.setText("取消");
        } else {
            tvShared.setText("共享");
            tvState.setVisibility(View.GONE);
        }

        // Unchecked rows disable the add and query buttons and swap in the inactive icons, so taps
        // on them never reach onClick.
        if (!bean.isCheck()) {
            ll_add.setEnabled(false);
            ll_query.setEnabled(false);
            iv_add.setBackgroundResource(R.drawable.icon_applay_new_n);
            iv_query.setBackgroundResource(R.drawable.icon_query_new_n);
        } else {
            ll_add.setEnabled(true);
            ll_query.setEnabled(true);
            iv_add.setBackgroundResource(R.drawable.icon_applay_new);
            iv_query.setBackgroundResource(R.drawable.icon_query_new_d);
        }

        // With the refresh flag off, the row shows the inactive frame, hides the spinning icon and
        // disables the refresh button.
        if (!bean.isRefresh()) {
            fl_refresh.setBackgroundResource(R.drawable.icon_refresh_new_n);
            iv_refresh.setVisibility(View.GONE);
            ll_refresh.setEnabled(false);
        } else {
            fl_refresh.setBackgroundResource(R.drawable.icon_refresh_bg);
            iv_refresh.setVisibility(View.VISIBLE);
            ll_refresh.setEnabled(true);
        }

        // Only a value of exactly 1 means image mode; 0, 2 or any other value shows text mode.
        if (bean.getIsNewSendImage() != 1) {
            viewHolder.setText(R.id.tvType, "投屏模式：文字模式");
        } else {
            viewHolder.setText(R.id.tvType, "投屏模式：图像模式");
        }


        // A new params object replaces the item's layout on each bind. The last row gets 5dp top
        // and 80dp bottom, the first row gets 10dp top, and other rows get 5dp top and 5dp bottom.
        // In a one-item list, position 0 is also the last, so the last-row rule wins and the top
        // margin is 5dp.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (pos == mDatas.size() - 1) {
            lp.bottomMargin = DensityUtils.dp2px(context, 80);
            lp.topMargin = DensityUtils.dp2px(context, 5);
        } else {
            if (pos == 0) {
                lp.topMargin = DensityUtils.dp2px(context, 10);
            } else {
                lp.topMargin = DensityUtils.dp2px(context, 5);
            }
            lp.bottomMargin = DensityUtils.dp2px(context, 5);
        }
        lp.leftMargin = DensityUtils.dp2px(context, 5);
        lp.rightMargin = DensityUtils.dp2px(context, 5);
        viewHolder.itemView.setLayoutParams(lp);

        // tvShare is the same view as tvShared above, looked up again by the same id.
        RelativeLayout itemView = viewHolder.getView(R.id.itemView);
        TextView tvShare = viewHolder.getView(R.id.tvShare);
        itemView.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        ll_query.setOnClickListener(this);
        ll_refresh.setOnClickListener(this);
        // Positions are rewritten on every bind because recycled views move between positions, and
        // the single onClick reads them back.
        itemView.setTag(pos);
        tvDelete.setTag(pos);
        tvShare.setTag(pos);
        ll_add.setTag(pos);
        ll_query.setTag(pos);
        ll_refresh.setTag(pos);
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed as an int, so it must have been set during binding. The size check
        // drops a click whose position is no longer inside the list.
        int pos = (int) v.getTag();
        if (childViewClickListener != null && getDatas().size() > pos) {
            childViewClickListener.onChildViewClick(v, getDatas().get(pos), pos);
        }
    }

    /**
     * Sets a flag held by the adapter; the binding reads the refresh state from each bean instead.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
    private boolean isShowState;
    private boolean isRefresh = false;
}
