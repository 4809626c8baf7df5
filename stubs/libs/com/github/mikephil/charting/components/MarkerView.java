// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** 点中数据点时画在该点旁的提示框，内容来自一个布局 */
public class MarkerView extends RelativeLayout {
    /**
     * Kept as a strong reference; MPAndroidChart holds the chart through a WeakReference.
     */
    private Chart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    public void setChartView(Chart chart) {
        mChart = chart;
    }

    public Chart getChartView() {
        return mChart;
    }

    /**
     * Always a fresh zero offset; in MPAndroidChart it returns an offset set through setOffset.
     */
    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /** 在 getOffset 的基础上把提示框挪回图表范围内 */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF o = getOffset();
        if (posX + o.x < 0) o.x = -posX;
        if (mChart != null && posX + getWidth() + o.x > mChart.getWidth()) o.x = mChart.getWidth() - posX - getWidth();
        if (posY + o.y < 0) o.y = -posY;
        if (mChart != null && posY + getHeight() + o.y > mChart.getHeight()) o.y = mChart.getHeight() - posY - getHeight();
        return o;
    }

    /** 子类先填好文字再调用，这里按新内容量尺寸并布局 */
    public void refreshContent(Entry e, Highlight highlight) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
