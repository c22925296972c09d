package com.ralvatro.tableoffice.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tableoffice.utils.DensityUtils;

/**
 * Leaves an even gap around every cell of a list or grid, so coloured cells are separated by
 * thin lines of the list's background.
 */
public class CommonDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public CommonDecoration(Context context) {
        // 1dp on each side gives 2dp between neighbouring cells.
        half = DensityUtils.dp2px(context, 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
