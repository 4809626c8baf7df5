/*
 * Binds the marker's two text lines. tv_first and tv_second are looked up in the source view and
 * stored on the target. unbind nulls them and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;

public class ExamSingleAverageMarkView_ViewBinding implements Unbinder {
  private ExamSingleAverageMarkView target;

  @UiThread
  public ExamSingleAverageMarkView_ViewBinding(ExamSingleAverageMarkView target) {
    // The marker searches its own inflated layout.
    this(target, target);
  }

  @UiThread
  public ExamSingleAverageMarkView_ViewBinding(ExamSingleAverageMarkView target, View source) {
    this.target = target;

    target.mTvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'mTvFirst'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mTvSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamSingleAverageMarkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFirst = null;
    target.mTvSecond = null;
  }
}
