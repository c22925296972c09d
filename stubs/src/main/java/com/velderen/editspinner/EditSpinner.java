// Stand-in for the EditSpinner library module (com.velderen.editspinner), written for this project: called members only.
package com.velderen.editspinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

/**
 * A text field with a drop-down arrow. The user can type a value or tap the arrow and pick one
 * of the adapter's entries, which replaces the text. getText() returns whichever came last.
 * An android:hint set in XML goes to the text field.
 */
public class EditSpinner extends LinearLayout {

    private final EditText editText;
    private BaseAdapter adapter;
    private ListPopupWindow popup;

    public EditSpinner(Context context) {
        this(context, null);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.arrow_down_float);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        arrow.setPadding(pad, pad, pad, pad);
        arrow.setOnClickListener(v -> showDropDown());
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /** The entries offered by the arrow; the adapter's getItem must give the text. */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    private void showDropDown() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setText(String.valueOf(adapter.getItem(position)));
            popup.dismiss();
        });
        popup.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (popup != null) {
            popup.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
