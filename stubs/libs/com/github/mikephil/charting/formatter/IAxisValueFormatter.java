// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** 坐标轴刻度文字 */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
