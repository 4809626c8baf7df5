/*
 * Narrows the report exam adapter to the recent-report row layout and the exam view holder.
 * ExamListFragment uses it with checkboxes turned off.
 */
package com.solmerel.future.teacher.main.tab;

import android.content.Context;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.report.ReportExamAdapter;

public class RecentReportAdapter extends ReportExamAdapter {
    public RecentReportAdapter(Context context, boolean showCheckBox) {
        super(context, showCheckBox);
        setLayoutId(R.layout.item_recent_report_layout);
        viewHolderClass = ExamViewHolder.class;
    }
}
