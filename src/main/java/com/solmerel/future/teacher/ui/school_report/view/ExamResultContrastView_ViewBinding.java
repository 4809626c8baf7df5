package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;
import android.widget.TextView;

import b.i_2;
import b.x0_2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;
import com.github.mikephil.charting.charts.CombinedChart;

public class ExamResultContrastView_ViewBinding implements Unbinder {
  private ExamResultContrastView target;

  @x0_2
  public ExamResultContrastView_ViewBinding(ExamResultContrastView target) {
    // The view is its own source, so the chart and title are looked up among its own children.
    this(target, target);
  }

  @x0_2
  public ExamResultContrastView_ViewBinding(ExamResultContrastView target, View source) {
    this.target = target;

    target.mChart = Utils.f(source, R.id.cc_contract, "field 'mChart'", CombinedChart.class);
    target.mTvTitle = Utils.f(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    ExamResultContrastView target = this.target;
    // The first unbind clears target, so a second call throws here instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart = null;
    target.mTvTitle = null;
  }
}
