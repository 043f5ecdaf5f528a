/*
 * Draws a stroked ring in a fixed red, with the current count centred inside it. setCurCount
 * stores the number and invalidates the view, so onDraw repaints with the new value. All sizes are
 * taken from the view's bounds at draw time.
 */
package com.teldero.hxgtpolice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆圈中显示数量
 */
public class CircleView extends View {

    private int curCount = 0;
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = Color.rgb(207, 48, 44);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        circlePaint.setColor(color);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurCount(int curCount) {
        this.curCount = curCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the ring stays inside the bounds: a 100x80 view with a
        // 4px stroke gives centre (50,40) and radius 36.
        float radius = Math.min(cx, cy) - circlePaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // Text size follows the radius, 28.8px in that case, so the number scales with the view.
        textPaint.setTextSize(radius * 0.8f);
        // 文字基线下移半个字高, 使数字竖直居中
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(curCount), cx, baseline, textPaint);
    }
}
