/*
 * Wraps a Dialog that holds a title, content text, an optional device name and two buttons, with
 * one listener for all clicks. Both constructors end in init, which inflates the layout, sizes the
 * window and wires the views, so setContent and every show overload can rely on the views
 * existing. Clicks on the confirm button, the cancel button and the content all go to onClick,
 * which forwards the clicked View so the listener can tell them apart by id. The show overloads
 * change text only while the dialog is hidden, and only the three-argument overload makes the
 * device-name row visible.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.utils.ScreenUtils;

public class GatewayConfigWindow implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tvConfirm, tvCancel, tvContent, tvTitle, tvDevName;
    private OnConfigWindowClickListener listener;
    private String leftStr, rightStr;

    public GatewayConfigWindow(Context context) {
        this.context = context;
        init();
    }

    public GatewayConfigWindow(Context context, String leftStr, String rightStr) {
        this.context = context;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.window_gateway_config, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();

        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Fills the screen below the status bar: for example, a screen height of 2000 minus a
        // status height of 80 gives a window height of 1920.
        dialogParams.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        dialogWindow.setAttributes(dialogParams);


        tvConfirm = view.findViewById(R.id.tvConfirm);
        tvCancel = view.findViewById(R.id.tvCancel);
        // Null or empty labels keep the button text from the layout.
        if (!TextUtils.isEmpty(leftStr)) {
            tvConfirm.setText(leftStr);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            tvCancel.setText(rightStr);
        }
        tvTitle = view.findViewById(R.id.tvTitle);
        tvContent = view.findViewById(R.id.tvContent);
        tvDevName = view.findViewById(R.id.tvDevName);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvContent.setOnClickListener(this);
    }

    public interface OnConfigWindowClickListener {
        void onConfigWindow(View view);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing and the dialog stays open.
        if (listener != null) {
            listener.onConfigWindow(v);
        }
    }

    public void setContent(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
        tvDevName.setVisibility(View.GONE);
    }

    public void show() {
        // A call while the dialog is showing is ignored completely, and in the overloads below
        // that includes the text updates. setContent changes text on a visible dialog.
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.GONE);
            dialog.show();
        }
    }

    public void show(String title, String content) {
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.GONE);
            tvTitle.setText(title);
            tvContent.setText(content);
            dialog.show();
        }
    }

    public void show(String title, String content, String leftStr, String rightStr) {
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.GONE);
            tvTitle.setText(title);
            tvContent.setText(content);
            // These labels stay on the buttons for later show calls, because the other overloads
            // don't reset them.
            tvConfirm.setText(leftStr);
            tvCancel.setText(rightStr);
            dialog.show();
        }
    }

    public void show(String title, String content, String devName) {
        if (!dialog.isShowing()) {
            tvDevName.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvContent.setText(content);
            tvDevName.setText(devName);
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
}
