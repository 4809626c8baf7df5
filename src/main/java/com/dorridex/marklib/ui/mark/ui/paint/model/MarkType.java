/*
 * String keys naming mark kinds such as score, sign, mark, pen, erase and all.
 */
package com.dorridex.marklib.ui.mark.ui.paint.model;

public class MarkType {

    public static final String SCORE = "spotMark";
    public static final String SIGN = "edit";
    public static final String MARK = "mark";
    public static final String PEN = "script";
    public static final String ALL = "all";
    public static final String ERASE = "erase";
}
