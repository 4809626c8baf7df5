// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** 图表的全部数据组 */
public abstract class ChartData {
    protected final List<BarLineScatterCandleBubbleDataSet<?>> mDataSets = new ArrayList<>();
    /** 柱宽，以 x 轴单位计 */
    protected float mBarWidth = 0.85f;

    public List<BarLineScatterCandleBubbleDataSet<?>> getDataSets() {
        return mDataSets;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
