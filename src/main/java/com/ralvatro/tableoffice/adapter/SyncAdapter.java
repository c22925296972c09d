/*
 * Lists devices in a sync dialog, showing a 1-based row number, the device name and a status text
 * mapped from the item's status code.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.DevBean;

import java.util.List;

public class SyncAdapter extends BaseRecyAdapter<DevBean.ListBean>{
    public SyncAdapter(Context context, List<DevBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.dialog_item_jpush_dev;
    }

    @Override
    public int getItemViewType(int position, DevBean.ListBean devBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<DevBean.ListBean> list, DevBean.ListBean itemData, int position, int viewType) {
        // The int sum is done first, so position 0 gives "1.".
        holder.setText(R.id.tvPosition, position + 1 + ".");
        holder.setText(R.id.tvOid, itemData.getName());
        int status=itemData.getStatus();//0：同步中  1：完成  2和3:异常
        // Codes other than 0 to 3 match no case, so tvStatus keeps whatever text the view already
        // had, which for a recycled row is the previous item's status.
        switch (status){
            case 0:
                holder.setText(R.id.tvStatus, "同步中");
                break;
            case 1:
                holder.setText(R.id.tvStatus, "已同步");
                break;
            case 2:
            case 3:
                holder.setText(R.id.tvStatus, "同步异常");
                break;
        }
    }
}
