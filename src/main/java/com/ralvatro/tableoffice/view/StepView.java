/*
 * Draws one row of a vertical step list: a connector line on the left edge, a short horizontal
 * tick to a small outlined rounded square at mid-height, and a label to its right. init converts
 * line widths, square size and text size from dp, while statusMargin and textMargin are used as
 * raw pixels. onDraw keeps the canvas in a field so the three helpers can share it. They run in
 * the order line, marker, text, so later shapes paint over earlier ones.
 */
package com.ralvatro.tableoffice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.utils.DensityUtils;

/**
 * 状态
 */
public class StepView extends View {

    private Context context;
    private Paint stepPaint, statusPaint, textPaint;
    /**
     * Valid only during onDraw; the drawing helpers read it and must not run outside that call.
     */
    private Canvas canvas;

    private float width, height;
    private float statusMargin = 45f; //状态离左边的距离
    private float statusSize = 20f; //状态圆大小宽高
    private float statusLineWidth = 1f;//状态圆线条宽度
    private float textMargin = 40f;//文字离状态右边的距离
    private float stepLineWidth = 1f;//步骤线条的宽度
    /**
     * When true, the vertical line stops at mid-height, so the last row's connector ends at its
     * marker instead of running below it.
     */
    private boolean lastItem;
    private String text;

    public StepView(Context context) {
        super(context);
        init(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        stepLineWidth = DensityUtils.dp2px(context, 1);
        statusLineWidth = DensityUtils.dp2px(context, 1.5f);
        statusSize = DensityUtils.dp2px(context, 6);

        stepPaint = new Paint();
        stepPaint.setAntiAlias(true);
        stepPaint.setColor(context.getResources().getColor(R.color.hintTv));
        stepPaint.setStrokeWidth(stepLineWidth);

        statusPaint = new Paint();
        statusPaint.setAntiAlias(true);
        statusPaint.setColor(context.getResources().getColor(R.color.blueTv));
        statusPaint.setStrokeWidth(statusLineWidth);
        statusPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.blackTv));
        textPaint.setTextSize(DensityUtils.dp2px(context, 14));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every coordinate in the helpers comes from this cached size, so drawing follows the
        // latest layout.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        drawStepLine();
        drawStatus();
        drawText();
    }

    //绘制步骤线
    private void drawStepLine() {
        //画垂直方向线条
        canvas.drawLine(stepLineWidth / 2, 0, stepLineWidth / 2, lastItem ? height / 2 : height, stepPaint);
        //画水平方向线条
        canvas.drawLine(0, height / 2 - stepLineWidth / 2, statusMargin, height / 2 - stepLineWidth / 2, stepPaint);
    }

    //绘制状态
    private void drawStatus() {
        // The marker is centred vertically on the row and starts statusMargin px from the left,
        // where the horizontal tick ends.
        float centerY = height / 2;
        // Example: with statusSize 18 px on a 100 px row, the square spans y 41 to 59.
        RectF statusRectF = new RectF(statusMargin, centerY - statusSize / 2, statusMargin + statusSize, centerY + statusSize / 2);
        // The corner radius of 2 is in raw pixels, not dp.
        canvas.drawRoundRect(statusRectF, 2, 2, statusPaint);
    }

    //绘制文字
    private void drawText() {
        // Null or empty text draws nothing, which leaves only the line and the marker.
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // This is the offset from the vertical centre to a baseline that centres the glyph
            // box. With top -40 and bottom 10, 50 / 2 - 10 = 15, so the text spans from 25 above
            // to 25 below height / 2.
            float baseLine = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
            // The x position is the line width plus statusMargin plus textMargin. It is measured
            // from the marker's left edge, so the gap after the marker's right edge is textMargin
            // minus statusSize.
            canvas.drawText(text, stepLineWidth + statusMargin + textMargin, height / 2 + baseLine, textPaint);
        }
    }

    /**
     * Sets both the label and the last-row flag, then requests a redraw.
     */
    public void setText(String s, boolean last) {
        this.text = s;
        this.lastItem = last;
        this.invalidate();
    }

    public void setText(String s) {
        this.text = s;
        this.invalidate();
    }

    /**
     * Does not invalidate; the flag takes effect on the next draw, for example when setText is
     * called afterwards.
     */
    public void setLastItem(boolean last) {
        this.lastItem = last;
    }
}
