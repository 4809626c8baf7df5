/*
 * Collects the four step rows by id into the target's mViews list in the order very good, good,
 * normal, bad, which is the order the rows are bound in; unbind sets the list to null and can run
 * once.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;

public class ExamStepContrastView_ViewBinding implements Unbinder {
    private ExamStepContrastView target;

    @UiThread
    public ExamStepContrastView_ViewBinding(ExamStepContrastView target) {
        this(target, target);
    }

    @UiThread
    public ExamStepContrastView_ViewBinding(ExamStepContrastView target, View source) {
        this.target = target;

        // Every lookup is required and throws if its view is missing, so the filtered list holds
        // four rows in id order.
        target.mViews = Utils.listFilteringNull(new ExamStepContrastItemView[]{
                Utils.findRequiredViewAsType(source, R.id.view_very_good, "field 'mViews'", ExamStepContrastItemView.class),
                Utils.findRequiredViewAsType(source, R.id.view_good, "field 'mViews'", ExamStepContrastItemView.class),
                Utils.findRequiredViewAsType(source, R.id.view_normal, "field 'mViews'", ExamStepContrastItemView.class),
                Utils.findRequiredViewAsType(source, R.id.view_bad, "field 'mViews'", ExamStepContrastItemView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamStepContrastView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViews = null;
    }
}
