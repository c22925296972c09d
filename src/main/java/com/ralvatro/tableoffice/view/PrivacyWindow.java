/*
 * Shows a modal consent dialog for the privacy policy and terms, forwarding clicks to an
 * OnAgreeWindowClickListener. Agree is blocked with a toast until the checkbox is ticked, and
 * ticking the checkbox also recolors the agree text. Touches outside do not close the dialog, and
 * key presses follow a press-twice-to-exit rule.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvatro.tableoffice.MainApplication;
import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.utils.ScreenUtils;
import com.ralvatro.tableoffice.utils.ToastUtils;

public class PrivacyWindow implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private TextView tvDisagree, tvAgree, tvPaivacy, tvService;
    private OnAgreeWindowClickListener listener;
    /**
     * Time of the last key release that showed the exit hint. It starts at 0, so the first release
     * always shows the hint.
     */
    private long firstTime;
    private CheckBox check;


    public PrivacyWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.window_privacy, null);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(false);//点击外部不关闭
        dialog.setOnKeyListener((dialog, keyCode, event) -> {

            // A release of any key counts. A second release within 2000 ms of the hint calls
            // destroyActivity; otherwise the hint is shown and the timer restarts.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    ToastUtils.showShort(context, "再按一次退出程序");
                    firstTime = secondTime;
                } else {
                    MainApplication.getInstance().destroyActivity();
                }
            }
            // Consuming the first back press keeps it from cancelling the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }

            return false;
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Three quarters of the screen width, divided first: 1080 gives 270 * 3 = 810.
        lp.width = ScreenUtils.getScreenWidth(context) / 4 * 3;
        window.setAttributes(lp);

        tvDisagree = view.findViewById(R.id.tvDisagree);
        tvAgree = view.findViewById(R.id.tvAgree);
        tvPaivacy = view.findViewById(R.id.tvPaivacy);
        tvService = view.findViewById(R.id.tvService);
        check = view.findViewById(R.id.check);

        tvDisagree.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        tvPaivacy.setOnClickListener(this);
        tvService.setOnClickListener(this);
        check.setOnCheckedChangeListener((buttonView, isChecked) -> tvAgree.setTextColor(context.getResources().getColor(isChecked ? R.color.blueTv : R.color.grayTv)));
    }

    @Override
    public void onClick(View v) {
        // Only agree is gated on the checkbox; disagree and the policy links always reach the
        // listener.
        if (!check.isChecked() && v.getId() == R.id.tvAgree) {
            ToastUtils.showShort(context, "请先阅读并同意本应用隐私政策");
            return;
        }

        if (listener != null) {
            listener.onAgreeWindow(v);
        }
    }

    /**
     * show and dismiss check isShowing, so repeated calls have no effect.
     */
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

    public void setOnAgreeWindowClickListener(OnAgreeWindowClickListener listener) {
        this.listener = listener;
    }

    public interface OnAgreeWindowClickListener {
        void onAgreeWindow(View v);
    }
}
