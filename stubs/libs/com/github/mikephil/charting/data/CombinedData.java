// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.data;

/** 组合图数据（本应用只放折线） */
public class CombinedData extends ChartData {
    public void setData(LineData data) {
        mDataSets.addAll(data.getDataSets());
    }
}
