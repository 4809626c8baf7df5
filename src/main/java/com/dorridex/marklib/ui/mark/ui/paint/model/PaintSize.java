/*
 * Integer brush widths in three steps: small, middle and big.
 */
package com.dorridex.marklib.ui.mark.ui.paint.model;

public class PaintSize {

    public static final int SMALL = 5;
    public static final int MIDDLE = 10;
    public static final int BIG = 25;
}
