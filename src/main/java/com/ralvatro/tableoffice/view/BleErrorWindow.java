/*
 * Shows a fixed notice that the Bluetooth connection to a desk sign failed, asking the user to
 * switch the sign's Bluetooth on and bring it near the phone. It reuses the generic confirm
 * layout, with the title and message set in code and the device-name row hidden. Both buttons go
 * to the same handler, which only closes the dialog.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.utils.ScreenUtils;

/**
 * Bluetooth error notice, built on the window_confirm layout. Either button closes it.
 */
public class BleErrorWindow implements View.OnClickListener {
    private Context context;
    private Dialog dialog;

    public BleErrorWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.window_confirm, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full screen height minus the status bar, so the dialog ends below the status bar.
        dialogParams.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        dialogWindow.setAttributes(dialogParams);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvTitle.setText("蓝牙连接失败");
        tvContent.setText("请确认桌牌蓝牙已开启并靠近手机后重试");
        // GONE rather than INVISIBLE, so the unused device-name row takes no space in this layout.
        view.findViewById(R.id.tvDevName).setVisibility(View.GONE);
        view.findViewById(R.id.tvConfirm).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm and cancel both only close the notice; nothing is retried or reported.
        dismiss();
    }

    public void dismiss() {
        // Guarded so that a second dismiss, or one made before the dialog is shown, does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
