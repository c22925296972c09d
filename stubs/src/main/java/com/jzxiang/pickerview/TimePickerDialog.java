// Stand-in for TimePickerDialog 1.0.x (com.jzxiang.pickerview), written for this project: called members only.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A bottom dialog with a title bar (cancel, title, sure) and one number wheel per field of the
 * type, each followed by its unit text. The wheels start at the current time and stay within the
 * min and max times; sure reports the picked time (seconds zeroed) to the callback.
 */
public class TimePickerDialog extends DialogFragment {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private OnDateSetListener callBack;
    private String cancelText = "取消";
    private String sureText = "确定";
    private String titleText = "";
    private final String[] unitTexts = {"", "", "", "", ""};
    private boolean cyclic = true;
    /** 0 means no limit. */
    private long minMillseconds;
    private long maxMillseconds;
    private long currentMillseconds = System.currentTimeMillis();
    private int themeColor = Color.parseColor("#4783ff");
    private Type type = Type.ALL;
    /**
     * In this stub this colour goes only to the unit texts beside the wheels. In the library it
     * colours the wheel items that are not selected.
     */
    private int normalColor = Color.parseColor("#999999");
    private int selectorColor = Color.parseColor("#404040");
    private int textSize = 12;

    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        calendar.setTimeInMillis(clamp(currentMillseconds));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(themeColor);
        TextView cancel = barText(cancelText, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText(titleText, pad);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(sureText, pad);
        sure.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onDateSet(this, clamp(calendar.getTimeInMillis()));
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        wheels.setPadding(pad, 0, pad, 0);
        int first = type == Type.HOURS_MINS ? 3 : 0;
        int last = type == Type.YEAR_MONTH_DAY ? 2 : 4;
        for (int i = first; i <= last; i++) {
            NumberPicker picker = new NumberPicker(getContext());
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Older Android versions keep the platform NumberPicker's own text colour and size.
            // The library draws its own wheels and applies the selector colour and size on every
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextColor(selectorColor);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
            }
            final int index = i;
            picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheel(index, newVal));
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView unit = new TextView(getContext());
            unit.setText(unitTexts[i]);
            unit.setTextColor(normalColor);
            wheels.addView(unit);
        }
        root.addView(wheels);
        updateWheels();
        return root;
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private long clamp(long millis) {
        if (minMillseconds != 0 && millis < minMillseconds) {
            return minMillseconds;
        }
        if (maxMillseconds != 0 && millis > maxMillseconds) {
            return maxMillseconds;
        }
        return millis;
    }

    /** Stores a wheel's value; the day is kept inside the new month. */
    private void onWheel(int index, int value) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(FIELDS[index], index == 1 ? value - 1 : value);
        if (index != 2) {
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        updateWheels();
    }

    /** Sets each shown wheel's range and value from the calendar. */
    private void updateWheels() {
        Calendar now = Calendar.getInstance();
        int minYear = now.get(Calendar.YEAR) - 10;
        int maxYear = now.get(Calendar.YEAR) + 10;
        if (minMillseconds != 0) {
            now.setTimeInMillis(minMillseconds);
            minYear = now.get(Calendar.YEAR);
        }
        if (maxMillseconds != 0) {
            now.setTimeInMillis(maxMillseconds);
            maxYear = now.get(Calendar.YEAR);
        }
        int[] mins = {minYear, 1, 1, 0, 0};
        int[] maxs = {maxYear, 12, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59};
        for (int i = 0; i < pickers.length; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            picker.setMinValue(mins[i]);
            picker.setMaxValue(maxs[i]);
            picker.setWrapSelectorWheel(cyclic);
            int value = calendar.get(FIELDS[i]);
            picker.setValue(i == 1 ? value + 1 : value);
        }
    }

    public static class Builder {

        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.titleText = text;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.unitTexts[0] = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.unitTexts[1] = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.unitTexts[2] = text;
            return this;
        }

        public Builder setHourText(String text) {
            dialog.unitTexts[3] = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            dialog.unitTexts[4] = text;
            return this;
        }

        /** Whether the wheels wrap around from their last value to their first. */
        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        /** Background colour of the title bar. */
        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        /** Colour of the unit texts beside the wheels. */
        public Builder setWheelItemTextNormalColor(int color) {
            dialog.normalColor = color;
            return this;
        }

        /** Colour of the wheel numbers (Android 10 and later). */
        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.selectorColor = color;
            return this;
        }

        /** Size of the wheel numbers in sp (Android 10 and later). */
        public Builder setWheelItemTextSize(int size) {
            dialog.textSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
