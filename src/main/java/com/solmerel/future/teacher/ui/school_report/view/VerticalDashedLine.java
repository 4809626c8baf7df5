/*
 * Draws one vertical dashed line down the left edge of the view, from the top to the current
 * height, with a 2-pixel stroke in a fixed blue.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class VerticalDashedLine extends View {

    private Paint linePaint = new Paint();
    /**
     * The dash pattern is 10 pixels drawn then 10 pixels skipped, starting at phase 0.
     */
    private DashPathEffect dashEffect = new DashPathEffect(new float[]{10,10},0);
    private Path linePath = new Path();
    public VerticalDashedLine(Context context) {
        super(context);
    }

    public VerticalDashedLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is configured on every draw, so any style change made elsewhere is overwritten
        // at the next draw.
        linePaint.setColor(Color.parseColor("#7CB5EC"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
        linePaint.setPathEffect(dashEffect);
        // The line sits at x = 1 so that the 2-pixel stroke, centred on the path, covers x from 0
        // to 2 and stays inside the view.
        linePath.moveTo(1,0);
        linePath.lineTo(1, this.getHeight());
        canvas.drawPath(linePath, linePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
