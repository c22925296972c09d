/*
 * Binds one card per gateway, showing its name, number, how many table cards it has, model and
 * model description, network method, WiFi name and online state. The swipe menu is enabled for
 * every role except employee, using the role read once at construction. The modify and delete
 * buttons are registered with their row position and this adapter as listener, so the click
 * handling receives the position of the row.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.GatewayNewBean;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.constant.Model;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class GatewayAdapter extends BaseRecyAdapter<GatewayNewBean> {
    /**
     * Read from shared preferences under "Sp_UserRole", with 0 as the default, only in the
     * constructor, so a role change takes effect only when a new adapter is created.
     */
    private final int userRole;
    private Context context;

    public GatewayAdapter(Context context, List<GatewayNewBean> datas) {
        super(context, datas);
        this.context = context;
        userRole = (Integer) SPUtils.getInstance(context).get("Sp_UserRole", 0);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_gateway;
    }

    @Override
    public int getItemViewType(int position, GatewayNewBean GatewayNewBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<GatewayNewBean> data, GatewayNewBean entity, int position, int itemType) {
        SwipeMenuLayout menu = holder.getView(R.id.menu);
        if (userRole != Constant.ROLE_EMPLOYEE) {
            menu.setSwipeEnable(true);
        } else {
            menu.setSwipeEnable(false);
        }
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvSSID = holder.getView(R.id.tvSSID);
        FrameLayout frame = holder.getView(R.id.frame);
        tvName.setText(entity.getName());
        tvName.setSelected(true);
        holder.setText(R.id.tvId, "网关编号：" + entity.getNumber());
        holder.setText(R.id.tvDevNumber, "接入数量：" + entity.getTableCards().size());
        holder.setText(R.id.tvModel, "网关型号：" + (TextUtils.isEmpty(entity.getModel()) ? "暂无" : entity.getModel()));
        if (!TextUtils.isEmpty(entity.getModel())) {
            holder.setText(R.id.tvProperty, "网关属性：" + Model.getGatewayDes(entity.getModel()));

        } else {
            holder.setText(R.id.tvProperty, "网关属性：暂无");
        }
        // The description is a comma-separated string: the first part is the network method and an
        // optional second part is the WiFi name. For "A,B" the method is A and the SSID shows B. A
        // third part makes the SSID fall back to the placeholder, because only a length of exactly
        // 2 is used.
        if (!TextUtils.isEmpty(entity.getDesc())) {
            String[] desc = entity.getDesc().split(",");
            holder.setText(R.id.tvWay, "入网方式：" + desc[0]);
            // Wired access has no WiFi name, so the SSID line is hidden.
            if(desc[0].contains("网线入网")){
                tvSSID.setVisibility(View.GONE);
            }else{
                tvSSID.setVisibility(View.VISIBLE);
                if (desc.length == 2) {
                    tvSSID.setText("WIFI名称：" + desc[1]);
                } else {
                    tvSSID.setText("WIFI名称：暂无");
                }
            }

        } else {
            // An empty description is shown as wired access with no SSID line.
            holder.setText(R.id.tvWay, "入网方式：网线入网");
            tvSSID.setVisibility(View.GONE);
        }
        TextView tvStatus = holder.getView(R.id.tvStatus);

        // State 1 means online: the status reads online in black and the frame overlay is hidden.
        // Any other value reads offline in red with the frame shown.
        tvStatus.setText(entity.getGatewayState() == 1 ? "在线" : "离线");
        if (entity.getGatewayState() == 1) {
            frame.setVisibility(View.GONE);
        } else {
            frame.setVisibility(View.VISIBLE);
        }
        tvStatus.setTextColor(entity.getGatewayState() == 1 ? context.getResources().getColor(R.color.blackTv) : context.getResources().getColor(R.color.redTv));
        holder.setOnClick(R.id.tvModify, position, this);
        holder.setOnClick(R.id.tvDelete, position, this);
    }
}
