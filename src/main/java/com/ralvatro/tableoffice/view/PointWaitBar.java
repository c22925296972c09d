/*
 * Draws a five-dot wait indicator in which one dot at a time has the active colour. A Runnable
 * moves the lit index every 300 ms, redraws, and posts itself again. Attach, detach and visibility
 * changes all call updateRunning, which starts or stops that loop so it only runs while the view
 * is attached and shown. The running flag records whether a step is pending, so a repeated start
 * does not post a second loop.
 */
package com.ralvatro.tableoffice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.utils.DensityUtils;

/**
 * A row of dots that light up one after another while something is in progress. It animates
 * only while it is shown.
 */
public class PointWaitBar extends View {
    private static final int COUNT = 5;
    private static final long STEP_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int activeColor;
    private final int idleColor;
    private final int dotSize;
    private final int gap;
    /**
     * Index of the lit dot, 0 to COUNT-1.
     */
    private int current = 0;
    /**
     * True while a step is posted; updateRunning and onDetachedFromWindow keep it in line with the
     * pending callback.
     */
    private boolean running = false;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps round, e.g. 4 -> 0 with COUNT 5.
            current = (current + 1) % COUNT;
            invalidate();
            // Reposting keeps the loop alive until removeCallbacks cancels it.
            postDelayed(this, STEP_MS);
        }
    };

    public PointWaitBar(Context context) {
        this(context, null);
    }

    public PointWaitBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activeColor = ContextCompat.getColor(context, R.color.blue_4783ff);
        idleColor = ContextCompat.getColor(context, R.color.hintTv);
        dotSize = DensityUtils.dp2px(context, 6);
        gap = DensityUtils.dp2px(context, 6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural size, e.g. with 6dp dots and 6dp gaps: 5*6 + 4*6 = 54dp plus horizontal padding.
        int width = getPaddingLeft() + getPaddingRight() + COUNT * dotSize + (COUNT - 1) * gap;
        int height = getPaddingTop() + getPaddingBottom() + dotSize;
        // resolveSize keeps the natural size unless the parent fixes the size or allows less.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Clamped so the dots still fit when the view is shorter than one dot.
        float radius = Math.min(dotSize, contentHeight) / 2f;
        // Dots are spread evenly over the width, each centred in its own slot.
        float slot = contentWidth / (float) COUNT;
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i == current ? activeColor : idleColor);
            // Centre of slot i, e.g. 100px of content gives 20px slots and centres at 10, 30, 50,
            // 70, 90 past the left padding.
            canvas.drawCircle(getPaddingLeft() + slot * (i + 0.5f), cy, radius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without removing the pending step, the Runnable would keep posting and redrawing a
        // detached view.
        running = false;
        removeCallbacks(step);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRunning();
    }

    private void updateRunning() {
        // isShown is false if this view or any ancestor is not visible, so hiding a parent also
        // stops the loop.
        boolean shouldRun = isAttachedToWindow() && isShown();
        if (shouldRun && !running) {
            running = true;
            postDelayed(step, STEP_MS);
        } else if (!shouldRun && running) {
            running = false;
            removeCallbacks(step);
        }
    }
}
