/*
 * Horizontal ProgressBar that draws the normal bar, then writes the integer percentage centred
 * over it in dark grey 12sp text.
 */
package com.solmerel.future.framework.ui.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，进度条中间显示百分比数字
 */
public class NumberProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 12 times scaledDensity converts 12sp to pixels, so the text follows the user's font
        // scale.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: progress 37 of max 200 gives 3700 / 200 = 18, shown as 18%. Max is
        // raised to 1 so a zero max does not divide by zero.
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the glyphs vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
