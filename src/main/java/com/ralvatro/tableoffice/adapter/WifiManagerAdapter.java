/*
 * Binds each AreaWifiBean to an expandable card showing the network name, SSID and password, with
 * a nested ListView of its location names. The isOpen flag shows or hides that list and swaps the
 * arrow icon. The card, the arrow and the delete button all send clicks to this adapter, each
 * tagged with the row position.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.AreaWifiBean;

import java.util.ArrayList;
import java.util.List;

public class WifiManagerAdapter extends BaseRecyAdapter<AreaWifiBean> {

    Context context;

    public WifiManagerAdapter(Context context, List<AreaWifiBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.item_wifi;
    }

    @Override
    public int getItemViewType(int position, AreaWifiBean areaWifiBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<AreaWifiBean> datas, AreaWifiBean itemData, int position, int viewType) {

        TextView tvName = holder.getView(R.id.tvName);
        TextView tvSSID = holder.getView(R.id.tvSSID);
        TextView tvPwd = holder.getView(R.id.tvPwd);
        TextView view = holder.getView(R.id.tvArea);
        ImageView iv_open = holder.getView(R.id.iv_open);
        ListView listArea = holder.getView(R.id.listArea);
        LinearLayout itemView = holder.getView(R.id.itemView);
        TextView tvDelete = holder.getView(R.id.tvDelete);

        itemView.setTag(position);
        iv_open.setTag(position);
        tvDelete.setTag(position);

        itemView.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        iv_open.setOnClickListener(this);

        tvName.setText("网络名称：" + itemData.getName());
        tvSSID.setText("WIFI账户：" + itemData.getWifiName());
        tvPwd.setText("WIFI密码：" + itemData.getWifiPwd());
        List<String> locations = itemData.getLocations();
        // A null location list is treated as empty, so the nested list still gets an adapter and
        // shows no rows.
        if (locations == null) {
            locations = new ArrayList<>();
        }
        // Locations are copied into an array for a new ArrayAdapter on every bind, so the nested
        // list reflects the current bean even in a recycled card.
        String[] areas = new String[locations.size()];
        for (int i = 0; i < locations.size(); i++) {
            areas[i] = locations.get(i);
        }
        listArea.setAdapter(new ArrayAdapter<>(
                context,
                android.R.layout.simple_list_item_1,
                areas));

        // Both visibility and icon are set in each branch, so a recycled card always matches this
        // item's open state.
        if (itemData.isOpen()) {
            listArea.setVisibility(View.VISIBLE);
            iv_open.setBackgroundResource(R.drawable.icon_right2);
        } else {
            listArea.setVisibility(View.GONE);
            iv_open.setBackgroundResource(R.drawable.icon_down2);
        }

    }
}
