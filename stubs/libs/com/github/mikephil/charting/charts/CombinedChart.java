// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/** 组合图（本应用只画折线） */
public class CombinedChart extends Chart<CombinedData> {
    public enum DrawOrder {
        LINE
    }

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    /** 数据组按加入顺序绘制，本替身只有折线一种，顺序设置没有效果 */
    public void setDrawOrder(DrawOrder[] order) {
    }
}
