/*
 * A RelativeLayout that can paint a bitmap clipped to rounded corners and can check whether its
 * children collide with each other or exceed its bounds. The corner radii come from layout
 * attributes in init or from setRadius. The size cached in onLayout feeds both onDraw and
 * isOutSide, so those give meaningful results only after a layout pass. isOverlapping walks the
 * children and calls computeBoundary for each one, which reports the first collision it finds to
 * the registered listener.
 */
package com.ralvatro.tableoffice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvatro.tableoffice.R;

public class TemplateView extends RelativeLayout {
    private Context context;
    /**
     * Cached from the last onLayout call, so both stay 0 until the first layout pass.
     */
    private int height = 0;
    private int width = 0;
    /**
     * Corner radii passed to drawRoundRect, read from the first two styled attributes or set
     * through setRadius; the default of 0 gives square corners.
     */
    private float xRadius;
    private float yRadius;
    private Drawable drawable;
    private Paint paint;
    private Bitmap bitmap;
    private String path;
    private Matrix matrix;
    private BitmapShader bitmapShader;
    private RectF rectF;
    private TextView textView = null;
    private OnLayoutChangeListener listener;

    public interface OnLayoutChangeListener {
        void onLayoutChange(boolean isOverlapping);
    }

    public TemplateView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reads attributes 0 and 1 of the TemplateView styleable as the x and y radius, each
     * defaulting to 0 when absent. The background drawable is captured once here, so a background
     * set later is not the one onDraw paints on top.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            @SuppressLint("Recycle")
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.TemplateView);
            xRadius = typeArray.getDimension(0, 0);
            yRadius = typeArray.getDimension(1, 0);
            typeArray.recycle();
        }
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        rectF = new RectF();
        drawable = getBackground();
    }

    public void setPath(String path) {
        this.path = path;
        // invalidate schedules a redraw, and requestLayout schedules a new measure and layout,
        // which also refreshes the cached size.
        invalidate();
        requestLayout();
    }

    /**
     * Only stores the radii; they take effect at the next draw, since nothing here triggers one.
     */
    public void setRadius(float xRadius, float yRadius) {
        this.xRadius = xRadius;
        this.yRadius = yRadius;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the superclass has positioned the children, and caches the final size for
        // onDraw and isOutSide.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a bitmap, the scale is the larger of the width and height ratios, so the image
        // fills the view in both directions and the rounded rectangle cuts off the excess. The
        // shader's local matrix applies that scale, and the stored background is then drawn over
        // it. Without a bitmap, the default drawing runs.
        if (bitmap != null) {
            float widthScale = width / bitmap.getWidth();
            float heightScale = height / bitmap.getHeight();
            float scale = Math.max(widthScale, heightScale);
            matrix.setScale(scale, scale);
            bitmapShader.setLocalMatrix(matrix);
            paint.setShader(bitmapShader);
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = width;
            rectF.bottom = height;
            canvas.drawRoundRect(rectF, xRadius, yRadius, paint);
            drawable.draw(canvas);
        } else super.onDraw(canvas);
    }


    /**
     * Stops at the first child that computeBoundary finds colliding with any other child. Each
     * pair is examined from both sides, and with no children the result is false.
     */
    public boolean isOverlapping() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            boolean isOverlapping = computeBoundary(view, i);
            if (isOverlapping)
                return true;
        }
        return false;
    }

    /**
     * Compares only each child's size with the cached size, not its position, so a child that fits
     * but is shifted past the edge is not reported. Before the first layout the cached size is 0,
     * so any child with a positive size counts as outside.
     */
    public boolean isOutSide() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getWidth() > width || view.getHeight() > height) {
                return true;
            }
        }
        return false;
    }

    // Checks whether any other child overlaps the given child and notifies the listener if so.
    private boolean computeBoundary(View targetView, int targetPosition) {
        // The edges come from getX and getY, which include any translation, plus the view's
        // current width and height.
        float targetLeft = targetView.getX();
        float targetTop = targetView.getY();
        float targetRight = targetView.getWidth() + targetLeft;
        float targetBottom = targetView.getHeight() + targetTop;
        for (int i = 0; i < getChildCount(); i++) {
            if (targetPosition == i) {
                continue;
            }
            View view = getChildAt(i);
            float left = view.getX();
            float top = view.getY();
            float right = view.getWidth() + left;
            float bottom = view.getHeight() + top;
            // Catches another child whose vertical span intersects the target's and whose
            // horizontal span intersects it as well.
            if (top < targetBottom && bottom > targetTop) {
                // Strict comparisons mean that shared edges do not count. For a target spanning x
                // 0 to 100 and y 0 to 50, a child spanning x 80 to 150 and y 40 to 90 passes both
                // tests, while a child whose top is exactly 50 fails the test 50 < 50.
                if (left < targetRight && right > targetLeft) {
                    // The listener is only ever called with true; no call reports the absence of
                    // overlap.
                    if (listener != null) listener.onLayoutChange(true);
                    return true;
                } else if (right > targetLeft && right < targetRight) {
                    if (listener != null) listener.onLayoutChange(true);
                    return true;
                }
            } else if (top > targetBottom && top < targetTop) {
                if (left > targetLeft && left < targetRight) {
                    if (listener != null) listener.onLayoutChange(true);
                    return true;
                } else if (right > targetLeft && right < targetRight) {
                    if (listener != null) listener.onLayoutChange(true);
                    return true;
                }
            } else {
                if (left > targetLeft && left < targetRight && targetTop > top && targetTop < bottom) {
                    if (listener != null) listener.onLayoutChange(true);
                    return true;
                }
            }
        }
        return false;
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.listener = listener;
    }
}
