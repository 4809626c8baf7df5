/*
 * Connects ExamOverviewView's six TextView fields to views in its layout for ButterKnife. The
 * constructor finds each view by id in the source view and assigns it to the target's field.
 * unbind clears those fields and drops the target. ExamOverviewView creates this binding through
 * ButterKnife.bind(this) and calls unbind when it leaves the window.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;

public class ExamOverviewView_ViewBinding implements Unbinder {
  private ExamOverviewView target;

  @UiThread
  public ExamOverviewView_ViewBinding(ExamOverviewView target) {
    // The target view itself serves as the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public ExamOverviewView_ViewBinding(ExamOverviewView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in the error.
    target.mTvAvgScore = Utils.findRequiredViewAsType(source, R.id.tv_avg_score, "field 'mTvAvgScore'", TextView.class);
    target.mTvBestAvgScore = Utils.findRequiredViewAsType(source, R.id.tv_best_avg_score, "field 'mTvBestAvgScore'", TextView.class);
    target.mTvAvgGoodRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_good_rate, "field 'mTvAvgGoodRate'", TextView.class);
    target.mTvBestGoodRate = Utils.findRequiredViewAsType(source, R.id.tv_best_good_rate, "field 'mTvBestGoodRate'", TextView.class);
    target.mTvAvgPassRate = Utils.findRequiredViewAsType(source, R.id.tv_avg_pass_rate, "field 'mTvAvgPassRate'", TextView.class);
    target.mTvBestPassRate = Utils.findRequiredViewAsType(source, R.id.tv_best_pass_rate, "field 'mTvBestPassRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamOverviewView target = this.target;
    // A second unbind throws, so ExamOverviewView must bind again before it can unbind again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The cleared fields stay null until a new binding is made.
    target.mTvAvgScore = null;
    target.mTvBestAvgScore = null;
    target.mTvAvgGoodRate = null;
    target.mTvBestGoodRate = null;
    target.mTvAvgPassRate = null;
    target.mTvBestPassRate = null;
  }
}
