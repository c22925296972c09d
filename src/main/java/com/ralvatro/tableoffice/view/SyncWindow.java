/*
 * Shows a dialog with a status message over a vertical list of desk signs, whose rows come from
 * SyncAdapter. The dialog fills the width and the height below the status bar. setData and
 * setMessage may be called before or while it is shown, so the same window can be updated as work
 * goes on. The confirm button only closes it.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.SyncAdapter;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.utils.ScreenUtils;

import java.util.List;

/**
 * Shows the sync state of each desk sign plus a status message (layout window_sync: tvMessage,
 * listDev, tvConfirm). tvConfirm closes it.
 */
public class SyncWindow implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tvMessage, tvConfirm;
    private RecyclerView listDev;
    private SyncAdapter adapter;

    public SyncWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.window_sync, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Screen height minus the status bar height, so the dialog stops below the status bar.
        dialogParams.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        dialogWindow.setAttributes(dialogParams);

        tvMessage = view.findViewById(R.id.tvMessage);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        listDev = view.findViewById(R.id.listDev);
        // A LinearLayoutManager with no other arguments lays rows out vertically, one sign per
        // row.
        listDev.setLayoutManager(new LinearLayoutManager(context));
        tvConfirm.setOnClickListener(this);
    }

    /**
     * The adapter is created on the first call and given the new list on later calls.
     */
    public void setData(List<DevBean.ListBean> list) {
        if (adapter == null) {
            adapter = new SyncAdapter(context, list);
            listDev.setAdapter(adapter);
        } else {
            // Uses SyncAdapter's own list-taking notifyDataSetChanged, so the adapter is given the
            // new list rather than only being told to redraw.
            adapter.notifyDataSetChanged(list);
        }
    }

    public void setMessage(String message) {
        // Replaces any earlier message.
        tvMessage.setText(message);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void show() {
        // Guarded so that calling show again while visible does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Dismissing a dialog that is not showing is skipped.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
