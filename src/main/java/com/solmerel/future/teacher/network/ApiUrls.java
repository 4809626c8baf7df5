/*
 * Collects the server endpoints the app calls as string constants. There are full addresses, three
 * base prefixes that some names are built from, and a format string for the class report page.
 * Every field is a compile-time constant, so callers' compiled code holds copies of the values.
 * Changing an address means rebuilding every caller, not just this class.
 */
package com.solmerel.future.teacher.network;

public class ApiUrls {
    public static final String NOTICE_URL = "https://www.teacherapp.example/api/common/get_notice";

    public static final String EXAMS_URL = "https://www.teacherapp.example/TeacherReport4M/api/getExams";

    public static final String MODIFY_PWD_URL = "https://www.teacherapp.example/api/modifyTeacherPwd";

    public static final String MUL_SUB_OVERVIEW_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/mulSubOverview";

    public static final String AVG_SCORE_COMPARE_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/avgScoreCompare";

    public static final String SCORE_STEP_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/scoreStep";

    public static final String SW_SUBJECTS_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/swSubjects";

    public static final String PAPER_RESULT_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/paperResult";

    public static final String RESULT_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/result";

    public static final String SCORE_SPLIT_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/scoreSplit";

    public static final String OVERVIEW_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/overview";

    /**
     * Holds the same value as SCORE_STEP_URL, so both names reach one endpoint.
     */
    public static final String SCORE_STEP_REPORT_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/scoreStep";

    public static final String EXAM_CONDITIONS_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/getExamConditions";

    public static final String SCORE_FOLLOW_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/scoreFollow";

    public static final String THREE_RATE_AVG_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/threeRateAvg";

    public static final String REPORT_ANALYZE_URL = "https://www.teacherapp.example/TeacherReport4M/api/school/reportAnalyze";

    public static final String UPLOAD_AVATAR_URL = "https://www.teacherapp.example/container/api/common/uploadAvatar";

    public static final String SET_AVATAR_URL = "https://www.teacherapp.example/container/api/common/setAvatar";

    /**
     * Ends with "/", so a path joined to it, as in PARENTS_ADDRESS_URL, needs no leading slash.
     */
    public static final String API_BASE_URL = "https://www.teacherapp.example/api/";

    /**
     * Also ends with "/". The school endpoints above write the same prefix out in full rather than
     * joining to this constant.
     */
    public static final String TEACHER_REPORT_BASE_URL = "https://www.teacherapp.example/TeacherReport4M/api/";

    /**
     * Uses a separate host from the two API bases. Web page addresses such as ABOUT_URL and the
     * class report are built from it.
     */
    public static final String REPORT_BASE_URL = "https://ui.teacherapp.example/TeacherReport4M/report/";

    /**
     * The same address appears as a literal in ApiClient.loginWithStoredCredentials, so the two
     * must be changed together.
     */
    public static final String AUTH_URL = "https://www.teacherapp.example/container/auth4app";

    public static final String AUTH_FROM_XW_URL = "https://www.teacherapp.example/container/auth4appFromXw";

    // 获取短信验证码
    public static final String SEND_SMS_CODE_URL = "https://www.teacherapp.example/container/api/common/sendSmsCode";

    // 校验短信码checkSmsCode
    public static final String CHECK_SMS_CODE_URL = "https://www.teacherapp.example/container/api/common/checkSmsCode";

    // 绑定手机号 bindMobile
    public static final String BIND_MOBILE_URL = "https://www.teacherapp.example/container/api/common/bindMobile";

    // 校验密码 checkPwd
    public static final String CHECK_PWD_URL = "https://www.teacherapp.example/container/api/common/checkPwd";

    // 根据密码重设密码 resetPwdByPwd
    public static final String RESET_PWD_BY_PWD_URL = "https://www.teacherapp.example/container/api/common/resetPwdByPwd";

    // 重设密码 resetPwd
    public static final String RESET_PWD_URL = "https://www.teacherapp.example/container/api/common/resetPwd";

    public static final String CAROUSEL_LIST_URL = "https://www.teacherapp.example/mng/other/getCarouselList";

    /**
     * Joining final String constants is folded when compiling, so these stay compile-time
     * constants like the ones above.
     */
    public static final String TEACHER_CLASS_LIST_URL = TEACHER_REPORT_BASE_URL + "getTeacherClassList";
    public static final String CONDITIONS_URL = TEACHER_REPORT_BASE_URL + "getConditions";
    public static final String SCHOOL_CONDITIONS_URL = TEACHER_REPORT_BASE_URL + "getSchoolConditions";
    public static final String TENURE_URL = TEACHER_REPORT_BASE_URL + "getTenure";
    public static final String LIST_URL = TEACHER_REPORT_BASE_URL + "getList";
    public static final String PARENTS_ADDRESS_URL = API_BASE_URL + "ParentsAddress";
    public static final String RESET_PWD_STUDENT_URL = "https://www.teacherapp.example/container/api/common/resetPwd4Student";
    public static final String SUGGEST_TEACHER_URL = "https://www.teacherapp.example/container/api/common/suggest4Teacher";
    public static final String CHECK_APP_VERSION_URL = "https://www.teacherapp.example/container/api/common/checkAppVersion";

    /**
     * The four %s slots are filled in order by String.format: schoolId, roomId, examId, subjectId.
     * For example, the values s1, r2, e3 and 4 end the address with
     * "?schoolId=s1&roomId=r2&examId=e3&subjectId=4". format does not URL-encode them.
     */
    public static final String CLASS_REPORT_URL_FORMAT = REPORT_BASE_URL + "class/classreport?schoolId=%s&roomId=%s&examId=%s&subjectId=%s";
    public static final String ABOUT_URL = REPORT_BASE_URL + "about";
    public static final String PRIVACY_URL = "https://www.teacherapp.example/container/mobile/df_privacy.jsp";
    public static final String AGREEMENT_URL = "https://www.teacherapp.example/container/mobile/df_agreement.jsp";
    public static final String CANCELLATION_URL = "https://www.teacherapp.example/container/mobile/cancellation.jsp";
}
