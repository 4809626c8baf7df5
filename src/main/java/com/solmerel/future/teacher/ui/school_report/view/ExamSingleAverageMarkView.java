/*
 * Chart marker whose first line shows the entry's room name and whose second line depends on mode:
 * 0 shows the class average score, 1 the pass rate and 2 the excellent rate, each under its own
 * label. The owning chart must attach a ClassExamSummary as each entry's data and call setMode to
 * match the metric it plots. mode starts at 0.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.school_report.model.ClassExamSummary;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import util.NumberParser;

class ExamSingleAverageMarkView extends MarkerView {

    @BindView(R.id.tv_first)
    TextView mTvFirst;
    @BindView(R.id.tv_second)
    TextView mTvSecond;
    private Unbinder unbinder;
    private int mode;

    public ExamSingleAverageMarkView(Context context) {
        super(context, R.layout.view_exam_single_average_mark_view);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        ClassExamSummary cs = (ClassExamSummary) e.getData();
        mTvFirst.setText(cs.getRoomName());
        // Any other mode leaves the second line with the text it last held.
        if (mode == 0) {
            mTvSecond.setText(String.format("班级平均分：%s", NumberParser.formatNumber(cs.getAvgScore())));
        } else if (mode == 1) {
            // Here the percent sign is appended after formatting rather than placed in the
            // pattern, so it needs no escaping.
            mTvSecond.setText(String.format("班级及格率：%s", NumberParser.formatNumber(cs.getCRate()) + "%"));
        } else if (mode == 2) {
            mTvSecond.setText(String.format("班级优秀率：%s", NumberParser.formatNumber(cs.getARate()) + "%"));
        }
        super.refreshContent(e, highlight);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public MPPointF getOffset() {
        // Lifts the marker by half its height, using integer division, so it sits centred above
        // the point.
        return new MPPointF(0, -getHeight() / 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bound views; refreshContent after this would hit null fields.
        unbinder.unbind();
    }

}
