/*
 * Connects the activity's back button, analysis view and tab switch fields to views in its layout,
 * and clears them again on unbind.
 */
package com.solmerel.future.teacher.ui.school_report;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.school_report.view.ExamItemAnalyzeView;
import com.solmerel.future.teacher.ui.view.TabChange;

public class ExamItemAnalyzeActivity_ViewBinding implements Unbinder {
  private ExamItemAnalyzeActivity target;

  @UiThread
  public ExamItemAnalyzeActivity_ViewBinding(ExamItemAnalyzeActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamItemAnalyzeActivity_ViewBinding(ExamItemAnalyzeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted name
    // appears in that error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mViewExamItem = Utils.findRequiredViewAsType(source, R.id.view_exam_item, "field 'mViewExamItem'", ExamItemAnalyzeView.class);
    target.mTabChange = Utils.findRequiredViewAsType(source, R.id.tab_change, "field 'mTabChange'", TabChange.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamItemAnalyzeActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mViewExamItem = null;
    target.mTabChange = null;
  }
}
