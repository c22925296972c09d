// Stand-in for nice-spinner 1.4.x (org.angmarch.views), written for this project: called members only.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that shows the selected entry of its data and, when tapped while enabled, opens a
 * drop-down list of all entries. Picking one selects it and calls the item listener. A click
 * listener set by the caller still runs on each tap.
 */
public class NiceSpinner extends TextView {

    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener listener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        showArrow();
    }

    /** Replaces the entries (copied) and selects the first one. */
    public <T> void attachDataSource(List<T> list) {
        items.clear();
        items.addAll(list);
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : String.valueOf(items.get(0)));
    }

    /** Selects an entry and shows it; an index outside the data is ignored. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            setText(String.valueOf(items.get(index)));
        }
    }

    public Object getItemAtPosition(int position) {
        return items.get(position);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    public void hideArrow() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    }

    public void showArrow() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                getContext().getDrawable(android.R.drawable.arrow_down_float), null);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isEnabled() && !items.isEmpty()) {
            showDropDown();
            return true;
        }
        return handled;
    }

    private void showDropDown() {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(String.valueOf(item));
        }
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            setSelectedIndex(position);
            if (listener != null) {
                listener.onItemSelected(this, view, position, id);
            }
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
