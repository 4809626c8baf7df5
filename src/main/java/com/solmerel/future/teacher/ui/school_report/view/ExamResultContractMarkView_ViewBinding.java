/*
 * Binds the marker's two text views. The constructor looks up tv_scale and tv_percent in the
 * source view and writes them into the target's fields. unbind nulls those fields and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;

public class ExamResultContractMarkView_ViewBinding implements Unbinder {
  private ExamResultContractMarkView target;

  @UiThread
  public ExamResultContractMarkView_ViewBinding(ExamResultContractMarkView target) {
    // The marker holds its own inflated layout, so it is both the target and the view searched.
    this(target, target);
  }

  @UiThread
  public ExamResultContractMarkView_ViewBinding(ExamResultContractMarkView target, View source) {
    this.target = target;

    target.mTvScale = Utils.findRequiredViewAsType(source, R.id.tv_scale, "field 'mTvScale'", TextView.class);
    target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamResultContractMarkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScale = null;
    target.mTvPercent = null;
  }
}
