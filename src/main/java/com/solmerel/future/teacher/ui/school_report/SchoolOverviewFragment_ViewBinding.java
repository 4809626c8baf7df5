package com.solmerel.future.teacher.ui.school_report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.school_report.view.ExamFocusOnView;
import com.solmerel.future.teacher.ui.school_report.view.ExamOverviewView;
import com.solmerel.future.teacher.ui.school_report.view.ExamResultContrastView;
import com.solmerel.future.teacher.ui.school_report.view.ExamSingleAverageView;
import com.solmerel.future.teacher.ui.school_report.view.ExamStepContrastView;
import com.solmerel.future.teacher.ui.view.TabChange;

/**
 * Binds six views in the fragment's layout. The root view comes from ButterKnife.bind(this,
 * inflate) in onCreateView, since there is no single-argument form.
 */
public class SchoolOverviewFragment_ViewBinding implements Unbinder {
  private SchoolOverviewFragment target;

  @UiThread
  public SchoolOverviewFragment_ViewBinding(SchoolOverviewFragment target, View source) {
    this.target = target;

    target.mViewEov = Utils.findRequiredViewAsType(source, R.id.view_eov, "field 'mViewEov'", ExamOverviewView.class);
    target.mViewContract = Utils.findRequiredViewAsType(source, R.id.view_contract, "field 'mViewContract'", ExamResultContrastView.class);
    target.mViewStepContract = Utils.findRequiredViewAsType(source, R.id.view_step_contract, "field 'mViewStepContract'", ExamStepContrastView.class);
    target.mViewFocusOn = Utils.findRequiredViewAsType(source, R.id.view_focus_on, "field 'mViewFocusOn'", ExamFocusOnView.class);
    target.mViewAverage = Utils.findRequiredViewAsType(source, R.id.view_average, "field 'mViewAverage'", ExamSingleAverageView.class);
    target.mTabChange = Utils.findRequiredViewAsType(source, R.id.tab_change, "field 'mTabChange'", TabChange.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolOverviewFragment target = this.target;
    // Unbinding twice, for example by reaching onDestroyView twice on one binding, throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no views, so listener callbacks such as onTeachingModChanged
    // must not run until onCreateView binds again.
    target.mViewEov = null;
    target.mViewContract = null;
    target.mViewStepContract = null;
    target.mViewFocusOn = null;
    target.mViewAverage = null;
    target.mTabChange = null;
  }
}
