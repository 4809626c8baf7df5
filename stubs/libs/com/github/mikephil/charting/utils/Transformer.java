// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.utils;

/**
 * 数值到像素的换算。点按 (横向值, 纵向值) 成对给出：横向值落在内容区宽度上，纵向值自下而上落在内容区高度上。
 * 普通图表横向是 x、纵向是 y；横向柱状图横向是 y、纵向是 x。
 */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private final boolean mXAxisVertical;
    private float hMin, hMax = 1, vMin, vMax = 1;

    public Transformer(ViewPortHandler viewPortHandler) {
        this(viewPortHandler, false);
    }

    /** xAxisVertical 为 true 时是横向柱状图：x 值在纵向，y 值在横向 */
    public Transformer(ViewPortHandler viewPortHandler, boolean xAxisVertical) {
        mViewPortHandler = viewPortHandler;
        mXAxisVertical = xAxisVertical;
    }

    public boolean isXAxisVertical() {
        return mXAxisVertical;
    }

    /** 设置横向与纵向的数值范围 */
    public void prepareMatrixValuePx(float hMin, float hMax, float vMin, float vMax) {
        this.hMin = hMin;
        this.hMax = hMax == hMin ? hMin + 1 : hMax;
        this.vMin = vMin;
        this.vMax = vMax == vMin ? vMin + 1 : vMax;
    }

    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - hMin) / (hMax - hMin) * mViewPortHandler.getContentRect().width();
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - vMin) / (vMax - vMin) * mViewPortHandler.getContentRect().height();
        }
    }
}
