/*
 * Report list for the second home tab. It reuses ReportContentFragment's class selector, paging
 * list and adapter, sets the dropdown to head mode, and loads exams with no class chosen as soon
 * as its view is created. A "see more" footer sits under a non-empty list, and clicking it
 * switches to tab 2.
 */
package com.solmerel.future.teacher.main.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solmerel.future.framework.adapter.BaseListAdapter;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.widget.DropdownFreshView;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.model.ClassInfo;
import com.solmerel.future.teacher.ui.model.ExamInfo;
import com.solmerel.future.teacher.ui.report.ReportContentFragment;

import lib.core.app.base.util.common.CollectionUtils;
import lib.core.app.base.util.common.ListDataUtils;

import java.util.List;

/**
 * 最近成绩
 */
public class RecentReportContentFragment extends ReportContentFragment {
    private View moreView;
    /**
     * Tracks whether moreView is attached, so the footer is added or removed once, not on every
     * data update.
     */
    private boolean footerAdded = false;

    @Override
    protected void showData(List<ExamInfo> data) {
        super.showData(data);
        // Empty data removes an attached footer and non-empty data adds a missing one; other cases
        // leave it as it is.
        if (footerAdded && CollectionUtils.isEmpty(data)) {
            footerAdded = false;
            pagingLayout.getListView().removeFooterView(moreView);
        } else if (!footerAdded && !CollectionUtils.isEmpty(data)) {
            footerAdded = true;
            pagingLayout.getListView().addFooterView(moreView);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        pagingLayout.getDropdownView().setDropMode(DropdownFreshView.DropMode.HEAD);
        moreView = View.inflate(context, R.layout.view_click_to_see_more_layout, null);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDataUtils.switchTab(2);
            }
        });
        // The selector gets its mode and the signed-in account before the first load, which passes
        // a null class.
        classSelector.setMode(2);
        classSelector.setAccount(UserManager.getInstance().getUserAccount());
        // 加载考试数据
        onClassSelected((ClassInfo) null);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new ContentAdapter(context, false);
    }
}
