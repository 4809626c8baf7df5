package com.solmerel.future.teacher.ui.school_report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseEventFragment;
import com.solmerel.future.teacher.ui.school_report.view.ExamFocusOnView;
import com.solmerel.future.teacher.ui.school_report.view.ExamOverviewView;
import com.solmerel.future.teacher.ui.school_report.view.ExamResultContrastView;
import com.solmerel.future.teacher.ui.school_report.view.ExamSingleAverageView;
import com.solmerel.future.teacher.ui.school_report.view.ExamStepContrastView;
import com.solmerel.future.teacher.ui.view.TabChange;

/**
 * Overview of one exam. Overview and score split load in onStart, and the remaining charts load once
 * ExamOverviewView reports the teaching mode.
 */
public class SchoolOverviewFragment extends BaseEventFragment implements ExamOverviewView.TeachingModListener {

    @BindView(R.id.view_eov)
    ExamOverviewView mViewEov;
    @BindView(R.id.view_contract)
    ExamResultContrastView mViewContract;
    @BindView(R.id.view_step_contract)
    ExamStepContrastView mViewStepContract;
    @BindView(R.id.view_focus_on)
    ExamFocusOnView mViewFocusOn;
    @BindView(R.id.view_average)
    ExamSingleAverageView mViewAverage;

    @BindView(R.id.tab_change)
    TabChange mTabChange;

    Unbinder unbinder;

    private String examId;
    private String schoolId;
    private String subjectId;

    // Tab selected in the teaching mode switch
    private int tabIndex = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_school_overview, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        // When getArguments() is null the three ids stay null and are passed on as null to every view.
        if (getArguments() != null) {
            examId = getArguments().getString("examId");
            schoolId = getArguments().getString("schoolId");
            subjectId = getArguments().getString("subjectId");
        }
        return inflate;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so onCreateView must have run before onDestroyView.
        unbinder.unbind();
    }


    @Override
    public void onTeachingModChanged(Boolean teachingMod) {
        // A null teachingMod throws NullPointerException when unboxed.
        if (teachingMod) {
            mTabChange.setVisibility(View.VISIBLE);
            mTabChange.setOnSwitchTabListener(new TabChange.TabSwitchListener() {
                @Override
                public void onTabSwitched(int tab) {
                    tabIndex = tab;
                    // A tab switch reloads only the average, step and focus charts, always in
                    // teaching mode. The overview and score split are not reloaded.
                    mViewAverage.loadData(true, tabIndex);
                    mViewAverage.refreshView();

                    mViewStepContract.requestData(examId, schoolId, subjectId, true, tabIndex);
                    mViewFocusOn.loadData(examId, schoolId, subjectId, true, tabIndex);
                }
            });
            updateCharts(true);
        } else {
            updateCharts(false);
        }
    }

    private void updateCharts(Boolean isTeaching) {
        // tabIndex keeps the last selected tab, and it is passed even when teaching mode is off.
        mViewAverage.requestData(examId, schoolId, subjectId, isTeaching,tabIndex);
        mViewStepContract.requestData(examId, schoolId, subjectId, isTeaching,tabIndex);
        mViewFocusOn.loadData(examId, schoolId, subjectId, isTeaching, tabIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the overview is fetched again and the listener registered again.
        loadOverview();
    }

    private void loadOverview() {
        mViewEov.loadOverview(examId, schoolId, subjectId);
        mViewEov.setListenerTeachingMod(this);
        mViewContract.loadScoreSplit(examId, schoolId, subjectId);
    }
}
