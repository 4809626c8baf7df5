/*
 * Looks up four views by id inside the target and assigns them to its chart, selector, table and
 * tip fields; unbind reverses this by setting those fields to null and can run once.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bin.david.form.core.SmartTable;
import com.solmerel.future.teacher.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;

public class ExamSingleAverageView_ViewBinding implements Unbinder {
    private ExamSingleAverageView target;

    @UiThread
    public ExamSingleAverageView_ViewBinding(ExamSingleAverageView target) {
        // The target is also the view searched, since its child views are inflated into it.
        this(target, target);
    }

    @UiThread
    public ExamSingleAverageView_ViewBinding(ExamSingleAverageView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or its view has a different type, naming the
        // field in the message.
        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", HorizontalBarChart.class);
        target.mViewSelector = Utils.findRequiredViewAsType(source, R.id.view_selector, "field 'mViewSelector'", ExamSingleAverageSelectSortView.class);
        target.mStTable = Utils.findRequiredViewAsType(source, R.id.view_table, "field 'mStTable'", SmartTable.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamSingleAverageView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mChart = null;
        target.mViewSelector = null;
        target.mStTable = null;
        target.mTvTip = null;
    }
}
