/*
 * Lists exam reports for the current teacher, filtered by grade, room and subject.
 * reloadWithFilters stores the filters, and requestReportList builds a query URL from the user's
 * account and school plus those filters. It fetches a list of ReportListInfo through ApiClient,
 * copies each entry into an ExamInfo and, on the UI thread, replaces the adapter's items and shows
 * either the list or the empty state. Request errors and copy failures clear the list and show the
 * empty state. When isRecent is false, load-more repeats this request; otherwise paging goes to
 * the base class with ReportListRequest, whose filters onFilterSelected and onClassSelected set.
 */
package com.solmerel.future.teacher.ui.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.teacher.util.AppActions;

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

public class ReportListFragment extends BaseListFragment<ExamInfo> {

    /**
     * Paged request created in createRequest; the filter methods push their values into it.
     */
    protected ReportListRequest presenter;
    /**
     * Read from the isRecent argument, default true; decides whether onLoadMore uses base paging
     * or refetches the filtered list.
     */
    private boolean isRecent = true;

    private String roomId;
    private int grade;
    private int subjectId;

    /**
     * Left empty so no divider is added to the list.
     */
    @Override protected void addDivider() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here, so isRecent must be put in the arguments before the fragment is
        // attached.
        if (getArguments() != null) {
            isRecent = getArguments().getBoolean("isRecent", true);
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // false: tapped reports open the room-level web view, not the school report screen.
        return new ReportExamAdapter(context, false);
    }

    @Override
    protected PagedRequest createRequest() {
        // The host context is cast to Activity, so a host context that is not an Activity would
        // throw ClassCastException.
        presenter = new ReportListRequest((Activity) getHostContext());
        return presenter;
    }

    @Override
    protected void initList() {
        super.initList();
        listController.setEmptyText(R.string.str_no_exam_report,
                R.string.exception_network_error);
    }

    @Override
    protected List<ExamInfo> parseList(String response)
            throws JsonSyntaxException, JSONException {
        Gson gson = new Gson();
        // The TypeToken keeps the List<ExamInfo> element type, which Gson needs to build ExamInfo
        // objects from the JSON array instead of maps.
        List<ExamInfo> reportInfos = gson.fromJson(response,
                new TypeToken<List<ExamInfo>>() {
                }.getType());
        return reportInfos;
    }

    // 获取分页列表
    public void reloadWithFilters(int subjectId, String roomId, int grade) {
        this.subjectId = subjectId;
        this.roomId = roomId;
        this.grade = grade;
        // Filters are saved in fields first because requestReportList reads them from there, and
        // later load-more calls reuse them.
        requestReportList();
    }

    public ReportListRequest getPresenter() {
        return presenter;
    }

    // 获取成绩和分析列表
    public void requestReportList() {
        // Example: account t01, no school id, grade 7, room 3, subject 2 gives
        // getList?account=t01&schoolId=&grade=7&roomId=3&subjectId=2; a null school id is sent as
        // empty.
        String url = "https://www.school-reports.example/TeacherReport4M/api/getList";
        url = String.format("%s?account=%s", url, UserManager.getInstance().getUserAccount());
        url = String.format("%s&schoolId=%s", url, UserManager.getInstance().getSchoolId() == null ? "" : UserManager.getInstance().getSchoolId());
        url = String.format("%s&grade=%s", url, grade);
        url = String.format("%s&roomId=%s", url, roomId);
        /*请求地址加上科目*/
        url = String.format("%s&subjectId=%s", url, subjectId);
        ApiClient.getInstance().getList(url, ReportListInfo.class, infoList -> {
                    // The fragment may have been detached by the time the response arrives; the
                    // result is then dropped.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    try {
                        List<ExamInfo> reportExamInfos = new ArrayList<>();
                        for (int i = 0; i < infoList.size(); i++) {
                            ReportListInfo info = infoList.get(i);
                            ExamInfo info2 = new ExamInfo();
                            info2.setGrade_name(info.getGrade_name());
                            // Grade, school id and subject id are turned into strings with + "";
                            // room id is copied as is.
                            info2.setGrade(info.getGrade() + "");
                            info2.setExam_timeStr(info.getExam_timeStr());
                            info2.setName(info.getName());
                            info2.setType_name(info.getType_name());
                            info2.setId(info.getId());
                            info2.setSchool_id(info.getSchool_id() + "");
                            info2.setRoom_id(info.getRoom_id());
                            info2.setSubject_id(info.getSubject_id() + "");
                            info2.setSubject_name(info.getSubject_name());
                            info2.setGen(info.getGen());
                            info2.setOpen(info.getOpen());
                            info2.setNewExam(info.getNewExam());
                            reportExamInfos.add(info2);
                        }
                        // Adapter and list state are changed only inside runOnUiThread; a
                        // non-empty result replaces all items, so nothing accumulates across
                        // calls.
                        if (reportExamInfos.size() > 0) {
                            activity.runOnUiThread(() -> {
                                adapter.setItems(reportExamInfos);
                                adapter.notifyDataSetChanged();
                                listController.hideLoading();
                                listController.showContent();
                            });
                        } else {
                            activity.runOnUiThread(() -> {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                listController.hideLoading();
                                listController.showEmpty();
                            });
                        }
                    } catch (Exception e) {
                        // Any exception while copying, such as a null infoList, shows a
                        // parse-error toast and leaves an empty list.
                        AppActions.showToastRes(getContext(), R.string.str_parse_data_exception);
                        activity.runOnUiThread(() -> {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            listController.hideLoading();
                            listController.showEmpty();
                        });
                    }
                },
                arg0 -> {
                    // On request failure the error argument is ignored and the same empty state as
                    // for an empty result is shown.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        listController.hideLoading();
                        listController.showEmpty();
                    });
                });
    }


    /**
     * A non-null class clears the rows and passes the class id to the presenter without starting a
     * request; loading is hidden either way.
     */
    public void onClassSelected(ClassInfo classInfo) {
        if (classInfo != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            presenter.setClassId(classInfo.getId());
            listController.hideLoading();
        } else {
            if (listController != null) {
                listController.hideLoading();
            }
        }
    }

    /**
     * Shows or hides the whole contentView.
     */
    public void setProgressVisible(boolean isShow) {
        if (isShow) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    // 当选择年级 班级发生改变时
    public void onFilterSelected(int grade, String roomId, int subjectId) {
        // Filters are ignored unless a room is given and grade and subject are positive; e.g.
        // grade 0 only hides loading and keeps the current rows.
        if (roomId == null || grade <= 0 || subjectId <= 0) {
            if (listController != null) {
                listController.hideLoading();
            }
            return;
        }

        adapter.clear();
        adapter.notifyDataSetChanged();
        // The presenter takes grade and subject as strings; no request is started here.
        presenter.setGradeRoomSubject(grade + "", roomId, subjectId + "");
        listController.hideLoading();
    }

    // 显示空列表状态
    public void showEmptyState() {
        // Does nothing once detached, since there is no activity to post to.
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
    public void onLoadMore(int page) {
        // Non-recent lists are not paged: each load-more refetches the whole filtered list and
        // replaces the rows, ignoring page.
        if (!isRecent) {
            requestReportList();
            return;
        }
        super.onLoadMore(page);
    }

    @Override
    public void onRefresh(int page) {
        // Refresh only shows the loading indicator; it starts no request and ignores page.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listController.showLoading();
            }
        });
    }
}
