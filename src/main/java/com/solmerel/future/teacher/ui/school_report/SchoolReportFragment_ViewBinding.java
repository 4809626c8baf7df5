/*
 * Binds and releases SchoolReportFragment's four view fields for ButterKnife. The constructor
 * looks each one up by id in the inflated view, and findRequiredViewAsType throws if a view is
 * absent or of the wrong type. unbind nulls the same fields again.
 */
package com.solmerel.future.teacher.ui.school_report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bin.david.form.core.SmartTable;
import com.solmerel.future.teacher.R;

public class SchoolReportFragment_ViewBinding implements Unbinder {
  private SchoolReportFragment target;

  @UiThread
  public SchoolReportFragment_ViewBinding(SchoolReportFragment target, View source) {
    this.target = target;

    target.mLlMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'mLlMore'", LinearLayout.class);
    target.mRvScale = Utils.findRequiredViewAsType(source, R.id.rv_scale, "field 'mRvScale'", RecyclerView.class);
    target.mRlScale = Utils.findRequiredViewAsType(source, R.id.rl_scale, "field 'mRlScale'", RelativeLayout.class);
    target.mStTable = Utils.findRequiredViewAsType(source, R.id.st_table, "field 'mStTable'", SmartTable.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolReportFragment target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment itself
    // lives on.
    target.mLlMore = null;
    target.mRvScale = null;
    target.mRlScale = null;
    target.mStTable = null;
  }
}
