/*
 * Binds one row per device in a query result: a 1-based index, the device name, and up to three
 * status icons. The icon count and images come from the pair of the item's send count and state.
 * The three ImageViews work as a small progress strip. Earlier slots show a finished icon, and the
 * slot for the current send shows a Glide-loaded loading animation, a second status icon or a
 * finished icon, depending on the state. Because rows are recycled, each bind clears pending Glide
 * loads before the branches below set images and visibility.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.DevQueryBean;

import java.util.List;

/**
 * 描述： 容纳设备状态的适配器
 */
public class DevQueryAdapter extends BaseRecyAdapter<DevQueryBean.LuojiBean> {
    /**
     * Context used for the Glide calls in the bind method; it is the same context passed to the
     * base adapter.
     */
    Context context;

    public DevQueryAdapter(Context context, List<DevQueryBean.LuojiBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.dialog_item_dev;
    }

    @Override
    public int getItemViewType(int position, DevQueryBean.LuojiBean listBean) {
        // Every row uses the single layout, so one view type is reported for all positions.
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevQueryBean.LuojiBean> data, DevQueryBean.LuojiBean listBean, int position, int itemType) {
        // Position is 0-based, so the first row shows 1.
        holder.setText(R.id.tvPosition, position + 1 + "");
        holder.setText(R.id.tvName, listBean.getName());
        ImageView tvStatus = holder.getView(R.id.ivStatus);
        ImageView tvStatus2 = holder.getView(R.id.ivStatus2);
        ImageView tvStatus3 = holder.getView(R.id.ivStatus3);
        // Clearing cancels any Glide request still attached to a recycled view. Without it, an
        // animation started for an earlier item could finish after this bind and overwrite the
        // icon set by setImageResource below.
        Glide.with(context).clear(tvStatus);
        Glide.with(context).clear(tvStatus2);
        Glide.with(context).clear(tvStatus3);
        LinearLayout ll_status = holder.getView(R.id.ll_status);

        // Send count chooses how many icon slots are shown: 0 and 1 show one slot, 2 shows two and
        // 3 shows all three.
        int order = listBean.getSendCount();
        int status = listBean.getState();


        // Only sendCount 0 to 3 paired with state 0, -1, 1 or 2 is handled. Any other pair, such
        // as state 3, leaves the three icons as they were.
        if ((order == 0 && status == 0)) {
            // With state 0, counts 0 and 1 render the same: only the first slot, showing the
            // loading animation.
            Glide.with(context).load(R.drawable.icon_loading).into(tvStatus);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.GONE);
            tvStatus3.setVisibility(View.GONE);
        }
        if ((order == 1 && status == 0)) {
            Glide.with(context).load(R.drawable.icon_loading).into(tvStatus);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.GONE);
            tvStatus3.setVisibility(View.GONE);
        }
        if ((order == 2 && status == 0)) {
            // Example: send count 2 with state 0 shows the first slot as icon_status1 and the
            // second as the animated loading icon, with the third hidden.
            tvStatus.setImageResource(R.drawable.icon_status1);
            Glide.with(context).load(R.drawable.icon_loading).into(tvStatus2);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.VISIBLE);
            tvStatus3.setVisibility(View.GONE);
        }
        if ((order == 3 && status == 0)) {
            tvStatus.setImageResource(R.drawable.icon_status1);
            tvStatus2.setImageResource(R.drawable.icon_status1);
            Glide.with(context).load(R.drawable.icon_loading).into(tvStatus3);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.VISIBLE);
            tvStatus3.setVisibility(View.VISIBLE);
        }


        // State -1 fills every visible slot with icon_status1 and starts no loading animation;
        // state 2 below produces the same output.
        if (((order == 0 || order == 1) && status == -1)) {
            tvStatus.setImageResource(R.drawable.icon_status1);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.GONE);
            tvStatus3.setVisibility(View.GONE);
        }
        if ((order == 2 && status == -1)) {
            tvStatus.setImageResource(R.drawable.icon_status1);
            tvStatus2.setImageResource(R.drawable.icon_status1);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.VISIBLE);
            tvStatus3.setVisibility(View.GONE);
        }
        if ((order == 3 && status == -1)) {
            tvStatus.setImageResource(R.drawable.icon_status1);
            tvStatus2.setImageResource(R.drawable.icon_status1);
            tvStatus3.setImageResource(R.drawable.icon_status1);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.VISIBLE);
            tvStatus3.setVisibility(View.VISIBLE);
        }


        if ((order == 0 && status == 1)) {
            // State 1 puts icon_status2 in the last visible slot, with any earlier slots as
            // icon_status1; for count 3 that gives status1, status1, status2.
            tvStatus.setImageResource(R.drawable.icon_status2);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.GONE);
            tvStatus3.setVisibility(View.GONE);
        }
        if ((order == 1 && status == 1)) {
            tvStatus.setImageResource(R.drawable.icon_status2);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.GONE);
            tvStatus3.setVisibility(View.GONE);
        }
        if ((order == 2 && status == 1)) {
            tvStatus.setImageResource(R.drawable.icon_status1);
            tvStatus2.setImageResource(R.drawable.icon_status2);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.VISIBLE);
            tvStatus3.setVisibility(View.GONE);
        }
        if ((order == 3 && status == 1)) {
            tvStatus.setImageResource(R.drawable.icon_status1);
            tvStatus2.setImageResource(R.drawable.icon_status1);
            tvStatus3.setImageResource(R.drawable.icon_status2);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.VISIBLE);
            tvStatus3.setVisibility(View.VISIBLE);
        }

        // State 2 yields the same icons as state -1 for each send count.
        if (((order == 0 || order == 1) && status == 2)) {
            tvStatus.setImageResource(R.drawable.icon_status1);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.GONE);
            tvStatus3.setVisibility(View.GONE);
        }
        if ((order == 2 && status == 2)) {
            tvStatus.setImageResource(R.drawable.icon_status1);
            tvStatus2.setImageResource(R.drawable.icon_status1);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.VISIBLE);
            tvStatus3.setVisibility(View.GONE);
        }
        if ((order == 3 && status == 2)) {
            tvStatus.setImageResource(R.drawable.icon_status1);
            tvStatus2.setImageResource(R.drawable.icon_status1);
            tvStatus3.setImageResource(R.drawable.icon_status1);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus2.setVisibility(View.VISIBLE);
            tvStatus3.setVisibility(View.VISIBLE);
        }


    }
}
