/*
 * Draws a span of text as a tag: the text gets its own size and color inside a box with padding,
 * and a background drawable is clipped to rounded corners. getSize and draw both measure the text
 * with a copy of the line's paint set to textSize, so the space reserved and the space drawn
 * agree. The chained setters only store values, and both methods read those fields on every call.
 * Changing a value after the text has been laid out can therefore make the drawn width differ from
 * the reserved width until layout runs again.
 */
package com.solmerel.future.framework.ui.widget.textspan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * 把一段文字画成“标签”：背景图上带内边距和圆角，文字用自己的字号和颜色
 */
public class TextSpanStyle extends ReplacementSpan {
    /**
     * Used only in draw, to load the background drawable from backgroundRes.
     */
    private final Context context;
    /**
     * Pixel size that replaces the paint's own size in both getSize and draw; the host line's
     * paint is never changed.
     */
    private final float textSize;
    private int horizontalPadding;
    private int verticalPadding;
    private int cornerRadius;
    private int textColor;
    /**
     * A value of 0 means no background: draw skips the clip and draws text only.
     */
    private int backgroundRes;

    public TextSpanStyle(Context context, float textSizePx) {
        this.context = context;
        this.textSize = textSizePx;
    }

    public TextSpanStyle setHorizontalPadding(int px) {
        horizontalPadding = px;
        return this;
    }

    public TextSpanStyle setVerticalPadding(int px) {
        verticalPadding = px;
        return this;
    }

    public TextSpanStyle setCornerRadius(int px) {
        cornerRadius = px;
        return this;
    }

    public TextSpanStyle setTextColor(int color) {
        textColor = color;
        return this;
    }

    public TextSpanStyle setBackgroundRes(int resId) {
        backgroundRes = resId;
        return this;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The copy keeps setTextSize off the paint the layout passes in. fm is left untouched, so
        // the tag never changes the line's height. Example: text measuring 40.4px with
        // horizontalPadding 8 gives round(40.4) + 16 = 56.
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(textSize);
        return Math.round(textPaint.measureText(text, start, end)) + 2 * horizontalPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(textSize);
        // Same formula as getSize but unrounded, so the box may be up to half a pixel off from the
        // reserved width.
        float width = textPaint.measureText(text, start, end) + 2 * horizontalPadding;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // 标签在行内垂直居中，高度为文字高度加上下内边距（不超出本行）
        float height = Math.min(bottom - top, textHeight + 2 * verticalPadding);
        // Centers the box between top and bottom; for example top 0, bottom 40 and height 30 give
        // boxTop 5.
        float boxTop = (top + bottom - height) / 2f;
        RectF box = new RectF(x, boxTop, x + width, boxTop + height);
        // The drawable is loaded from resources again on every draw call.
        Drawable background = backgroundRes != 0 ? context.getResources().getDrawable(backgroundRes) : null;
        if (background != null) {
            // save/restore limits the rounded clip to the background, so the text drawn afterwards
            // is not clipped.
            canvas.save();
            Path clip = new Path();
            clip.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
            background.setBounds(Math.round(box.left), Math.round(box.top), Math.round(box.right), Math.round(box.bottom));
            background.draw(canvas);
            canvas.restore();
        }
        textPaint.setColor(textColor);
        // ascent is negative, so this centers the glyphs on the box. Example: ascent -30, descent
        // 8, centerY 20 gives 20 - (-22)/2 = 31.
        float baseline = box.centerY() - (metrics.descent + metrics.ascent) / 2f;
        // The text starts after the left padding, which matches the 2 * horizontalPadding added to
        // the width.
        canvas.drawText(text, start, end, x + horizontalPadding, baseline, textPaint);
    }
}
