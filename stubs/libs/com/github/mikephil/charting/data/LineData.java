// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.data;

/** 折线数据 */
public class LineData extends ChartData {
    public void addDataSet(LineDataSet set) {
        mDataSets.add(set);
    }
}
