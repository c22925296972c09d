/*
 * Shows a full-screen dialog that lists per-device push results and adapts its actions to them.
 * setData fills the list. If any entry's content contains the text for failure, it reveals the
 * resend area and shows a warning; otherwise it shows a success message. Cancel and resend clicks
 * both go to one OnDialogClickListener, which tells them apart by the view passed in.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.adapter.JpushDevAdapter;
import com.ralvatro.tableoffice.bean.JpushDevBean;
import com.ralvatro.tableoffice.utils.ScreenUtils;

import java.util.List;

public class JpushDevDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tvCancel, tvReSend, tvMessage;
    private RelativeLayout relaResend;
    private RecyclerView listDev;
    private OnDialogClickListener listener;
    private JpushDevAdapter adapter;

    private boolean hasFailed = false;

    public JpushDevDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_jpush_dev, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);

        tvCancel = view.findViewById(R.id.tvCancel);
        tvReSend = view.findViewById(R.id.tvReSend);
        tvMessage = view.findViewById(R.id.tvMessage);
        relaResend = view.findViewById(R.id.relaResend);

        listDev = view.findViewById(R.id.listDev);
        listDev.setLayoutManager(new LinearLayoutManager(context));

        tvCancel.setOnClickListener(this);
        tvReSend.setOnClickListener(this);

        // Sizes the dialog window to the full screen width and height.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(context);
        lp.height = ScreenUtils.getScreenHeight(context);
        window.setAttributes(lp);
    }

    /**
     * The first call creates the adapter; later calls hand the new list to the adapter's own
     * notifyDataSetChanged overload.
     */
    public void setData(List<JpushDevBean> data) {
        if (adapter == null) {
            adapter = new JpushDevAdapter(context, data);
            listDev.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(data);
        }

        // Reset before scanning so an earlier failure does not carry over; one matching entry is
        // enough to set it.
        hasFailed = false;
        for (JpushDevBean bean : data) {
            if (bean.getContent().contains("失败")) {
                hasFailed = true;
            }
        }

        if (hasFailed) {
            relaResend.setVisibility(View.VISIBLE);
            // Cancel gets a different background depending on whether resend is also shown.
            tvCancel.setBackgroundResource(R.drawable.bg_b4b4b4_rect);
            tvMessage.setText("　　鉴于无线投屏受环境影响，本次场景投屏以下桌牌可能存在异常，请人工核实后重新投屏。");
        } else {
            relaResend.setVisibility(View.GONE);
            tvCancel.setBackgroundResource(R.drawable.bg_1459e9_rect);
            tvMessage.setText("　　本次场景投屏成功完成");
        }
    }

    /**
     * Only valid after setData, since the adapter is null until then.
     */
    public List<JpushDevBean> getData() {
        return adapter.getDatas();
    }

    /**
     * Both buttons share this handler; the listener tells them apart by v.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onDialogClick(v);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDialogClickListener(OnDialogClickListener l) {
        this.listener = l;
    }

    public interface OnDialogClickListener {
        void onDialogClick(View v);
    }
}
