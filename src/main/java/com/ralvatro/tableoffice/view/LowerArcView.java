/*
 * Draws a view-sized shape filled with a diagonal gradient between two blue colors. The shape is
 * flat on the top and sides, and its bottom edge bows downward. onSizeChanged rebuilds the shader
 * for the new size, and onDraw traces the outline from the stored width and height.
 */
package com.ralvatro.tableoffice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ralvatro.tableoffice.R;
import com.ralvatro.tableoffice.utils.DensityUtils;

public class LowerArcView extends View {

    private Paint paint;
    private int width, height, radin;
    private int startColor, endColor;

    public LowerArcView(Context context) {
        super(context);
        init(context);
    }

    public LowerArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LowerArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Depth of the curved bottom in pixels, converted from 90 dp.
        radin = DensityUtils.dp2px(context, 90);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);   // 图像抖动处理

        startColor = context.getResources().getColor(R.color.blue_4783ff);
        endColor = context.getResources().getColor(R.color.blue_6a9aff);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // 从左上角到右下角的线性渐变
        Shader mShader = new LinearGradient(0, 0, width, height, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(mShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path=new Path();
        //沿左边、顶部、右边围成区域，底部用二次曲线向下弯曲闭合
        path.lineTo(0,height-radin);
        path.lineTo(0,0);
        path.lineTo(width,0);
        path.lineTo(width,height-radin);
        // The control point at the bottom center pulls the curve down to height - radin/2 at its
        // middle. For example, height 300 and radin 180 put the curve's ends at 120 and its lowest
        // point at 210.
        path.quadTo(width/2,height,0,height-radin);

        canvas.drawPath(path,paint);
    }
}
