// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), part of stubs/: only the members this app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** 画横轴：网格线、轴线、刻度文字（横向柱状图中横轴竖在左侧） */
public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final AxisBase mAxis;
    protected final Transformer mTrans;
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float[] mRenderGridLinesBuffer = new float[2];

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mAxis = xAxis;
        mTrans = trans;
        // Grid and axis-line paints are set once here; MPAndroidChart resets their color and width
        // from the axis settings on every draw.
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setAlpha(90);
        mAxisLinePaint.setColor(Color.GRAY);
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /** 各刻度的像素坐标，成对存放 */
    protected float[] entryPixels() {
        float[] p = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            p[i * 2 + (mTrans.isXAxisVertical() ? 1 : 0)] = mXAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(p);
        return p;
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) return;
        ViewPortHandler v = mViewPortHandler;
        float[] p = entryPixels();
        for (int i = 0; i < p.length; i += 2) {
            if (mTrans.isXAxisVertical()) c.drawLine(v.contentLeft(), p[i + 1], v.contentRight(), p[i + 1], mGridPaint);
            else c.drawLine(p[i], v.contentTop(), p[i], v.contentBottom(), mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) return;
        ViewPortHandler v = mViewPortHandler;
        if (mTrans.isXAxisVertical()) c.drawLine(v.contentLeft(), v.contentTop(), v.contentLeft(), v.contentBottom(), mAxisLinePaint);
        else c.drawLine(v.contentLeft(), v.contentBottom(), v.contentRight(), v.contentBottom(), mAxisLinePaint);
    }

    /** 刻度文字：竖轴时右对齐在内容区左侧；否则在底部，有旋转角度时绕刻度点旋转 */
    public void renderAxisLabels(Canvas c) {
        // Labels are drawn whenever the axis is enabled; MPAndroidChart also checks the axis's
        // draw-labels flag, and draws horizontal-bar labels through a separate renderer class.
        if (!mXAxis.isEnabled()) return;
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        float gap = Utils.convertDpToPixel(6f), size = mXAxis.getTextSize(), angle = mXAxis.getLabelRotationAngle();
        float[] p = entryPixels();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i], mXAxis);
            float x = p[i * 2], y = mViewPortHandler.contentBottom() + gap;
            if (mTrans.isXAxisVertical()) {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(label, mViewPortHandler.contentLeft() - gap, p[i * 2 + 1] + size / 3, mAxisLabelPaint);
            } else if (angle == 0) {
                mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
                c.drawText(label, x, y + size, mAxisLabelPaint);
            } else {
                mAxisLabelPaint.setTextAlign(angle < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                int save = c.save();
                c.rotate(angle, x, y);
                c.drawText(label, x, y + size / 2, mAxisLabelPaint);
                c.restoreToCount(save);
            }
        }
    }
}
