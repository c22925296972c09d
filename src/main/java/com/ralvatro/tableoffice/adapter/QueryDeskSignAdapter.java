/*
 * Binds table cards during a send with up to three status icons, one for each attempt counted in
 * sendCount. Each bind first clears Glide loads and hides all three icons, and then at most one if
 * block matches, since each block tests a different pair of count and flags. Earlier attempts show
 * status1. The latest attempt shows the loading image while sending, status2 on success, or
 * status1 on failure.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.QueryBean;

import java.util.List;

public class QueryDeskSignAdapter extends BaseRecyAdapter<QueryBean.TableCardsBean> implements View.OnClickListener {
    Context context;

    public QueryDeskSignAdapter(Context context, List<QueryBean.TableCardsBean> mDatas) {
        super(context, mDatas);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_query_tabcard_layout;
    }

    @Override
    public int getItemViewType(int position, QueryBean.TableCardsBean deskSignBean) {
        return 0;
    }

    /**
     * The id is the position, so an item's id changes when items before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void myBindViewHolder(ViewHolder viewHolder, List<QueryBean.TableCardsBean> mDatas, QueryBean.TableCardsBean bean, int pos, int type) {
        // The list number shown is 1-based.
        viewHolder.setText(R.id.tvPosition, "" + (pos + 1));
        viewHolder.setText(R.id.tvName, bean.getName());
        ImageView ivStatus = viewHolder.getView(R.id.ivStatus);
        ImageView ivStatus2 = viewHolder.getView(R.id.ivStatus2);
        ImageView ivStatus3 = viewHolder.getView(R.id.ivStatus3);
        // Clearing cancels any loading animation left from a recycled row so it cannot replace a
        // static icon set below. Hiding all three icons means an unmatched case shows nothing.
        Glide.with(context).clear(ivStatus);
        Glide.with(context).clear(ivStatus2);
        Glide.with(context).clear(ivStatus3);
        ivStatus.setVisibility(View.GONE);
        ivStatus2.setVisibility(View.GONE);
        ivStatus3.setVisibility(View.GONE);

        int sendCount = bean.getSendCount();
        boolean isSending = bean.isSending();
        boolean isSuccess = bean.isSuccess();
        // Counts 0 and 1 look the same while sending: a single loading icon.
        if (sendCount == 0 && isSending) {
            Glide.with(context).load(R.drawable.icon_loading).into(ivStatus);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.GONE);
            ivStatus3.setVisibility(View.GONE);
        }

        if (sendCount == 1 && isSending) {
            Glide.with(context).load(R.drawable.icon_loading).into(ivStatus);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.GONE);
            ivStatus3.setVisibility(View.GONE);
        }

        // For example, count 2 while sending shows status1 for the first attempt and loading in
        // the second slot.
        if (sendCount == 2 && isSending) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            Glide.with(context).load(R.drawable.icon_loading).into(ivStatus2);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.VISIBLE);
            ivStatus3.setVisibility(View.GONE);
        }

        // Count 3 while sending shows two status1 icons and loading in the third slot.
        if (sendCount == 3 && isSending) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus2.setImageResource(R.drawable.icon_status1);
            Glide.with(context).load(R.drawable.icon_loading).into(ivStatus3);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.VISIBLE);
            ivStatus3.setVisibility(View.VISIBLE);
        }

        // Success puts status2 where the loading image would be, so count 1 gives a single status2
        // icon.
        if (sendCount == 1 && !isSending && isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status2);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.GONE);
            ivStatus3.setVisibility(View.GONE);
        }

        if (sendCount == 2 && !isSending && isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus2.setImageResource(R.drawable.icon_status2);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.VISIBLE);
            ivStatus3.setVisibility(View.GONE);
        }

        if (sendCount == 3 && !isSending && isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus2.setImageResource(R.drawable.icon_status1);
            ivStatus3.setImageResource(R.drawable.icon_status2);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.VISIBLE);
            ivStatus3.setVisibility(View.VISIBLE);
        }

        // Failure shows status1 in every slot up to the count; for example, count 2 shows two
        // status1 icons.
        if (sendCount == 1 && !isSending && !isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.GONE);
            ivStatus3.setVisibility(View.GONE);
        }

        if (sendCount == 2 && !isSending && !isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus2.setImageResource(R.drawable.icon_status1);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.VISIBLE);
            ivStatus3.setVisibility(View.GONE);
        }

        // Count 3 that failed shows three status1 icons. Count 0 when not sending, or any count
        // above 3, matches no branch and shows no icons.
        if (sendCount == 3 && !isSending && !isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus2.setImageResource(R.drawable.icon_status1);
            ivStatus3.setImageResource(R.drawable.icon_status1);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.VISIBLE);
            ivStatus3.setVisibility(View.VISIBLE);
        }
    }
}
