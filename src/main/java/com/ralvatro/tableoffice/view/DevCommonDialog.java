/*
 * Shows a wrap-content dialog with two image choices and confirm/cancel buttons, and passes each
 * click to an optional OnClickBottomListener. onCreate inflates the layout, looks up the four
 * views and then attaches the click handlers, so the views exist before any handler uses them. The
 * two images work as a two-way selector: each click sets both backgrounds, so only the clicked
 * image shows its selected drawable. The listener is set through a chainable setter and may be
 * null, in which case clicks only change the visuals.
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

public class DevCommonDialog extends Dialog {
    Context context;
    ImageView ivTableCard, ivImage;

    TextView tvConfirm, tvCancel;

    public OnClickBottomListener onClickBottomListener;

    public DevCommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dev_selected_layout);
        // Applied after setContentView so the window fits the inflated content in both dimensions.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initData();

        initEvent();

    }

    private void initData() {

    }

    private void initView() {
        ivTableCard = this.findViewById(R.id.iv_table_card);
        ivImage = this.findViewById(R.id.iv_image);
        tvCancel = this.findViewById(R.id.tv_cancel);
        tvConfirm = this.findViewById(R.id.tv_confirm);
    }

    private void initEvent() {
        // Selecting the table card puts the image back to its unselected drawable, and the image
        // handler below does the reverse, so at most one of the two looks selected.
        ivTableCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivTableCard.setBackgroundResource(R.drawable.icon_tabcard_selected);
                ivImage.setBackgroundResource(R.drawable.icon_image);
                if (onClickBottomListener != null) {
                    onClickBottomListener.onTableCardClick();
                }
            }
        });

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivTableCard.setBackgroundResource(R.drawable.icon_tabcard);
                ivImage.setBackgroundResource(R.drawable.icon_image_selected);
                if (onClickBottomListener != null) {
                    onClickBottomListener.onImageClick();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancelClick();
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onConfirmClick();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        initData();
    }

    /**
     * Returns this so construction, the listener and show can be chained; the handlers read the
     * field at click time, so it can be set before or after show.
     */
    public DevCommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onTableCardClick();

        void onImageClick();

        void onConfirmClick();

        void onCancelClick();
    }
}
