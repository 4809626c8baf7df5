/*
 * Binds the activity's annotated view fields and click handlers; ButterKnife.bind(activity) finds
 * this class by name and calls its one-argument constructor. The constructor looks up each
 * required view in the given root, stores it in the target's field, and attaches debounced
 * listeners that call onClickBack, onClickTab or onClickSpinner. Each view that gets a listener is
 * also kept in its own field so unbind can detach it. unbind can run once: it clears every bound
 * field and listener, and a second call throws.
 */
package com.solmerel.future.teacher.ui.school_report;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;

public class SchoolReportMainActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private SchoolReportMainActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same holds for the
   * other view fields below.
   */
  private View backView;

  private View overviewView;

  private View analyzeView;

  private View reportView;

  private View gradeView;

  private View selectGradeView;

  @UiThread
  public SchoolReportMainActivity_ViewBinding(SchoolReportMainActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolReportMainActivity_ViewBinding(final SchoolReportMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, and castView then
    // checks that the view has the declared type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClickBack'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores a second click that arrives before it re-enables itself on
    // the main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    target.mTvExaminationOverview = Utils.findRequiredViewAsType(source, R.id.tv_examination_overview, "field 'mTvExaminationOverview'", TextView.class);
    target.mViewExaminationOverview = Utils.findRequiredView(source, R.id.view_examination_overview, "field 'mViewExaminationOverview'");
    view = Utils.findRequiredView(source, R.id.ll_examination_overview, "field 'mLlExaminationOverview' and method 'onClickTab'");
    target.mLlExaminationOverview = Utils.castView(view, R.id.ll_examination_overview, "field 'mLlExaminationOverview'", LinearLayout.class);
    overviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTab(v);
      }
    });
    target.mTvExaminationExplain = Utils.findRequiredViewAsType(source, R.id.tv_examination_explain, "field 'mTvExaminationExplain'", TextView.class);
    target.mViewExaminationExplain = Utils.findRequiredView(source, R.id.view_examination_explain, "field 'mViewExaminationExplain'");
    // The explain container is bound as a field only; no listener is attached to it here, so it
    // has no listener field and unbind has nothing to detach for it.
    target.mLlExaminationExplain = Utils.findRequiredViewAsType(source, R.id.ll_examination_explain, "field 'mLlExaminationExplain'", LinearLayout.class);
    target.mTvExaminationAnalyze = Utils.findRequiredViewAsType(source, R.id.tv_examination_analyze, "field 'mTvExaminationAnalyze'", TextView.class);
    target.mViewExaminationAnalyze = Utils.findRequiredView(source, R.id.view_examination_analyze, "field 'mViewExaminationAnalyze'");
    view = Utils.findRequiredView(source, R.id.ll_examination_analyze, "field 'mLlExaminationAnalyze' and method 'onClickTab'");
    target.mLlExaminationAnalyze = Utils.castView(view, R.id.ll_examination_analyze, "field 'mLlExaminationAnalyze'", LinearLayout.class);
    analyzeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTab(v);
      }
    });
    target.mTvExaminationReport = Utils.findRequiredViewAsType(source, R.id.tv_examination_report, "field 'mTvExaminationReport'", TextView.class);
    target.mViewExaminationReport = Utils.findRequiredView(source, R.id.view_examination_report, "field 'mViewExaminationReport'");
    view = Utils.findRequiredView(source, R.id.ll_examination_report, "field 'mLlExaminationReport' and method 'onClickTab'");
    target.mLlExaminationReport = Utils.castView(view, R.id.ll_examination_report, "field 'mLlExaminationReport'", LinearLayout.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTab(v);
      }
    });
    // Both the grade text and the arrow icon call onClickSpinner, which gets the tapped view to
    // use as the popup anchor.
    view = Utils.findRequiredView(source, R.id.tv_grade, "field 'mTvGrade' and method 'onClickSpinner'");
    target.mTvGrade = Utils.castView(view, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSpinner(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_grade, "field 'mIvSelectGrade' and method 'onClickSpinner'");
    target.mIvSelectGrade = Utils.castView(view, R.id.iv_select_grade, "field 'mIvSelectGrade'", ImageView.class);
    selectGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSpinner(v);
      }
    });
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
    target.mAlpha = Utils.findRequiredView(source, R.id.alpha, "field 'mAlpha'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolReportMainActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.mIvBack = null;
    target.mTvExaminationOverview = null;
    target.mViewExaminationOverview = null;
    target.mLlExaminationOverview = null;
    target.mTvExaminationExplain = null;
    target.mViewExaminationExplain = null;
    target.mLlExaminationExplain = null;
    target.mTvExaminationAnalyze = null;
    target.mViewExaminationAnalyze = null;
    target.mLlExaminationAnalyze = null;
    target.mTvExaminationReport = null;
    target.mViewExaminationReport = null;
    target.mLlExaminationReport = null;
    target.mTvGrade = null;
    target.mIvSelectGrade = null;
    target.mFlContent = null;
    target.mLlMain = null;
    target.mAlpha = null;

    // Detaches each listener so these views no longer call into the activity.
    backView.setOnClickListener(null);
    backView = null;
    overviewView.setOnClickListener(null);
    overviewView = null;
    analyzeView.setOnClickListener(null);
    analyzeView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    selectGradeView.setOnClickListener(null);
    selectGradeView = null;
  }
}
