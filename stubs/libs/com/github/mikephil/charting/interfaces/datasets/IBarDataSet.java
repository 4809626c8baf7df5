// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

/** 柱状数据组 */
public interface IBarDataSet {
}
