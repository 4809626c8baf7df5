/*
 * Chart marker for the score-band line chart. When a point is highlighted, refreshContent reads
 * the StepRateStat stored as that entry's data and fills its band name and percentage into two
 * text views. The views are bound in the constructor and released on detach.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.school_report.model.StepRateStat;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import util.NumberParser;

/**
 * 分数段占比marker
 */
@SuppressLint("ViewConstructor")
class ExamResultContractMarkView extends MarkerView {

    @BindView(R.id.tv_scale)
    TextView mTvScale;
    @BindView(R.id.tv_percent)
    TextView mTvPercent;
    private Unbinder unbinder;

    public ExamResultContractMarkView(Context context) {
        super(context, R.layout.view_exam_result_contract_mark_view);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entries built by ExamResultContrastView carry a StepRateStat as their data object; any
        // other data type fails this cast.
        StepRateStat s = (StepRateStat) e.getData();
        mTvScale.setText(s.getStepName());
        // The doubled %% prints a literal percent sign after the formatted rate.
        mTvPercent.setText(String.format("百分比：%s%%", NumberParser.formatNumber(s.getRatePercent())));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // A negative y lifts the marker by half its own height, using integer division: a height
        // of 41 gives -20.
        return new MPPointF(0, -getHeight() / 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

}
