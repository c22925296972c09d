/*
 * Wraps a Dialog pinned to the bottom of the screen, filling the height below the status bar,
 * where the user chooses a screen projection method among the lora, ble and wifi radio buttons.
 * Tapping an option swaps the preview image, and the lora and wifi options also post an
 * Event_LoraApply EventBus event. The apply button always dismisses the dialog. It then reports
 * the checked option's APPLY_ code to the registered listener, or shows a toast when nothing is
 * checked. setLoraEnable turns the lora option on or off, and a touch listener explains to the
 * user why it is unavailable.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvatro.tableoffice.EventBean;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.constant.Constant;
import com.ralvatro.tableoffice.utils.ScreenUtils;
import com.ralvatro.tableoffice.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ApplyScreenDialog implements View.OnClickListener {

    /**
     * Codes handed to OnDialogClickListener.onDialogClick by the apply button.
     */
    public static final int APPLY_LORA = 0x00;
    public static final int APPLY_BLE = 0x01;
    public static final int APPLY_WIFI = 0x02;

    private Context context;
    private Dialog dialog;
    public TextView tvApply;
    public RadioButton rbLora;
    public RadioButton rbBle;
    public RadioButton rbWifi;
    private RadioGroup rg;
    private ImageView img;
    private ImageView imgClose;
    private OnDialogClickListener listener;

    /**
     * Inflates and configures the whole dialog right away; show must be called separately to
     * display it.
     */
    public ApplyScreenDialog(Context ctx) {
        context = ctx;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_apply_screen, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        tvApply = view.findViewById(R.id.tvApply);
        img = view.findViewById(R.id.img);
        imgClose = view.findViewById(R.id.imgClose);
        rbLora = view.findViewById(R.id.rbLora);
        rbBle = view.findViewById(R.id.rbBle);
        rbWifi = view.findViewById(R.id.rbWifi);

        rg = view.findViewById(R.id.rg);
        rbBle.setOnClickListener(this);
        rbLora.setOnClickListener(this);
        rbWifi.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        tvApply.setOnClickListener(this);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Screen height minus status bar height, combined with bottom gravity, makes the dialog
        // cover everything below the status bar.
        lp.height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);


        // When lora is disabled its clicks do nothing, so this toast ("wireless projection
        // unavailable for now") tells the user why. Returning false leaves the touch to normal
        // handling.
        rbLora.setOnTouchListener((v, event) -> {
            if (!rbLora.isClickable()) {
                ToastUtils.showShort(context, "暂无法使用无线投屏");
                event.getAction();
            }
            return false;
        });


    }


    /**
     * Disabling also unchecks lora, so a later apply can no longer report APPLY_LORA.
     */
    public void setLoraEnable(boolean isEnable) {
        rbLora.setClickable(isEnable);
        if (!isEnable) {
            rbLora.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                dismiss();

                break;
            case R.id.tvApply:
                // Dismissed before validation, so the "please choose a projection method" toast
                // appears after the dialog has closed.
                dismiss();
                if (rbLora.isChecked() || rbBle.isChecked() || rbWifi.isChecked()) {
                    if (listener != null) {
                        // Checked in order lora, ble, wifi; the first checked option sets both the
                        // code and the preview image. Without a listener the choice is dropped and
                        // the image is not updated.
                        int type = APPLY_LORA;
                        if (rbLora.isChecked()) {
                            type = APPLY_LORA;
                            img.setImageResource(R.drawable.check_lora);
                        } else if (rbBle.isChecked()) {
                            type = APPLY_BLE;
                            img.setImageResource(R.drawable.check_ble);
                        } else if (rbWifi.isChecked()) {
                            type = APPLY_WIFI;
                            img.setImageResource(R.drawable.check_wifi);
                        }
                        listener.onDialogClick(v, type);
                    }
                } else {
                    ToastUtils.showShort(context, "请选择投屏方式");
                }
                break;
            case R.id.rbLora:
                img.setImageResource(R.drawable.check_lora);
                EventBus.getDefault().post(new EventBean(Constant.Event_LoraApply));
                break;
            // Unlike lora and wifi, choosing ble posts no EventBus event.
            case R.id.rbBle:
                img.setImageResource(R.drawable.check_ble);

                break;
            case R.id.rbWifi:
                img.setImageResource(R.drawable.check_wifi);
                EventBus.getDefault().post(new EventBean(Constant.Event_LoraApply));
                break;
            default:
                break;
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDialogClickListener(OnDialogClickListener l) {
        listener = l;
    }

    /**
     * Receives the apply view and one of APPLY_LORA, APPLY_BLE or APPLY_WIFI.
     */
    public interface OnDialogClickListener {
        void onDialogClick(View v, int type);
    }
}
