/*
 * A confirm-or-cancel dialog whose title and message are set through chained setters and bound to
 * the layout's text views when the dialog is created. Each button passes its click to the
 * registered OnListener, if there is one. The buttons do not close the dialog themselves, so the
 * listener decides whether to dismiss it.
 */
package com.ralvatro.tableoffice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralvatro.tableoffice.R;

public class TipDialog extends Dialog {
    private Context context;
    private OnListener onListener;
    private TextView cancel;
    private TextView confirm;
    private String title;
    private String msg;
    private TextView tv_title;
    private TextView tv_msg;


    public OnListener getOnListener() {
        return onListener;
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public TipDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public interface OnListener {
        void OnCancel();

        void OnConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog_layout);
        // Called after setContentView so the window has its content; it makes the dialog span the
        // full width and wrap its height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // initView must run first, because initData writes into the text views that it looks up.
        initView();
        initData();
    }

    private void initData() {
        // A null or empty title or message falls back to the string resources. This runs only from
        // onCreate, so setTitle and setMsg must be called before the dialog is first shown to take
        // effect.
        tv_title.setText(TextUtils.isEmpty(title) ? context.getResources().getString(R.string.tip_title) : title);
        tv_msg.setText(TextUtils.isEmpty(msg) ? context.getResources().getString(R.string.tip_msg) : msg);
    }

    /**
     * Returns this so that calls can be chained, as in new TipDialog(ctx).setTitle(t).setMsg(m).
     */
    public TipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    private void initView() {
        cancel = findViewById(R.id.tv_cancel);
        confirm = findViewById(R.id.tv_confirm);
        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onListener != null) {
                    onListener.OnCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListener != null) {
                    onListener.OnConfirm();
                }
            }
        });
    }


}
