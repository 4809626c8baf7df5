package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;
import android.widget.TextView;

import b.i_2;
import b.x0_2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;

public class ExamResultContractMarkView_ViewBinding implements Unbinder {
  private ExamResultContractMarkView target;

  @x0_2
  public ExamResultContractMarkView_ViewBinding(ExamResultContractMarkView target) {
    // The view is its own source, so both ids are looked up among its own children.
    this(target, target);
  }

  @x0_2
  public ExamResultContractMarkView_ViewBinding(ExamResultContractMarkView target, View source) {
    this.target = target;

    target.mTvScale = Utils.f(source, R.id.tv_scale, "field 'mTvScale'", TextView.class);
    target.mTvPercent = Utils.f(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    ExamResultContractMarkView target = this.target;
    // The first unbind clears target, so any later call on this binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScale = null;
    target.mTvPercent = null;
  }
}
