/*
 * Wraps a Dialog inflated from window_confirm that asks the user to confirm, showing a title, a
 * message, an optional device-name line and two buttons. The constructor builds and sizes the
 * window straight away, so the setters and the show overloads can be called right after
 * construction. Taps on the confirm button, the cancel button and the message text all go to one
 * OnConfigWindowClickListener, which tells them apart by the View it receives.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.utils.ScreenUtils;

/**
 * 二次确认窗体
 */
public class ConfirmPopupWindow implements View.OnClickListener {
    private Context                     context;
    private Dialog dialog;
    private TextView                    tvTitle;
    private TextView                    tvConfirm, tvContent, tvDevName;
    private TextView                    tvCancel;
    public  RelativeLayout              rl_cancel;
    private OnConfigWindowClickListener listener;
    /**
     * Read only by init during construction; later button labels are set through the four-argument
     * show.
     */
    private String                      leftStr, rightStr;

    public ConfirmPopupWindow(Context context) {
        this.context = context;
        init();
    }

    public ConfirmPopupWindow(Context context, String leftStr, String rightStr) {
        this.context = context;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
        init();
    }

    private void init() {
        View windowView = LayoutInflater.from(context).inflate(R.layout.window_confirm, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(windowView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width, and a height of screen height minus status bar height.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //保证页面高度本页面在有statusbar情况下没有超出范围
        attributes.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        window.setAttributes(attributes);
        tvConfirm = windowView.findViewById(R.id.tvConfirm);
        tvCancel = windowView.findViewById(R.id.tvCancel);
        // A null or empty label keeps the text from the layout.
        if (!TextUtils.isEmpty(leftStr)) {
            tvConfirm.setText(leftStr);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvCancel.setText(rightStr);
        }

        tvTitle = windowView.findViewById(R.id.tvTitle);
        tvContent = windowView.findViewById(R.id.tvContent);
        tvDevName = windowView.findViewById(R.id.tvDevName);
        rl_cancel = windowView.findViewById(R.id.rl_cancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The message text is also clickable, so the listener can receive tvContent as well as the
        // two buttons.
        tvContent.setOnClickListener(this);
    }

    /**
     * Without a listener, taps are ignored; the window never closes itself.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onConfigWindow(v);
        }
    }

    public void setContent(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
        tvDevName.setVisibility(View.GONE);
    }


    /**
     * Each show overload does nothing while the dialog is already showing, so the text passed to
     * it is dropped. All overloads except the three-string one hide the device-name line.
     */
    public void show() {
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.GONE);
            dialog.show();
        }
    }

    public void show(String tvTitle, String tvContent) {
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.GONE);
            this.tvTitle.setText(tvTitle);
            this.tvContent.setText(tvContent);
            dialog.show();
        }
    }

    /**
     * Sets both button labels unconditionally, including null or empty values, unlike the
     * constructor.
     */
    public void show(String tvTitle, String tvContent, String leftStr, String rightStr) {
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.GONE);
            this.tvTitle.setText(tvTitle);
            this.tvContent.setText(tvContent);
            this.tvConfirm.setText(leftStr);
            this.tvCancel.setText(rightStr);
            dialog.show();
        }
    }

    /**
     * This is the only overload that shows the device-name line.
     */
    public void show(String tvTitle, String tvContent, String tvDevName) {
        if (!dialog.isShowing()) {
            this.tvDevName.setVisibility(View.VISIBLE);
            this.tvTitle.setText(tvTitle);
            this.tvContent.setText(tvContent);
            this.tvDevName.setText(tvDevName);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnConfigWindowClickListener(OnConfigWindowClickListener listener) {
        this.listener = listener;
    }

    public interface OnConfigWindowClickListener {
        void onConfigWindow(View view);
    }
}
