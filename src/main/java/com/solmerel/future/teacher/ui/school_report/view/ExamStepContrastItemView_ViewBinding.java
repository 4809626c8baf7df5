/*
 * Binds the nine views of a step row by id and wires the operator control's click to onViewClicked
 * through a debouncing listener. unbind clears the view fields, removes that click listener and
 * can run once. The target's fields are package-private because this class writes them directly.
 */
package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solmerel.future.teacher.R;

public class ExamStepContrastItemView_ViewBinding implements Unbinder {
    private ExamStepContrastItemView target;

    private View operatorView;

    @UiThread
    public ExamStepContrastItemView_ViewBinding(ExamStepContrastItemView target) {
        // The row view is searched for its own children.
        this(target, target);
    }

    @UiThread
    public ExamStepContrastItemView_ViewBinding(final ExamStepContrastItemView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or its view has another type.
        target.mIvSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'mIvSort'", ImageView.class);
        target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
        target.mTvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'mTvStep'", TextView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
        target.mTvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'mTvOperator'", TextView.class);
        target.mIvOperator = Utils.findRequiredViewAsType(source, R.id.iv_operator, "field 'mIvOperator'", ImageView.class);
        target.mGvContent = Utils.findRequiredViewAsType(source, R.id.gv_content, "field 'mGvContent'", GridView.class);
        target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);

        // Kept in a field so unbind() can later remove the click listener from it.
        operatorView = Utils.findRequiredView(source, R.id.ll_operator, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a burst of fast taps toggles the row only once.
        operatorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickSource) {
                target.onViewClicked(clickSource);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamStepContrastItemView target = this.target;
        // unbind() works once; a second call throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvSort = null;
        target.mTvSort = null;
        target.mTvStep = null;
        target.mTvNum = null;
        target.mTvPercent = null;
        target.mTvOperator = null;
        target.mIvOperator = null;
        target.mGvContent = null;
        target.mLlMain = null;

        // Removing the listener stops a later click from calling onViewClicked on a row whose
        // fields are now null.
        operatorView.setOnClickListener(null);
        operatorView = null;
    }
}
