/*
 * Builds the paged request behind the exam report list from filters set by the list fragment.
 * getUrl picks the endpoint from roomId, and addParams decides how much of the filter state goes
 * out. doRequest always passes method byte 0 to the base class, whatever the caller gave.
 */
package com.solmerel.future.teacher.ui.report;

import android.app.Activity;
import android.text.TextUtils;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.teacher.http.PagedRequest;
import com.loopj.android.http.RequestParams;

public class ReportListRequest extends PagedRequest {

    /**
     * Null unless setAccount is called; it is put in both parameter branches.
     */
    private String account;

    private String classId;
    private String grade;
    private String roomId;
    private String subjectId;

    private int pendingState;

    public ReportListRequest(Activity activity) {
        super(activity);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setClassId(String id) {
        this.classId = id;
    }

    public void setGradeRoomSubject(String grade, String room, String subject) {
        this.grade = grade;
        this.roomId = room;
        this.subjectId = subject;
    }

    @Override
    protected String getUrl() {
        // Without a room the exam list is requested, otherwise the report list
        if (TextUtils.isEmpty(roomId)) {
            return "https://www.school-reports.example/TeacherReport4M/api/getExams";
        }
        return "https://www.school-reports.example/TeacherReport4M/api/getList";
    }

    @Override
    protected void doRequest(String url, RequestParams params, byte requestMethod) {
        super.doRequest(url, params, (byte) 0);
    }

    @Override
    protected void addParams(RequestParams params) {
        // The grade, roomId and subjectId from setGradeRoomSubject are sent only once classId is
        // non-empty, so a room-based URL without a class still gets only the account.
        if (TextUtils.isEmpty(classId)) {
            // Only the account is sent until a class has been selected
            params.put("account", account);
        } else {
            params.put("account", account);
            params.put("schoolId", UserManager.getInstance().getSchoolId());
            params.put("grade", grade);
            params.put("roomId", roomId);
            params.put("subjectId", subjectId);
        }
    }
}
