// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** 坐标轴：范围、刻度个数、刻度文字、网格线、轴线和标记线 */
public abstract class AxisBase extends ComponentBase {
    /** 刻度值，由 computeAxisValues 算出 */
    public float[] mEntries = new float[]{};
    public int mEntryCount;
    public float mAxisMinimum;
    public float mAxisMaximum;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    private int mLabelCount = 6;
    private boolean mCenterAxisLabels;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private IAxisValueFormatter mAxisValueFormatter;
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /**
     * Any count is stored as given; MPAndroidChart clamps it to 2–25.
     */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            mAxisValueFormatter = new ValueFormatter() {
            };
        }
        return mAxisValueFormatter;
    }

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    /** 没有手动设定的一端取数据的最小/最大值 */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomAxisMin) mAxisMinimum = dataMin;
        if (!mCustomAxisMax) mAxisMaximum = dataMax;
        // When the maximum does not exceed the minimum, only the maximum moves up by 1;
        // MPAndroidChart also lowers the minimum by 1.
        if (mAxisMaximum <= mAxisMinimum) mAxisMaximum = mAxisMinimum + 1;
    }

    /**
     * 按刻度个数取整齐的间隔（1 位有效数字，大于 5 的进到 10），算出范围内的刻度值；居中时刻度移到两格之间。
     * 例：0~40 分 6 格，间隔 6.7 取 10，刻度为 0、10、20、30、40。
     */
    public void computeAxisValues() {
        double range = mAxisMaximum - mAxisMinimum;
        List<Float> values = new ArrayList<>();
        if (mLabelCount > 0 && range > 0) {
            double raw = range / mLabelCount;
            double mag = Math.pow(10, Math.floor(Math.log10(raw)));
            double interval = Math.round(raw / mag) * mag;
            if (interval / mag > 5) interval = 10 * mag;
            if (interval <= 0) interval = mag;
            // Centering shifts the tick values themselves; MPAndroidChart keeps mEntries unshifted
            // and puts the shifted copies in a separate centered array.
            double offset = mCenterAxisLabels ? interval / 2 : 0;
            for (double v = Math.ceil(mAxisMinimum / interval) * interval; v + offset <= mAxisMaximum + interval * 1e-6; v += interval) {
                values.add((float) (v + offset));
            }
        }
        mEntryCount = values.size();
        mEntries = new float[mEntryCount];
        for (int i = 0; i < mEntryCount; i++) mEntries[i] = values.get(i);
    }
}
