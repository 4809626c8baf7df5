/*
 * Shows a list of exam reports that is filled in one of two ways, chosen by the "isRecent"
 * argument. In recent mode, which is the default, page loads go through the base paging flow
 * backed by ReportPresenter. Otherwise loadReports requests the whole report list for the user's
 * school and current filter. It converts each ReportListInfo to an ExamInfo and fills the adapter
 * directly. Exam and class selections are passed to the presenter before each refresh, and
 * setFilter always triggers loadReports.
 */
package com.solmerel.future.teacher.ui.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solmerel.future.framework.adapter.ContentAdapter;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BasePagingFragment;
import com.solmerel.future.teacher.ui.model.ClassInfo;
import com.solmerel.future.teacher.ui.model.ExamInfo;
import com.solmerel.future.teacher.ui.model.ReportListInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import lib.common.app.base.net.HttpManager;
import lib.common.app.base.net.ResponseListener;
import lib.common.app.base.presenter.ListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ReportPrincipalFragment extends BasePagingFragment<ExamInfo> {

    /**
     * Defaults to true, so without an "isRecent" argument loadPageOf delegates to the base paging
     * load.
     */
    private boolean recent = true;

    /**
     * Filter values used only in the loadReports query; both stay 0 until setFilter is called.
     */
    private int subjectId;
    private int gradeId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            // Read when the fragment attaches, so the mode is fixed before loadPageOf runs.
            recent = getArguments().getBoolean("isRecent");
        }
    }

    @Override
    protected ContentAdapter createAdapter() {
        return new ExamReportAdapter(context, true);
    }

    /**
     * Kept so loadExamDetail and onClassSelected can pass selections to it; it stays null until
     * createPresenter has run.
     */
    protected ReportPresenter presenter;

    @Override
    protected ListPresenter createPresenter() {
        // The cast requires getContext2 to return an Activity; any other context throws
        // ClassCastException.
        return presenter = new ReportPresenter((Activity) getContext2());
    }

    public ReportPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initPagingViews() {
        super.initPagingViews();
        pagingLayout.setEmptyTips(R.string.str_no_exam_report, R.string.exception_network_error);
    }

    public void loadReports() {
        String url = "https://www.report-service.example/TeacherReport4M/api/getSchoolReports" + "?account=" + UserManager.getInstance().getUserAccount();
        // A null school id is sent as an empty schoolId value rather than the text "null".
        url += "&schoolId=" + (UserManager.getInstance().getSchoolId() == null ? "" : UserManager.getInstance().getSchoolId());
        url += "&grade=" + gradeId;

        url += "&subjectId=" + subjectId;

        ResponseListener<List<ReportListInfo>> sucListener = new ResponseListener<List<ReportListInfo>>() {
            @Override
            public void onResponse(List<ReportListInfo> lst) {
                // Each ReportListInfo is copied field by field into an ExamInfo so the same
                // adapter can show both modes; numeric grade, school and subject ids become
                // strings, e.g. grade 7 becomes "7".
                List<ExamInfo> list = new ArrayList<>();

                for (int i = 0; i < lst.size(); ++i) {
                    ReportListInfo report = lst.get(i);

                    ExamInfo exam = new ExamInfo();
                    exam.setGrade_name(report.getGrade_name());
                    exam.setGrade("" + report.getGrade());
                    exam.setExam_timeStr(report.getExam_timeStr());
                    exam.setName(report.getName());
                    exam.setType_name(report.getType_name());
                    exam.setId(report.getId());
                    exam.setSchool_id("" + report.getSchool_id());
                    exam.setRoom_id(report.getRoom_id());
                    exam.setSubject_id("" + report.getSubject_id());
                    exam.setSubject_name(report.getSubject_name());
                    exam.setGen(report.getGen());
                    exam.setNewExam(report.getNewExam());
                    exam.setOpen(report.getOpen());

                    list.add(exam);
                }

                // A non-empty result replaces the items, and an empty one clears them and shows
                // the empty state; both branches end the refresh so the indicator stops.
                if (list.size() > 0) {
                    adapter.setItems(list);
                    adapter.notifyDataSetChanged();

                    pagingLayout.finishRefresh();
                    pagingLayout.showContent();
                } else {
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();

                    pagingLayout.finishRefresh();
                    pagingLayout.showEmpty();
                }
            }
        };

        // A failed request is handled like an empty result: items are cleared and the empty state
        // is shown.
        HttpManager.getInstance().requestList(url, ReportListInfo.class, sucListener, error -> {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            pagingLayout.finishRefresh();
            pagingLayout.showEmpty();
        });
    }

    public void showEmptyState() {
        // Posting to the UI thread lets background callers use this; getActivity must not be null
        // here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pagingLayout.finishRefresh();
                pagingLayout.showEmpty();
            }
        });
    }

    public void setContentVisible(boolean visible) {
        if (visible) {
            alphaView.setVisibility(View.VISIBLE);
        } else {
            alphaView.setVisibility(View.GONE);
        }
    }

    /**
     * UI 操作, 需要回到 UI 线程中执行
     * */
    @Override
    public void reloadPage(final int delay) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reloads the current page on the UI thread.
                pagingLayout.loadCurrentPage();
            }
        });
    }

    /**
     * request report detail info
     * */
    public void loadExamDetail(int examId, String examTitle, int gradeId) {
        // A null title or a non-positive id leaves the presenter unchanged and only refreshes; the
        // null check covers calls made before the layout exists.
        if (examTitle == null || examId <= 0 || gradeId <= 0) {
            if (pagingLayout != null) {
                pagingLayout.refresh();
            }
            return;
        }
        // Clearing first keeps the previous exam's rows from showing while the new data loads.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        // The ids are passed as strings, e.g. examId 12 becomes "12".
        presenter.setExamInfo("" + examId, examTitle, "" + gradeId);
        pagingLayout.refresh();
    }

    public void onClassSelected(ClassInfo cls) {
        if (cls != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            presenter.setClassId(cls.getId());
            pagingLayout.refresh();
        } else {
            // A null class refreshes with whatever class the presenter already holds.
            if (pagingLayout != null)
                pagingLayout.refresh();
        }
    }

    @Override
    public void loadPageOf(int page) {
        // Outside recent mode the page number is ignored and the full list is reloaded in one
        // request.
        if (!recent) {
            loadReports();
        } else {
            super.loadPageOf(page);
        }
    }

    public void setFilter(int subjectId, int gradeId) {
        this.subjectId = subjectId;
        this.gradeId = gradeId;

        // Reloads immediately, whatever the mode.
        loadReports();
    }

    @Override
    protected List<ExamInfo> parseList(String json) throws JsonSyntaxException, JSONException {
        Gson gson = new Gson();
        // The TypeToken keeps the generic List<ExamInfo> type, so Gson decodes a JSON array into
        // ExamInfo objects rather than plain maps.
        return gson.fromJson(json, new TypeToken <List <ExamInfo>>() {}.getType());
    }

    @Override
    protected void addSplitHeader() {

    }
}
