package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.i_2;
import b.x0_2;

import butterknife.Unbinder;
import butterknife.internal.c_2;
import butterknife.internal.f_2;

import com.solmerel.future.teacher.R;

/**
 * Fills the nine child view fields of the target and routes clicks on ll_operator to
 * onViewClicked.
 */
public class ExamStepContrastItemView_ViewBinding implements Unbinder {
    private ExamStepContrastItemView target;

    private View operatorView;

    @x0_2
    public ExamStepContrastItemView_ViewBinding(ExamStepContrastItemView target) {
        // The item view inflated its layout into itself, so it is also the source to search.
        this(target, target);
    }

    @x0_2
    public ExamStepContrastItemView_ViewBinding(final ExamStepContrastItemView target, View source) {
        this.target = target;

        target.mIvSort = f_2.f(source, R.id.iv_sort, "field 'mIvSort'", ImageView.class);
        target.mTvSort = f_2.f(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
        target.mTvStep = f_2.f(source, R.id.tv_step, "field 'mTvStep'", TextView.class);
        target.mTvNum = f_2.f(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mTvPercent = f_2.f(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
        target.mTvOperator = f_2.f(source, R.id.tv_operator, "field 'mTvOperator'", TextView.class);
        target.mIvOperator = f_2.f(source, R.id.iv_operator, "field 'mIvOperator'", ImageView.class);
        target.mGvContent = f_2.f(source, R.id.gv_content, "field 'mGvContent'", GridView.class);
        target.mLlMain = f_2.f(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);

        // Kept in a field so a() can later remove the click listener from it.
        operatorView = f_2.e(source, R.id.ll_operator, "method 'onViewClicked'");
        operatorView.setOnClickListener(new c_2() {
            @Override
            public void b(View clickSource) {
                target.onViewClicked(clickSource);
            }
        });
    }

    @Override
    @i_2
    public void a() {
        ExamStepContrastItemView target = this.target;
        // a() works once; a second call throws because target was already cleared.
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

        // Removing the listener drops its reference to target, which would otherwise stay
        // reachable from the operator view.
        operatorView.setOnClickListener(null);
        operatorView = null;
    }
}
