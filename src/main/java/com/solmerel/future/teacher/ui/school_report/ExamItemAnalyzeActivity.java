/*
 * Opens the item analysis for one exam from intent extras and loads it at once in mode 2. When the
 * isTeaching extra is true, a tab switch appears. Each switch passes the mode derived from the tab
 * to the view and loads again.
 */
package com.solmerel.future.teacher.ui.school_report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solmerel.future.framework.ui.base.BaseActivity;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.school_report.view.ExamItemAnalyzeView;
import com.solmerel.future.teacher.ui.view.TabChange;

public class ExamItemAnalyzeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.view_exam_item)
    ExamItemAnalyzeView mViewExamItem;
    @BindView(R.id.tab_change)
    TabChange mTabChange;

    /**
     * Holds the mode last passed on a tab switch; it starts at 1 although the first load uses 2.
     */
    private int currentTab = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_item_analyze);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        String examId = getIntent().getStringExtra("examId");
        String schoolId = getIntent().getStringExtra("schoolId");
        String subjectId = getIntent().getStringExtra("subjectId");
        Boolean newExam = getIntent().getBooleanExtra("newExam",false);
        boolean mIsTeaching = getIntent().getBooleanExtra("isTeaching",false);

        mViewExamItem.collapse();
        mViewExamItem.setParams(examId, schoolId, subjectId, newExam,2);
        mViewExamItem.loadData();

        mIvBack.setOnClickListener(v -> finish());

        if (mIsTeaching){
            mTabChange.setVisibility(View.VISIBLE);
            mTabChange.setOnSwitchTabListener(new TabChange.TabSwitchListener() {
                @Override
                public void onTabSwitched(int tab) {
                    // The view's mode is the opposite of the selected tab
                    currentTab = tab == 1?2:1;
                    // For example, tab 1 gives mode 2 and tab 2 gives mode 1; newExam is the value
                    // read once from the intent.
                    mViewExamItem.setTabParams(newExam,currentTab);
                    mViewExamItem.loadData();
                }
            });
        }
    }
}
