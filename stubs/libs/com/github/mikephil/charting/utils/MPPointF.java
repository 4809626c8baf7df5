// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.utils;

/** 一个点（像素坐标或偏移） */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
