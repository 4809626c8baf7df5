/*
 * Shows a teacher's exam report list in a paging view, fed by one of two sources chosen by the
 * isRecent argument read in onAttach. In recent mode, paging goes to the base class and the
 * ReportPresenter that createPresenter hands it, and parseList reads pages from JSON. Otherwise
 * each page load calls loadReportList, which builds a query from the subject, room and grade set
 * by setReportFilter and maps the returned ReportListInfo rows to ExamInfo. Class and selection
 * changes clear the adapter, pass the new keys to the presenter and trigger autoRefresh, and
 * request outcomes end on the activity's UI thread with finishRefresh and the content or empty
 * view.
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

import common.library.android.base.presenter.ListPresenter;
import common.library.android.base.view.PagingLayout;
import common.library.android.base.network.RequestManager;
import common.library.android.base.utils.ui.ListDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *  描    述：练习报告内容列表
 */
public class ReportContentFragment extends BasePagingFragment<ExamInfo> {
    /**
     * Defaults to true, so a fragment created without arguments takes the base-class branch in
     * loadPageOf.
     */
    private boolean isRecent = true;

    /**
     * Query values for loadReportList; until setReportFilter runs they keep their defaults, so the
     * URL carries grade=0, roomId=null and subjectId=0.
     */
    private int subjectId;
    private String roomId;
    private int grade;

    /**
     * Same object that createPresenter returns to the base class, so the selection handlers below
     * drive the list's own presenter.
     */
    protected ReportPresenter classSelector;

    public void loadReportList(){
        String api = "https://www.report-service.example/TeacherReport4M/api/getList";
        // Each format call appends one parameter: the account follows '?', the rest join with '&'.
        // A null school id is sent as an empty value instead of the text "null".
        api = String.format("%s?account=%s", api, UserManager.getInstance().getUserAccount());
        api = String.format("%s&schoolId=%s", api, UserManager.getInstance().getSchoolId() == null ? "" : UserManager.getInstance().getSchoolId());
        api = String.format("%s&grade=%s", api, grade);
        api = String.format("%s&roomId=%s", api, roomId);
        api = String.format("%s&subjectId=%s", api, subjectId);

        // 请求数据
        RequestManager.getInstance().requestList(api, ReportListInfo.class, (list)->{
            // The callback can arrive after the fragment has detached; with no activity there is
            // nothing to post UI work to, so the result is dropped.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            try {
                List<ExamInfo> examList = new ArrayList<>();
                // Copies field by field; grade, school id and subject id are concatenated with ""
                // because the ExamInfo setters take them as strings, e.g. grade 7 becomes "7".
                for(int i = 0; i < list.size(); i++) {
                    ReportListInfo reportListInfo = list.get(i);
                    ExamInfo examInfo = new ExamInfo();
                    examInfo.setGrade_name(reportListInfo.getGrade_name());
                    examInfo.setGrade(""+reportListInfo.getGrade());
                    examInfo.setExam_timeStr(reportListInfo.getExam_timeStr());
                    examInfo.setName(reportListInfo.getName());
                    examInfo.setType_name(reportListInfo.getType_name());
                    examInfo.setId(reportListInfo.getId());
                    examInfo.setSchool_id(""+reportListInfo.getSchool_id());
                    examInfo.setRoom_id(reportListInfo.getRoom_id());
                    examInfo.setSubject_id(""+reportListInfo.getSubject_id());
                    examInfo.setSubject_name(reportListInfo.getSubject_name());
                    examInfo.setGen(reportListInfo.getGen());
                    examInfo.setOpen(reportListInfo.getOpen());
                    examInfo.setNewExam(reportListInfo.getNewExam());
                    examList.add(examInfo);
                }

                // New items replace what the adapter already holds. An empty result
                // clears the list and shows the empty view.
                if (examList.size() > 0) {
                    adapter.clear();
                    adapter.addAll(examList);
                    activity.runOnUiThread(()->{
                        adapter.notifyDataSetChanged();
                        pagingLayout.finishRefresh();
                        pagingLayout.showContentView();

                    });
                } else {
                    activity.runOnUiThread(()->{
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        pagingLayout.finishRefresh();
                        pagingLayout.showEmptyView();
                    });
                }
            } catch (Exception e) {
                // Any exception while mapping shows a parse-error toast, then falls back to the
                // same empty state as the failure callback.
                ListDataUtils.showToast(getContext(),
                        R.string.str_parse_data_exception);
                activity.runOnUiThread(()->{
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    pagingLayout.finishRefresh();
                    pagingLayout.showEmptyView();
                });
            }
        }, (result)->{
            // Request failure: the result is not read; the list is cleared and the empty view
            // shown, as with an empty response.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(()->{
                adapter.clear();
                adapter.notifyDataSetChanged();
                pagingLayout.finishRefresh();
                pagingLayout.showEmptyView();
            });
        });

    }

    /**
     * 加载异常提示
     */
    public void showLoadError() {
        // Posted to the activity's UI thread because it changes views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pagingLayout.finishRefresh();
                pagingLayout.showEmptyView();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Without arguments, or without the key, the list stays on recent mode.
            isRecent = getArguments().getBoolean("isRecent", true);
        }

    }

    @Override
    protected ContentAdapter createAdapter() {
        // The adapter is built over the base class's dataList, which parseList results fill in
        // recent mode.
        return new ExamReportAdapter(dataList, false);
    }

    @Override
    protected ListPresenter createPresenter() {
        classSelector = new ReportPresenter((Activity) getContext2());
        return classSelector;
    }

    @Override
    protected void initPagingViews() {
        super.initPagingViews();
        // First hint is for an empty list, second for a network error.
        pagingLayout.setHintTexts(R.string.str_no_exam_report, R.string.exception_network_error);
    }

    public ReportPresenter getClassSelector() {
        return classSelector;
    }

    /**
     * 提示框
     *
     * @param isVisible true：显示；false：隐藏
     */
    public void setEmptyViewVisible(boolean isVisible) {
        if (isVisible) {
            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            alphaView.setVisibility(View.VISIBLE);
        } else {
            alphaView.setVisibility(View.GONE);
        }
    }

    /**
     * 筛选条件变化后重新加载
     */
    public void onSelectionChanged(int subjectId, String roomId, int grade) {
        // An incomplete selection (null room, or subject or grade not above zero) skips the
        // presenter and only refreshes; e.g. grade 0 goes straight to autoRefresh.
        if (roomId == null || subjectId <= 0 || grade <= 0) {
            if (null != pagingLayout) {
                pagingLayout.autoRefresh();
            }
            return;
        }
        // Clearing first keeps rows from the previous selection off screen while the new list
        // loads.
        adapter.clear();
        adapter.notifyDataSetChanged();
        // Ids go to the presenter as strings, e.g. subject 3 is passed as "3".
        classSelector.loadExamList("" + subjectId, roomId, "" + grade);
        pagingLayout.autoRefresh();
    }

    /**
     * 重新加载第i页的数据
     *
     * @param page 重新加载的页码
     */
    @Override
    public void reloadPage(int page) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pagingLayout.reload();
            }
        });
    }

    /**
     * 班级有变化
     */
    public void onClassSelected(ClassInfo classInfo) {
        // With no class chosen, only a refresh is triggered and the presenter keeps its current
        // query.
        if (classInfo == null) {
            if (null != pagingLayout) {
                pagingLayout.autoRefresh();
            }
            return;
        }
        adapter.clear();
        adapter.notifyDataSetChanged();
        classSelector.loadClassExams(classInfo.getId());
        pagingLayout.autoRefresh();
    }

    @Override
    public void loadPageOf(int page) {
        // In report mode the page number is ignored: every page request reloads the whole filtered
        // list, which replaces the adapter's contents.
        if (!isRecent) {
            loadReportList();
        } else {
            super.loadPageOf(page);
        }
    }

    public void setReportFilter(int subjectId, String roomId, int grade) {
        this.subjectId = subjectId;
        this.roomId = roomId;
        this.grade = grade;
        // Loads at once, whatever the isRecent mode is.
        loadReportList();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<ExamInfo> parseList(String data) throws JsonSyntaxException, JSONException {
        // The anonymous TypeToken subclass keeps the generic List<ExamInfo> type, so Gson builds
        // ExamInfo objects instead of untyped maps.
        return new Gson().fromJson(data, new TypeToken<List<ExamInfo>>() {
        }.getType());
    }

    @Override
    protected void addSplitHeader() {
    }

}
