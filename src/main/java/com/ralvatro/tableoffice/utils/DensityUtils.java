package com.ralvatro.tableoffice.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

    /**
     * dp to px, rounded to the nearest pixel. For example 45dp at density 3 gives 135.
     */
    public static int dp2px(Context context, float dpValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * px to sp, for TextView.setTextSize, which takes sp.
     */
    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
