// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * 带横轴和左右两条纵轴的图表：按数据算出坐标范围与刻度，画网格、刻度文字、柱子或折线、标记线；
 * 点击图表时选中横向（横向柱状图为纵向）最近的数据点并画出 MarkerView。
 */
public abstract class Chart<T extends ChartData> extends View {
    protected T mData;
    protected final boolean mHorizontal;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * This stub never draws the description text, while MPAndroidChart draws an enabled
     * Description in a corner of the chart.
     */
    private final Description mDescription = new Description();
    /**
     * This stub never draws a legend, while MPAndroidChart draws an enabled Legend for the data
     * sets.
     */
    private final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Transformer mLeftAxisTransformer;
    protected final Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    private MarkerView mMarker;
    private Highlight mHighlight;
    private Entry mHighlightEntry;
    private float mPhaseY = 1f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Chart(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs);
        mHorizontal = horizontal;
        mLeftAxisTransformer = new Transformer(mViewPortHandler, horizontal);
        mRightAxisTransformer = new Transformer(mViewPortHandler, horizontal);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    /** 本替身不支持手势缩放，图表总是不可缩放 */
    public void setScaleEnabled(boolean enabled) {
    }

    /** 数值从 0 长到实际值的动画 */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float[] pixelOf(Entry e, BarLineScatterCandleBubbleDataSet<?> set) {
        float y = e.getY() * mPhaseY;
        float[] p = mHorizontal ? new float[]{y, e.getX()} : new float[]{e.getX(), y};
        getTransformer(set.getAxisDependency()).pointValuesToPixel(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas c) {
        mPaint.setTextSize(Utils.convertDpToPixel(12f));
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            c.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        List<BarLineScatterCandleBubbleDataSet<?>> sets = mData.getDataSets();
        // Because yMin and yMax start at 0, both value axes always include zero in this stub.
        // MPAndroidChart fits each axis to the data range unless a minimum or maximum is set.
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0, yMax = 0;
        boolean bars = false;
        for (BarLineScatterCandleBubbleDataSet<?> set : sets) {
            bars |= set instanceof BarDataSet;
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) xMin = xMax = 0;
        float half = bars ? mData.getBarWidth() / 2 : 0;
        mXAxis.calculate(xMin - half, xMax + half);
        mXAxis.computeAxisValues();
        // Both axes get the range of every data set here. MPAndroidChart ranges each axis only
        // over the data sets bound to that axis.
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            float lo = yMin, hi = yMax;
            // Limit lines stretch the axis range in this stub. In MPAndroidChart they do not, so a
            // limit line outside the data range falls off the chart unless the axis bounds are
            // set.
            for (LimitLine l : axis.getLimitLines()) {
                lo = Math.min(lo, l.getLimit());
                hi = Math.max(hi, l.getLimit());
            }
            // Only the top gets 10% extra space. MPAndroidChart's default also leaves 10% below
            // the lowest value.
            axis.calculate(lo, hi + (hi - lo) * 0.1f);
            axis.computeAxisValues();
            Transformer t = getTransformer(axis.getAxisDependency());
            if (mHorizontal) t.prepareMatrixValuePx(axis.mAxisMinimum, axis.mAxisMaximum, mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
            else t.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, axis.mAxisMinimum, axis.mAxisMaximum);
        }
        calcOffsets();
        mXAxisRenderer.renderGridLines(c);
        drawYAxis(c, mAxisLeft);
        drawYAxis(c, mAxisRight);
        mXAxisRenderer.renderAxisLine(c);
        mXAxisRenderer.renderAxisLabels(c);
        drawData(c, sets);
        drawLimitLines(c, mAxisLeft);
        drawLimitLines(c, mAxisRight);
        if (mMarker != null && mHighlightEntry != null) {
            float[] p = pixelOf(mHighlightEntry, sets.get(mHighlight.getDataSetIndex()));
            mMarker.refreshContent(mHighlightEntry, mHighlight);
            mMarker.draw(c, p[0], p[1]);
        }
    }

    /** 按各轴刻度文字所占的宽高留出内容区四周的边距 */
    private void calcOffsets() {
        float gap = Utils.convertDpToPixel(6f);
        float left = Utils.convertDpToPixel(10f), top = left, right = left, bottom = left;
        float xw = 0;
        mPaint.setTextSize(mXAxis.getTextSize());
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            xw = Math.max(xw, mPaint.measureText(mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i], mXAxis)));
        }
        if (mHorizontal) {
            if (mXAxis.isEnabled()) left += xw + gap;
            if (mAxisLeft.isEnabled()) top += mAxisLeft.getTextSize() + gap;
            if (mAxisRight.isEnabled()) bottom += mAxisRight.getTextSize() + gap;
        } else {
            double a = Math.toRadians(Math.abs(mXAxis.getLabelRotationAngle()));
            if (mXAxis.isEnabled()) bottom += (float) (xw * Math.sin(a) + mXAxis.getTextSize() * Math.cos(a)) + gap;
            if (mAxisLeft.isEnabled()) left += labelWidth(mAxisLeft) + gap;
            if (mAxisRight.isEnabled()) right += labelWidth(mAxisRight) + gap;
        }
        mViewPortHandler.getContentRect().set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private float labelWidth(YAxis axis) {
        float w = 0;
        mPaint.setTextSize(axis.getTextSize());
        for (int i = 0; i < axis.mEntryCount; i++) {
            w = Math.max(w, mPaint.measureText(axis.getValueFormatter().getFormattedValue(axis.mEntries[i], axis)));
        }
        return w;
    }

    /** 纵轴：网格线、刻度文字、轴线；横向柱状图中左轴在上方、右轴在下方 */
    private void drawYAxis(Canvas c, YAxis axis) {
        if (!axis.isEnabled()) return;
        ViewPortHandler v = mViewPortHandler;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        float gap = Utils.convertDpToPixel(6f), size = axis.getTextSize();
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mPaint.setTextSize(size);
        for (int i = 0; i < axis.mEntryCount; i++) {
            float[] p = mHorizontal ? new float[]{axis.mEntries[i], 0} : new float[]{0, axis.mEntries[i]};
            getTransformer(axis.getAxisDependency()).pointValuesToPixel(p);
            mPaint.setColor(Color.LTGRAY);
            if (axis.isDrawGridLinesEnabled()) {
                if (mHorizontal) c.drawLine(p[0], v.contentTop(), p[0], v.contentBottom(), mPaint);
                else c.drawLine(v.contentLeft(), p[1], v.contentRight(), p[1], mPaint);
            }
            mPaint.setColor(axis.getTextColor());
            String label = axis.getValueFormatter().getFormattedValue(axis.mEntries[i], axis);
            if (mHorizontal) {
                mPaint.setTextAlign(Paint.Align.CENTER);
                c.drawText(label, p[0], left ? v.contentTop() - gap : v.contentBottom() + gap + size, mPaint);
            } else {
                mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                c.drawText(label, left ? v.contentLeft() - gap : v.contentRight() + gap, p[1] + size / 3, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            if (mHorizontal) {
                float y = left ? v.contentTop() : v.contentBottom();
                c.drawLine(v.contentLeft(), y, v.contentRight(), y, mPaint);
            } else {
                float x = left ? v.contentLeft() : v.contentRight();
                c.drawLine(x, v.contentTop(), x, v.contentBottom(), mPaint);
            }
        }
    }

    private void drawData(Canvas c, List<BarLineScatterCandleBubbleDataSet<?>> sets) {
        ValueFormatter valueFormatter = new ValueFormatter() {
        };
        mPaint.setTextSize(Utils.convertDpToPixel(9f));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (BarLineScatterCandleBubbleDataSet<?> set : sets) {
            List<? extends Entry> entries = set.getEntries();
            float[] prev = null;
            for (Entry e : entries) {
                float[] p = pixelOf(e, set);
                mPaint.setColor(set.getColor());
                if (set instanceof BarDataSet) {
                    float half = mData.getBarWidth() / 2;
                    float[] r = mHorizontal ? new float[]{0, e.getX() - half, e.getY() * mPhaseY, e.getX() + half}
                            : new float[]{e.getX() - half, 0, e.getX() + half, e.getY() * mPhaseY};
                    getTransformer(set.getAxisDependency()).pointValuesToPixel(r);
                    c.drawRect(Math.min(r[0], r[2]), Math.min(r[1], r[3]), Math.max(r[0], r[2]), Math.max(r[1], r[3]), mPaint);
                } else if (set instanceof LineDataSet) {
                    LineDataSet line = (LineDataSet) set;
                    mPaint.setStrokeWidth(line.getLineWidth());
                    if (prev != null) c.drawLine(prev[0], prev[1], p[0], p[1], mPaint);
                    prev = p;
                }
                if (set.isDrawValuesEnabled()) {
                    c.drawText(valueFormatter.getFormattedValue(e.getY()), p[0], p[1] - Utils.convertDpToPixel(4f), mPaint);
                }
            }
            if (set instanceof LineDataSet) {
                LineDataSet line = (LineDataSet) set;
                for (Entry e : entries) {
                    float[] p = pixelOf(e, set);
                    mPaint.setColor(line.getCircleColor());
                    c.drawCircle(p[0], p[1], line.getCircleRadius(), mPaint);
                    mPaint.setColor(line.getCircleHoleColor());
                    c.drawCircle(p[0], p[1], line.getCircleHoleRadius(), mPaint);
                }
            }
        }
    }

    /** 标记线与文字（文字在线的左上方） */
    private void drawLimitLines(Canvas c, YAxis axis) {
        ViewPortHandler v = mViewPortHandler;
        float gap = Utils.convertDpToPixel(4f);
        for (LimitLine l : axis.getLimitLines()) {
            float[] p = mHorizontal ? new float[]{l.getLimit(), 0} : new float[]{0, l.getLimit()};
            getTransformer(axis.getAxisDependency()).pointValuesToPixel(p);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(l.getLineWidth());
            mPaint.setTextSize(l.getTextSize());
            if (mHorizontal) {
                c.drawLine(p[0], v.contentTop(), p[0], v.contentBottom(), mPaint);
                mPaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(l.getLabel(), p[0] - gap, v.contentTop() + l.getTextSize() + gap, mPaint);
            } else {
                c.drawLine(v.contentLeft(), p[1], v.contentRight(), p[1], mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
                c.drawText(l.getLabel(), v.contentLeft() + gap, p[1] - gap, mPaint);
            }
        }
    }

    /** 抬起手指时选中最近的数据点，再点同一点取消选中 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return false;
        // Only a finished tap is handled. MPAndroidChart's bar and line charts also pan, fling and
        // pinch-zoom by touch, which this stub ignores.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<BarLineScatterCandleBubbleDataSet<?>> sets = mData.getDataSets();
            Entry best = null;
            int bestSet = -1;
            float bestDist = Float.MAX_VALUE;
            for (int s = 0; s < sets.size(); s++) {
                for (Entry e : sets.get(s).getEntries()) {
                    float[] p = pixelOf(e, sets.get(s));
                    float d = Math.abs(mHorizontal ? p[1] - event.getY() : p[0] - event.getX());
                    if (d < bestDist) {
                        bestDist = d;
                        best = e;
                        bestSet = s;
                    }
                }
            }
            boolean same = best == mHighlightEntry;
            mHighlightEntry = same ? null : best;
            mHighlight = same || best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
