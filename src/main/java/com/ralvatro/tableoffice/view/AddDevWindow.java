package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.utils.ScreenUtils;

/**
 * Asks for a desk sign name (layout window_add_dev: etName, tvConfirm, tvCancel). Either button
 * closes the window and passes the clicked view and the trimmed name to the listener, which
 * tells confirm from cancel by the view id.
 */
public class AddDevWindow implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private EditText etName;
    private TextView tvConfirm, tvCancel;
    private OnConfigWindowClickListener listener;

    public AddDevWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.window_add_dev, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Stops below the status bar, like the other windows.
        dialogParams.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        dialogWindow.setAttributes(dialogParams);

        etName = view.findViewById(R.id.etName);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closed first, so a listener that finds the name empty can show the window again.
        dismiss();
        if (listener != null) {
            listener.onConfigWindow(v, etName.getText().toString().trim());
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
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
        void onConfigWindow(View view, String name);
    }
}
