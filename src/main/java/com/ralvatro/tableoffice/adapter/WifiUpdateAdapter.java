/*
 * Binds one row per WifiUpdateBean into the dialog_item_dev layout, showing a 1-based position,
 * the name and up to three status icons. The icons come from the bean's send count, success flag
 * and sending flag. Every row uses the same view type and layout. The binder sets both image and
 * visibility for each case it handles, because a recycled row still holds the icons of whatever
 * item it showed before.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.WifiUpdateBean;

import java.util.List;

//wifi更新适配器
public class WifiUpdateAdapter extends BaseRecyAdapter<WifiUpdateBean> {
    Context context;
    /**
     * The list goes to the base adapter; the context is also kept on this adapter.
     */
    public WifiUpdateAdapter(Context context, List<WifiUpdateBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.dialog_item_dev;
    }

    /**
     * Every row returns type 0, so layoutId never needs to look at viewType.
     */
    @Override
    public int getItemViewType(int position, WifiUpdateBean infoBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<WifiUpdateBean> list, WifiUpdateBean infoBean, int pos, int viewType) {
        // Evaluation runs left to right, so pos+1 is integer addition before the string
        // concatenation: pos 4 gives "5", not "41".
        holder.setText(R.id.tvPosition,pos+1+"");
        holder.setText(R.id.tvName,infoBean.getName());
        ImageView ivStatus = holder.getView(R.id.ivStatus);
        ImageView ivStatus2 = holder.getView(R.id.ivStatus2);
        ImageView ivStatus3 = holder.getView(R.id.ivStatus3);

        int sendCount = infoBean.getSendCount();
        boolean isSending = infoBean.isSending();
        boolean isSuccess = infoBean.isSuccess();

        // The three success branches ignore isSending; the last shown slot gets icon_status2 and
        // the earlier slots get icon_status1. For example, sendCount 2 with success shows
        // icon_status1 then icon_status2, with the third slot gone.
        if (sendCount==1 && isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status2);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.GONE);
            ivStatus3.setVisibility(View.GONE);
        }
        if (sendCount==2 && isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus2.setImageResource(R.drawable.icon_status2);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.VISIBLE);
            ivStatus3.setVisibility(View.GONE);
        }
        if (sendCount==3 && isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus2.setImageResource(R.drawable.icon_status1);
            ivStatus3.setImageResource(R.drawable.icon_status2);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.VISIBLE);
            ivStatus3.setVisibility(View.VISIBLE);
        }
        // A send in progress with no finished attempts shows only the first icon, as loading; an
        // image still waiting its turn shows none.
        if (sendCount==0 && isSending) {
            ivStatus.setImageResource(R.drawable.icon_loading);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.GONE);
            ivStatus3.setVisibility(View.GONE);
        }
        if (sendCount==0 && !isSending) {
            ivStatus.setVisibility(View.GONE);
            ivStatus2.setVisibility(View.GONE);
            ivStatus3.setVisibility(View.GONE);
        }
        // A count of 1 or 2 without success shows one icon_status1 per counted send. When
        // isSending is set, the next slot shows icon_loading; otherwise that slot is hidden. For
        // example, sendCount 1 while sending shows icon_status1 then icon_loading.
        if (sendCount == 1 && !isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus.setVisibility(View.VISIBLE);
            if (isSending) {
                ivStatus2.setImageResource(R.drawable.icon_loading);
                ivStatus2.setVisibility(View.VISIBLE);
            } else{
                ivStatus2.setVisibility(View.GONE);
            }
            ivStatus3.setVisibility(View.GONE);
        }
        if (sendCount == 2 && !isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus2.setImageResource(R.drawable.icon_status1);

            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.VISIBLE);
            if (isSending) {
                ivStatus3.setImageResource(R.drawable.icon_loading);
                ivStatus3.setVisibility(View.VISIBLE);
            } else{
                ivStatus3.setVisibility(View.GONE);
            }
        }
        // At a count of 3 without success, all three slots show icon_status1 and isSending is not
        // read, since no fourth slot exists. Counts below 0 or above 3 match no branch, so the
        // views keep the state left by the previous binding.
        if (sendCount == 3 && !isSuccess) {
            ivStatus.setImageResource(R.drawable.icon_status1);
            ivStatus2.setImageResource(R.drawable.icon_status1);
            ivStatus3.setImageResource(R.drawable.icon_status1);
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus2.setVisibility(View.VISIBLE);
            ivStatus3.setVisibility(View.VISIBLE);
        }
    }
}
