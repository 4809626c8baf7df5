/*
 * Shows the recent exams by reusing the report list fragment with a compact adapter, head-only
 * pull-to-refresh, a page size of two and the current user's account. A "see more" footer is added
 * once a load returns exams and removed when a later load returns none. Tapping the footer posts a
 * message to the main screen.
 */
package com.solmerel.future.teacher.main.tab;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.solmerel.future.framework.adapter.BaseListAdapter;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.ui.widget.DropdownFreshView;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.model.ExamInfo;
import com.solmerel.future.teacher.ui.report.ReportListFragment;
import app.teacher.util.AppActions;
import app.teacher.util.ListUtils;

import java.util.List;

public class ExamListFragment extends ReportListFragment {
    /**
     * Mirrors whether footerView is attached right now, so it is never added or removed twice.
     */
    private boolean footerAdded = false;
    private View footerView;

    @Override
    protected BaseListAdapter createAdapter() {
        return new RecentReportAdapter(context, false);
    }

    @Override
    protected void showData(List<ExamInfo> examInfos) {
        super.showData(examInfos);
        // For example, a first load of 2 exams adds the footer. A refresh that returns an empty
        // list removes it. The next non-empty load adds it back once.
        if (footerAdded && ListUtils.isEmpty(examInfos)) {
            footerAdded = false;
            listController.getListView().removeFooterView(footerView);
        } else if (!footerAdded && !ListUtils.isEmpty(examInfos)) {
            footerAdded = true;
            listController.getListView().addFooterView(footerView);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listController.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        // Inflated with no parent so that showData can hand it to addFooterView.
        footerView = View.inflate(context, R.layout.view_click_to_see_more_layout, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActions.postMessageToMain(2);
            }
        });
        // Page size and account go to the presenter before the first page is requested below.
        presenter.setPageSize(2);
        presenter.setAccount(UserManager.getInstance().getUserAccount());
        onClassSelected(null);
        // 加载考试数据: onClassSelected(null) only stops the refresh indicator, so page 1 is asked here.
        pagedRequest.loadPage(1);
    }
}
