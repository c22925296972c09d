/*
 * Makes a RecyclerView size its height to its laid-out items plus a fixed 60 dp, by overriding the
 * final measure step of LinearLayoutManager. The width spec passes through unchanged, and the
 * incoming height spec is replaced with an exact height.
 */
package com.ralvatro.tableoffice.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvatro.tableoffice.utils.DensityUtils;

/**
 * 计算item高度
 */
public class ControlItemHeightManager extends LinearLayoutManager {
    /**
     * Used only to convert the extra 60 dp into pixels.
     */
    private Context context;
    public ControlItemHeightManager(Context context) {
        super(context);
        this.context = context;
    }

    public ControlItemHeightManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public ControlItemHeightManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        //item的总高度
        int totalHeight = 0;
        //获取屏幕中itemview的高度
        for (int i = 0; i < getItemCount(); i++) {
            // The loop runs up to getItemCount, but only attached children exist. getChildAt
            // returns null past the child count, hence the null check, and items not laid out add
            // nothing.
            View view = getChildAt(i);
            if (view != null) {
                //测量item的高度，然后添加到总高上
                int measuredHeight = view.getMeasuredHeight();
                //获取index为i的view，然后获取到它的 LayoutParams 对象
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Example: three attached children, each 100 px tall with 8 px top and bottom
                // margins, give 3 × 116 = 348 px, and 60 dp in pixels is then added on top.
                measuredHeight += layoutParams.topMargin + layoutParams.bottomMargin;
                totalHeight += measuredHeight;
            }

        }
        //最终调用LinearLayoutManager中的方法
        //所以设置高度为总item高度+额外需要的高度
        super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(totalHeight+ DensityUtils.dp2px(context,60), View.MeasureSpec.EXACTLY));
    }
}
