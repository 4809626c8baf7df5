// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** 柱状数据 */
public class BarData extends ChartData {
    public BarData(List<IBarDataSet> dataSets) {
        for (IBarDataSet set : dataSets) {
            mDataSets.add((BarDataSet) set);
        }
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }
}
