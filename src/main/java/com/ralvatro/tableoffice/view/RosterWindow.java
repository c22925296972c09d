/*
 * Wraps a PopupWindow that drops down under an anchor view at full screen width and lists
 * RosterBean rows in a vertical RecyclerView. The constructor builds the popup once. setData
 * creates the adapter on its first call and hands later lists to that same adapter.
 * setOnItemClickListener goes through that adapter, so it must follow the first setData. show
 * toggles: a call while the popup is open closes it.
 */
package com.ralvatro.tableoffice.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.RosterAdapter;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.RosterBean;
import com.ralvatro.tableoffice.utils.ScreenUtils;

import java.util.List;

public class RosterWindow {
    private Context context;
    private PopupWindow window;
    private RecyclerView listDev;
    private RosterAdapter adapter;

    public RosterWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        window = new PopupWindow(context);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup, and
        // the background drawable is set alongside them for that outside-touch behaviour.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_dev, null, false);
        window.setContentView(contentView);
        listDev = contentView.findViewById(R.id.listDev);
        listDev.setLayoutManager(new LinearLayoutManager(context));

        int screenWidth = ScreenUtils.getScreenWidth(context);
        window.setWidth(screenWidth);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The first call binds a new RosterAdapter. Later calls reuse it and pass the new list to its
     * notifyDataSetChanged overload.
     */
    public void setData(List<RosterBean> list) {
        if (adapter == null) {
            adapter = new RosterAdapter(context, list);
            listDev.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(list);
        }
    }

    /**
     * Shows the popup below the anchor with no offset, or dismisses it if it is already showing.
     */
    public void show(View view) {
        if (window != null) {
            if (!window.isShowing()) {
                window.showAsDropDown(view, 0, 0);
            }
            else dismiss();
        }
    }

    /**
     * adapter stays null until setData has run once, so calling this earlier throws
     * NullPointerException.
     */
    public void setOnItemClickListener(BaseRecyAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

}
