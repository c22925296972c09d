/*
 * Lists roster entries by name, one TextView per RosterBean in the window_roster layout.
 */
package com.ralvatro.tableoffice.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.base.ViewHolder;
import com.ralvatro.tableoffice.bean.RosterBean;

import java.util.List;

public class RosterAdapter extends BaseRecyAdapter<RosterBean> {
  /**
   * Passes the context and list straight to the base class; no context is kept here.
   */
  public   RosterAdapter(Context context, List<RosterBean> list) {
        super(context, list);
    }

    @Override
    public int layoutId(ViewGroup parent, int viewType) {
        return R.layout.window_roster;
    }

    @Override
    public int getItemViewType(int position, RosterBean rosterBean) {
        return 0;
    }

    @Override
    public void myBindViewHolder(ViewHolder holder, List<RosterBean> list, RosterBean itemData, int position, int viewType) {
        TextView tv  = holder.getView(R.id.tv);
        tv.setText(itemData.getName());
    }
}
