package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;
import android.widget.TextView;

import b.i_2;
import b.x0_2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;

/**
 * Binds the six overview text views by id and clears them again on unbind.
 */
public class ExamOverviewView_ViewBinding implements Unbinder {
  private ExamOverviewView target;

  @x0_2
  public ExamOverviewView_ViewBinding(ExamOverviewView target) {
    // The view itself is the root searched for the ids.
    this(target, target);
  }

  @x0_2
  public ExamOverviewView_ViewBinding(ExamOverviewView target, View source) {
    this.target = target;

    target.mTvAvgScore = Utils.f(source, R.id.tv_avg_score, "field 'mTvAvgScore'", TextView.class);
    target.mTvBestAvgScore = Utils.f(source, R.id.tv_best_avg_score, "field 'mTvBestAvgScore'", TextView.class);
    target.mTvAvgGoodRate = Utils.f(source, R.id.tv_avg_good_rate, "field 'mTvAvgGoodRate'", TextView.class);
    target.mTvBestGoodRate = Utils.f(source, R.id.tv_best_good_rate, "field 'mTvBestGoodRate'", TextView.class);
    target.mTvAvgPassRate = Utils.f(source, R.id.tv_avg_pass_rate, "field 'mTvAvgPassRate'", TextView.class);
    target.mTvBestPassRate = Utils.f(source, R.id.tv_best_pass_rate, "field 'mTvBestPassRate'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    ExamOverviewView target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAvgScore = null;
    target.mTvBestAvgScore = null;
    target.mTvAvgGoodRate = null;
    target.mTvBestGoodRate = null;
    target.mTvAvgPassRate = null;
    target.mTvBestPassRate = null;
  }
}
