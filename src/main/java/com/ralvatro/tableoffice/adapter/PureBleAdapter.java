/*
 * Shows BLE devices in a dialog list with a 1-based number, the device name, a state icon and a
 * separate failure icon. The two icons are set independently: the state picks the status icon,
 * while a non-empty message alone shows the failure mark.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.PureBleDevBean;

import java.util.List;

public class PureBleAdapter extends BaseRecyAdapter<PureBleDevBean> {
    Context context;

    public PureBleAdapter(Context context, List<PureBleDevBean> mDatas) {
        super(context, mDatas);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.dialog_item_dev;
    }

    @Override
    public int getItemViewType(int position, PureBleDevBean devBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder viewHolder, List<PureBleDevBean> mDatas, PureBleDevBean bean, int pos, int type) {
        viewHolder.setText(R.id.tvPosition, "" + (pos + 1));
        viewHolder.setText(R.id.tvName, bean.getName());
        ImageView ivStatus = viewHolder.getView(R.id.ivStatus);
        ImageView iv_ble_fail = viewHolder.getView(R.id.iv_ble_fail);
        // Clearing first stops a Glide load started for a recycled row, so an earlier loading
        // animation cannot overwrite the static icon set below.
        Glide.with(context).clear(ivStatus);

        // State 1 shows status2, state 2 without a message shows status1, and state 3 shows an
        // animated loading image. State 2 with a message, and every other state, hides the icon.
        if (bean.getState() == 1) {
            ivStatus.setImageResource(R.drawable.icon_status2);
            ivStatus.setVisibility(View.VISIBLE);
        } else if (bean.getState() == 2 && TextUtils.isEmpty(bean.getMsg())) {
                ivStatus.setImageResource(R.drawable.icon_status1);
                ivStatus.setVisibility(View.VISIBLE);
        } else if (bean.getState() == 3) {
            ivStatus.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.icon_loading).into(ivStatus);
        } else {
            ivStatus.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getMsg())) {
            iv_ble_fail.setVisibility(View.VISIBLE);
        } else {
            iv_ble_fail.setVisibility(View.GONE);
        }

    }
}
