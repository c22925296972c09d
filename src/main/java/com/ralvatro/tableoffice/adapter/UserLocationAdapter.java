/*
 * Supplies the views for a FlowLayout tag list of LocationBean items. Each call inflates a new
 * item layout, sets the location name and mirrors the bean's check flag on the checkbox. Inflate
 * is called with attachToRoot false, so the returned view is not yet attached; the flow layout
 * places it.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.bean.LocationBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class UserLocationAdapter extends TagAdapter<LocationBean> {

    private Context context;

    public UserLocationAdapter(Context context, List<LocationBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, LocationBean bean) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        CheckBox check = item.findViewById(R.id.checkLocation);
        TextView tvName = item.findViewById(R.id.tvName);
        tvName.setText(bean.getName());
        check.setChecked(bean.isCheck());
        return item;
    }
}
