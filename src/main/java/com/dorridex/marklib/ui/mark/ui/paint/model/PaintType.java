/*
 * Byte codes for paint actions: pen, eraser, clear, score, mark and mark eraser.
 */
package com.dorridex.marklib.ui.mark.ui.paint.model;

public class PaintType {

    public static final byte PEN = 100;
    public static final byte ERASER = 101;


    public static final byte CLEAR = 102;

    public static final byte SCORE = 103;
    public static final byte MARK = 104;

    public static final byte MARK_ERASER = 105;

}
