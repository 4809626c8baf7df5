/*
 * Builds or resets the Paint objects used for marking: pen and eraser share one stroke setup, and
 * score text extends the mark setup with centred alignment. Each method sets only its own
 * attributes, so a reused paint keeps any others from earlier calls, such as a CLEAR transfer mode
 * or centred alignment.
 */
package com.dorridex.marklib.ui.mark.ui.paint.model;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 阅卷画笔：传入的画笔为空时新建，否则原对象重设后返回（调用方靠对象比较区分画笔）
 */
public final class Paints {
    /** 橡皮擦宽度是笔宽的倍数 */
    public static float paintWidth = 4;

    private Paints() {
    }

    /** 红色笔迹 */
    public static Paint penPaint(Paint paint, float width) {
        paint = stroke(paint, width);
        paint.setColor(Color.RED);
        return paint;
    }

    /** 擦掉笔迹层上的像素 */
    public static Paint erasePaint(Paint paint, float width) {
        // The eraser stroke is the given width times paintWidth; for width 3 and the default 4
        // that is 12.
        paint = stroke(paint, width * paintWidth);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    /** 分值文字，以触点为中心 */
    public static Paint scorePaint(Paint paint, float textSize) {
        paint = markPaint(paint, textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /** 对错章 */
    public static Paint markPaint(Paint paint, float size) {
        paint = paint == null ? new Paint() : paint;
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setTextSize(size);
        return paint;
    }

    private static Paint stroke(Paint paint, float width) {
        paint = paint == null ? new Paint() : paint;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Round caps and joins give rounded stroke ends and corners.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(width);
        return paint;
    }
}
