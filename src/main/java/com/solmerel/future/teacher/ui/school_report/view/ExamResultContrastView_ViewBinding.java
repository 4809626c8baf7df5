/*
 * Binds the card's chart and title. The constructor looks up cc_contract and tv_title in the
 * source view and casts them to CombinedChart and TextView. unbind nulls both fields and the
 * target, so calling it again throws IllegalStateException.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;
import com.github.mikephil.charting.charts.CombinedChart;

public class ExamResultContrastView_ViewBinding implements Unbinder {
  private ExamResultContrastView target;

  @UiThread
  public ExamResultContrastView_ViewBinding(ExamResultContrastView target) {
    // The card's own children are searched, so the card is both target and source.
    this(target, target);
  }

  @UiThread
  public ExamResultContrastView_ViewBinding(ExamResultContrastView target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.cc_contract, "field 'mChart'", CombinedChart.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamResultContrastView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart = null;
    target.mTvTitle = null;
  }
}
