/*
 * Lists locations with their device counts in swipeable rows. Each bind fills the name and three
 * counts, shows the gateway icon when a gateway object is present and the Wi-Fi icon when an SSID
 * is set, and sets row margins by position. It enables swiping from the stored user role. Icon,
 * modify, delete and row clicks all go through onClick, which maps the stored position tag back to
 * the data item for the listener.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.LocationNewBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.DensityUtils;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class DevPositionAdapter extends BaseRecyAdapter<LocationNewBean> implements View.OnClickListener {

    private Context context;

    public DevPositionAdapter(Context context, List<LocationNewBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_position;
    }

    /**
     * Every row uses the same layout, so a single constant view type is enough.
     */
    @Override
    public int getItemViewType(int position, LocationNewBean item) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<LocationNewBean> list, LocationNewBean itemData, int itemPosition, int itemViewType) {
        // Reads the role saved under "Sp_UserRole" on each bind, defaulting to 0 when nothing is
        // stored.
        int userRole = (Integer) SPUtils.getInstance(context).get("Sp_UserRole", 0);
        holder.setText(R.id.tvName, itemData.getName());
        holder.setText(R.id.tvDevs, "设备数量：" + itemData.getAllNumber());
        holder.setText(R.id.tvOnLineDevs, "蓝牙入网数量：" + itemData.getOnlineNumber());
        holder.setText(R.id.tv_wifi, "WIFI入网数量：" + itemData.getWifiCount());
        TextView tvModify = holder.getView(R.id.tvModify);
        ImageView ble_gateway = holder.getView(R.id.ble_gateway);
        ImageView wifi = holder.getView(R.id.wifi);
        // Rows are reused, so each icon is set both ways.
        if(itemData.getGateway()!=null){
            ble_gateway.setVisibility(View.VISIBLE);
        } else {
            ble_gateway.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(itemData.getWIFI_SSID())){
            wifi.setVisibility(View.VISIBLE);
        } else {
            wifi.setVisibility(View.GONE);
        }
        TextView tvDelete = holder.getView(R.id.tvDelete);
        LinearLayout item = holder.getView(R.id.itemView);
        SwipeMenuLayout menu = holder.getView(R.id.menu);
        // The bind-time position is stored on every clickable view so that onClick can look up the
        // matching item.
        ble_gateway.setTag(itemPosition);
        wifi.setTag(itemPosition);
        tvModify.setTag(itemPosition);
        tvDelete.setTag(itemPosition);
        item.setTag(itemPosition);
        ble_gateway.setOnClickListener(this);
        wifi.setOnClickListener(this);
        tvModify.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        item.setOnClickListener(this);

        // The last row gets 80dp below it and 5dp above; the first row gets 10dp above; the rest
        // get 5dp on both sides. A one-item list takes the last-row branch, giving its only row
        // 5dp on top and 80dp below.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (itemPosition == list.size() - 1) {
            lp.bottomMargin = DensityUtils.dp2px(context, 80);
            lp.topMargin = DensityUtils.dp2px(context, 5);
        } else {
            if (itemPosition == 0) {
                lp.topMargin = DensityUtils.dp2px(context, 10);
            } else {
                lp.topMargin = DensityUtils.dp2px(context, 5);
            }
            lp.bottomMargin = DensityUtils.dp2px(context, 5);
        }
        lp.leftMargin = DensityUtils.dp2px(context, 5);
        lp.rightMargin = DensityUtils.dp2px(context, 5);
        holder.itemView.setLayoutParams(lp);
        // The row named "公共区域" can never be swiped; any other row can be swiped unless the user
        // role is ROLE_EMPLOYEE.
        if (itemData.getName().equals("公共区域")) {
            menu.setSwipeEnable(false);
        } else {
            menu.setSwipeEnable(userRole != Constant.ROLE_EMPLOYEE);
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set during binding.
        int itemPosition = (int) v.getTag();
        childViewClickListener.onChildViewClick(v, getDatas().get(itemPosition), itemPosition);
    }
}
