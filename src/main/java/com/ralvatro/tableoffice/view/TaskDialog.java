/*
 * Full-width, content-height dialog whose close icon and close text both call the listener's
 * onDismissClick. It never dismisses itself, so the listener has to close it. Tapping outside does
 * nothing.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvatro.tableoffice.R;

public class TaskDialog extends Dialog {
    ImageView iv_close;
    TextView tv_close;

    public TaskDialog(Context context) {
        super(context, R.style.Dialog_FS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        // Both views route to the same callback; with no listener set, neither one does anything.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onDismissClick();
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onDismissClick();
                }
            }
        });
    }

    private void initData() {
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        tv_close = findViewById(R.id.tv_close);
    }

    public interface OnClickBottomListener {
        /**
         * 取消
         */
        void onDismissClick();
    }

    /**
     * Read at click time, so it can be set before or after the dialog is shown, directly or
     * through the chaining setter.
     */
    public OnClickBottomListener onClickBottomListener;

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public TaskDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

}
