package com.solmerel.future.teacher.ui.school_report.view;

import android.view.View;

import b.i_2;
import b.x0_2;

import butterknife.Unbinder;
import butterknife.internal.f_2;

import com.solmerel.future.teacher.R;

public class ExamStepContrastView_ViewBinding implements Unbinder {
    private ExamStepContrastView target;

    @x0_2
    public ExamStepContrastView_ViewBinding(ExamStepContrastView target) {
        this(target, target);
    }

    @x0_2
    public ExamStepContrastView_ViewBinding(ExamStepContrastView target, View source) {
        this.target = target;

        // This order, very good to bad, is the index order that ExamStepContrastView and FaceLevel
        // rely on. Changing it moves data and faces to other rows.
        target.mViews = f_2.j(new ExamStepContrastItemView[]{
                f_2.f(source, R.id.view_very_good, "field 'mViews'", ExamStepContrastItemView.class),
                f_2.f(source, R.id.view_good, "field 'mViews'", ExamStepContrastItemView.class),
                f_2.f(source, R.id.view_normal, "field 'mViews'", ExamStepContrastItemView.class),
                f_2.f(source, R.id.view_bad, "field 'mViews'", ExamStepContrastItemView.class)});
    }

    @Override
    @i_2
    public void a() {
        ExamStepContrastView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the list is dropped here. Each item view releases its own bindings on its own
        // detach.
        target.mViews = null;
    }
}
