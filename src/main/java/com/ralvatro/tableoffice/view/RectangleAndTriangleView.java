/*
 * A LinearLayout that paints its own background: a rounded rectangle with a small triangle rising
 * from its top edge near the right, with children stacked below the triangle. onMeasure sets the
 * height to triangleHeight plus the children's declared layout heights unless the height is exact.
 * onSizeChanged stores the size and padding for onDraw, and onLayout moves each child vertically
 * with setY.
 */
package com.ralvatro.tableoffice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.utils.DensityUtils;

public class RectangleAndTriangleView extends LinearLayout {

    private Paint paint;

    private int height;
    private int width;

    //三角形的宽高
    private int triangleWidth = 40;
    private int triangleHeight = 40;

    //顶点距离
    private int offsetX;

    /**
     * Length of each rounded corner; it is both the distance cut from the straight edges and the
     * curve size.
     */
    private int controlSpace;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private Context context;

    public RectangleAndTriangleView(Context context) {
        super(context);
        init(context);
    }

    public RectangleAndTriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RectangleAndTriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(R.color.black_D9000000));
        offsetX = DensityUtils.dp2px(context, 10f);
        controlSpace = DensityUtils.dp2px(context, 5f);
        // Setting any background, even a transparent one, makes this ViewGroup draw, so onDraw
        // runs.
        setBackgroundColor(Color.TRANSPARENT);
    }


    public int getTriangleHeight() {
        return triangleHeight;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both branches return the spec size, so the width is always the size the parent offers.
        int widthSpec = getSize(widthMeasureSpec, MeasureSpec.getSize(widthMeasureSpec));

        // Uses each child's declared layout height, so WRAP_CONTENT or MATCH_PARENT children add
        // their negative constants instead of a measured height; e.g. fixed heights 50 and 30 give
        // 40 + 50 + 30 = 120.
        int defaultSie = triangleHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            defaultSie += layoutParams.height;
        }

        int heightSPec = getSize(heightMeasureSpec, defaultSie);
        setMeasuredDimension(widthSpec,heightSPec);

    }


    /**
     * Only EXACTLY uses the parent's size; AT_MOST returns the default even when it is larger than
     * the limit.
     */
    private int getSize(int spec, int defaultSize) {
        int specSize = MeasureSpec.getSize(spec);
        int size = defaultSize;
        int specMode = MeasureSpec.getMode(spec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                size = specSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                size = defaultSize;
                break;

        }
        return size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // setY overrides LinearLayout's placement. The first child starts at triangleHeight, and
        // each later child moves down by the previous child's layout height, e.g. heights 50 and
        // 30 give y 40 and 90.
        float childY = 0;
        for (int i = 0; i < getChildCount(); i++) {

            View view = getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            if (i == 0) {
                childY = triangleHeight;
            } else {
                childY += ((LayoutParams) getChildAt(i - 1).getLayoutParams()).height;
            }
            view.setY(childY);
        }
    }

    /**
     * 顶点距离最右边距离
     */
    public int getVertexOffsetX() {

        // Distance from the right padding edge to the triangle's apex, without paddingRight; e.g.
        // offsetX 20 gives 20 + 40 / 2 = 40.
        int oofset = offsetX + (triangleWidth / 2);

        return oofset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The outline runs clockwise from the top-left corner across the triangle and around the
        // corners, ending where it began; the default fill style closes and fills it.
        Path path = new Path();
        // Starts controlSpace to the right so the top-left curve at the end meets this point.
        path.moveTo(paddingLeft + controlSpace, paddingTop + triangleHeight);

        //三角形的start点
        int trianglePointX = width - offsetX - triangleWidth - paddingRight;

        //绘制三角形
        path.lineTo(trianglePointX, paddingTop + triangleHeight);
        path.lineTo(trianglePointX + (triangleWidth / 2), paddingTop);
        path.lineTo(trianglePointX + (triangleWidth), paddingTop + triangleHeight);

        //矩形右上角
        path.lineTo(width - paddingRight - controlSpace, paddingTop + triangleHeight);
        // Each quadTo uses the sharp corner as its control point, rounding it between points
        // controlSpace away on both edges.
        path.quadTo(width - paddingRight, paddingTop + triangleHeight, width - paddingRight, paddingTop + triangleHeight + controlSpace);

        //矩形右下角
        path.lineTo(width - paddingRight, height - paddingBottom - controlSpace);
        path.quadTo(width - paddingRight, height - paddingBottom, width - paddingRight - controlSpace, height - paddingBottom);

        //矩形左下角
        path.lineTo(paddingLeft + controlSpace, height - paddingBottom);
        path.quadTo(paddingLeft, height - paddingBottom, paddingLeft, (height - paddingBottom - controlSpace));

        //矩形左上角
        path.lineTo(paddingLeft, paddingTop + triangleHeight + controlSpace);
        path.quadTo(paddingLeft, paddingTop + triangleHeight, paddingLeft + controlSpace, paddingTop + triangleHeight);

        canvas.drawPath(path, paint);
    }
}
