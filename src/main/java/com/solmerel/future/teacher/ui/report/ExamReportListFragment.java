/*
 * Lists a teacher's exam reports and reloads them as filters change. Two load paths feed one
 * adapter. The base list fragment pages through the ReportListRequest made in createRequest, and
 * onClassSelected and onGradeRoomSelected change its filters before listController.refresh().
 * loadReports instead fetches school reports by grade and subject and converts them to ExamInfo
 * items. The isRecent argument read in onAttach decides which path onLoadMore takes.
 */
package com.solmerel.future.teacher.ui.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solmerel.future.framework.adapter.BaseListAdapter;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.base.BaseListFragment;
import com.solmerel.future.teacher.http.PagedRequest;
import com.solmerel.future.teacher.network.ApiClient;
import com.solmerel.future.teacher.ui.model.ClassInfo;
import com.solmerel.future.teacher.ui.model.ExamInfo;
import com.solmerel.future.teacher.ui.model.ReportListInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExamReportListFragment extends BaseListFragment<ExamInfo> {
    /**
     * The object the base class pages with, kept so the selection methods can change its filters;
     * it is null until createRequest runs.
     */
    protected ReportListRequest requestBuilder;

    private int subjectId;
    private int grade;
    /**
     * Stays true when getArguments() is null; otherwise it takes the "isRecent" value from it.
     */
    private boolean isRecent = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            isRecent = getArguments().getBoolean("isRecent", true);
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new ReportExamAdapter(context, true);
    }

    @Override
    protected PagedRequest createRequest() {
        // The host context is cast, so the fragment must sit in an Activity.
        return requestBuilder = new ReportListRequest(((Activity) getHostContext()));
    }

    @Override
    protected void addDivider() {

    }

    @Override
    protected void initList() {
        super.initList();
        listController.setEmptyText(R.string.str_no_exam_report, R.string.exception_network_error);
    }

    @Override
    protected List<ExamInfo> parseList(String s) throws JsonSyntaxException, JSONException {
        // The TypeToken keeps the List<ExamInfo> element type that erasure would drop, so Gson
        // builds ExamInfo objects.
        return new Gson().fromJson(s, new TypeToken<List<ExamInfo>>() {
        }.getType());
    }

    public void setSubjectAndGrade(int subjectId,int grade){
        this.subjectId = subjectId;
        this.grade = grade;
        // Loads at once; the values also stay for later loadReports calls from onLoadMore when
        // isRecent is false.
        loadReports();
    }

    public ReportListRequest getRequest() {
        return requestBuilder;
    }


    public void loadReports() {
        String url = "https://www.school-reports.example/TeacherReport4M/api/getSchoolReports";
        url = String.format("%s?account=%s", url, UserManager.getInstance().getUserAccount());
        // A null school id becomes an empty value. For example grade 7 and subject 3 end the URL
        // with &grade=7&subjectId=3.
        url = String.format("%s&schoolId=%s", url, UserManager.getInstance().getSchoolId()==null?"":UserManager.getInstance().getSchoolId());
        url = String.format("%s&grade=%s", url, grade);
        url = String.format("%s&subjectId=%s", url, subjectId);
        ApiClient.getInstance().getList(url, ReportListInfo.class, list -> {

            // Convert the school reports into exam items for the adapter
            List<ExamInfo> examInfos = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ReportListInfo info = list.get(i);
                ExamInfo examInfo = new ExamInfo();
                examInfo.setGrade_name(info.getGrade_name());
                // The numeric grade, school and subject ids reach the ExamInfo setters as strings
                // through concatenation with an empty string.
                examInfo.setGrade("" + info.getGrade());
                examInfo.setExam_timeStr(info.getExam_timeStr());
                examInfo.setName(info.getName());
                examInfo.setType_name(info.getType_name());
                examInfo.setId(info.getId());
                examInfo.setSchool_id("" + info.getSchool_id());
                examInfo.setRoom_id(info.getRoom_id());
                examInfo.setSubject_id("" + info.getSubject_id());
                examInfo.setSubject_name(info.getSubject_name());
                examInfo.setGen(info.getGen());
                examInfo.setNewExam(info.getNewExam());
                examInfo.setOpen(info.getOpen());
                examInfos.add(examInfo);
            }

            // An empty result clears the adapter so no earlier reports stay visible under the
            // empty text.
            if(examInfos.size()>0){
                adapter.setItems(examInfos);
                adapter.notifyDataSetChanged();
                listController.hideLoading();
                listController.showContent();
            }else{
                adapter.clear();
                adapter.notifyDataSetChanged();
                listController.hideLoading();
                listController.showEmpty();
            }

        }, error -> {
            // A failed request is shown the same way as an empty result.
            adapter.clear();
            adapter.notifyDataSetChanged();
            listController.hideLoading();
            listController.showEmpty();
        });
    }


    public void onClassSelected(ClassInfo classInfo) {
        if (classInfo != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            // Refresh re-runs the shared request, and a non-empty class id makes addParams send
            // the full parameter set.
            requestBuilder.setClassId(classInfo.getId());
            listController.refresh();
        } else {
            if (listController != null) {
                listController.refresh();
            }
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            // Toggles the content view itself; GONE also removes it from the layout.
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    public void onGradeRoomSelected(int grade, String roomId, int subjectId) {
        // Needs a room and a positive grade and subject; otherwise the filters stay as they were
        // and only a refresh happens.
        if (roomId != null && grade > 0 && subjectId > 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            requestBuilder.setGradeRoomSubject("" + grade, roomId, "" + subjectId);
            listController.refresh();
        } else {
            if (listController != null) {
                listController.refresh();
            }
        }
    }


    public void showLoadError() {
        // A detached fragment has no Activity, so nothing is posted.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listController.hideLoading();
                listController.showEmpty();
            }
        });
    }

    @Override
    public void onLoadMore(final int currentPage) {
        // Otherwise the whole direct report list is fetched again and currentPage is not used.
        if (isRecent) {
            super.onLoadMore(currentPage);
        } else {
            loadReports();
        }

    }

    @Override
    public void onRefresh(int i) {
        // Only hides the loading indicator; no data is fetched here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listController.hideLoading();
            }
        });
    }

}
