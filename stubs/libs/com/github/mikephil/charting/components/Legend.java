// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.components;

/** 图例（本替身不绘制） */
public class Legend extends ComponentBase {
}
