/*
 * Wraps each server call in a one-off BaseRequest. Every public method puts together query or form
 * parameters, sometimes adds a signature through SignatureUtils, and sends the request bound to
 * the given context with no loading dialog. The result reaches the caller's Callback2. login wraps
 * the caller's callback: it parses the user through UserManager and saves the credentials that
 * autoLogin later reads. BaseRequest calls autoLogin when a response fails with code 100021.
 */
package com.solmerel.future.teacher.http;

import android.content.Context;
import android.text.TextUtils;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.network.ErrorMessages;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.framework.utils.SignatureUtils;
import com.loopj.android.http.RequestParams;

/**
 * 封装与服务器的接口交互
 */
public final class ApiService {

    /**
     * The anonymous subclass only supplies the fixed url. It is built with the no-arg constructor,
     * so activity stays null. That means showLoadingDialog never shows anything, and
     * setShowDialog(false) makes this explicit. Because contextBound is set, failure toasts depend
     * on the handler still being registered for this context.
     */
    private static BaseRequest createRequest(final String url, Context context, int requestCode, boolean showToast, boolean contextBound, BaseRequest.Callback2 callback) {
        BaseRequest request = new BaseRequest() {
            @Override
            protected String getUrl() {
                return url;
            }
        };
        request.setRequestCode(requestCode);
        request.setShowDialog(false);
        request.setShowToast(showToast);
        request.bindContext(contextBound, context);
        request.setCallback(callback);
        return request;
    }

    /**
     * Sends with method byte 0, which BaseRequest routes to the NetworkManager get calls. Callers
     * here pass null params and put every value into the url.
     */
    private static void sendRequest(String url, RequestParams params, Context context, int requestCode,
                                     boolean showToast, BaseRequest.Callback2 callback) {
        BaseRequest request = createRequest(url, context, requestCode, showToast, true, callback);
        request.executeWithType(params, (byte) 0);
    }

    /**
     * Sends through execute, which uses method byte 1 and so routes to the NetworkManager post
     * calls with params as the body. params may be null when everything is already in a signed
     * url.
     */
    private static void sendRequestDefault(String url, RequestParams params, Context context, int requestCode,
                                    boolean showToast, BaseRequest.Callback2 callback) {
        BaseRequest request = createRequest(url, context, requestCode, showToast, true, callback);
        request.execute(params);
    }

    /**
     * 检查旧密码是否一致
     *
     * @param oldPassword
     * @param callback
     */
    public static void checkPassword(Context context, String phone, String oldPassword,
                                     BaseRequest.Callback2 callback) {
        // The user id comes from the current UserManager session, so a user must be logged in for
        // this check to identify them.
        RequestParams params = new RequestParams();
        params.put("usertype", "0x08");
        params.put("phone", phone);
        params.put("id", UserManager.getInstance().getUId());
        params.put("password", oldPassword);
        sendRequestDefault("https://www.school-platform.example/container/api/common/checkPwd", params, context, 0, true, callback);
    }

    /**
     * 自动登陆
     *
     * @param callback
     */
    public static void autoLogin(Context context, final BaseRequest.Callback2 callback) {
        // If either stored credential is empty, the callback fails at once with request null, code
        // -401 and an empty message, without any network call. A null callback is allowed in that
        // case.
        String username = PreferenceUtils.getString("key_user_name", "");
        String password = PreferenceUtils.getString("key_pwd", "");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){
            if (callback != null) {
                callback.onFailure(null, -401, "");
            }
        } else {
            // Silent login: showToast is false, so a failed re-login shows no error toast from the
            // request itself.
            login(context,username,password,false,callback);
        }
    }

    /**
     * 绑定手机号
     *
     * @param uid
     * @param callback
     */
    public static void bindPhone(Context context, String uid, final BaseRequest.Callback2 callback) {
        // The uid argument is sent as the phone field, and the session's user uid goes into the
        // uid field.
        RequestParams params = new RequestParams();
        params.put("usertype", "0x20");
        params.put("phone", uid);
        params.put("uid", UserManager.getInstance().getUserUid());
        sendRequestDefault("https://www.school-platform.example/container/api/common/bindMobile", params, context, 0, true, callback);
    }

    /**
     * 获取轮播详情
     *
     * @param callback
     */
    public static void getCarousel(Context context, BaseRequest.Callback2 callback) {
        // The account is the stored login name and is empty if none was saved. This url is not
        // signed, unlike most others here.
        String account = PreferenceUtils.getString("key_user_name", "");
        String url = String.format("%s?account=%s", "https://www.school-platform.example/mng/other/getCarouselList", account);
        sendRequest(url, null, context, 0, false, callback);
    }

    /**
     * 老师班级管理
     *
     * @param callback
     */
    public static void getTeacherClasses(Context context, BaseRequest.Callback2 callback) {
        // Signing happens after the query is built, so the signature covers the full url including
        // tid.
        String uId = UserManager.getInstance().getUserId();
        String url = String.format("%s?tid=%s", "https://www.school-platform.example/TeacherReport4M/api/getTeacherClassList", uId);
        String genUrl = SignatureUtils.appendSignature(url);
        sendRequest(genUrl, null, context, 0, true, callback);
    }

    /**
     * 家长地址获取
     *
     * @param callback
     * @param rId
     */
    public static void getParentAddress(Context context, String rId, BaseRequest.Callback2 callback) {
        String url = String.format("%s?rid=%s", "https://www.school-platform.example/api/ParentsAddress", rId);
        String genUrl = SignatureUtils.appendSignature(url);
        sendRequestDefault(genUrl, null, context, 0, true, callback);
    }

    /**
     * 老师查询考试条件
     *
     * @param callback
     * @param examId
     */
    public static void getExamConditions(Context context, String examId, BaseRequest.Callback2 callback) {
        // The account comes from the current session rather than from a parameter.
        String url = String.format("%s?examId=%s&account=%s", "https://www.school-platform.example/TeacherReport4M/api/school/getExamConditions", examId, UserManager.getInstance().getUserAccount());
        String genUrl = SignatureUtils.appendSignature(url);
        sendRequest(genUrl, null, context, 0, true, callback);
    }

    /**
     * 获取考试报告简要
     *
     * @param examId
     * @param callback
     */
    public static void getReportAnalyze(Context context, String examId, String classId, String subjectId, BaseRequest.Callback2 callback) {
        // The classId argument fills the schoolId query field. getOverview, getSchoolResult and
        // getScoreSplit below follow the same pattern with different endpoints.
        String url = String.format("%s?examId=%s&schoolId=%s&subjectId=%s", "https://www.school-platform.example/TeacherReport4M/api/school/reportAnalyze", examId, classId, subjectId);
        String genUrl = SignatureUtils.appendSignature(url);
        sendRequest(genUrl, null, context, 0, true, callback);
    }

    /**
     * 考试概述
     *
     * @param callback
     * @param examId
     * @param subjectId
     */
    public static void getOverview(Context context, String examId, String classId, String subjectId, BaseRequest.Callback2 callback) {
        String url = String.format("%s?examId=%s&schoolId=%s&subjectId=%s", "https://www.school-platform.example/TeacherReport4M/api/school/overview", examId, classId, subjectId);
        String genUrl = SignatureUtils.appendSignature(url);
        sendRequest(genUrl, null, context, 0, true, callback);
    }

    /**
     * 考试成绩统计
     *
     * @param callback
     * @param examId
     * @param subjectId
     */
    public static void getSchoolResult(Context context, String examId, String classId, String subjectId, BaseRequest.Callback2 callback) {
        String url = String.format("%s?examId=%s&schoolId=%s&subjectId=%s", "https://www.school-platform.example/TeacherReport4M/api/school/result", examId, classId, subjectId);
        String genUrl = SignatureUtils.appendSignature(url);
        sendRequest(genUrl, null, context, 0, true, callback);
    }

    /**
     * 考试成绩分段人数比及累计人数分布
     *
     * @param callback
     * @param examId
     * @param subjectId
     */
    public static void getScoreSplit(Context context, String examId, String classId, String subjectId, BaseRequest.Callback2 callback) {
        String url = String.format("%s?examId=%s&schoolId=%s&subjectId=%s", "https://www.school-platform.example/TeacherReport4M/api/school/scoreSplit", examId, classId, subjectId);
        String genUrl = SignatureUtils.appendSignature(url);
        sendRequest(genUrl, null, context, 0, true, callback);
    }

    /**
     * 校级：考试成绩跟踪表
     *
     * @param callback
     * @param examId
     * @param subjectId
     */
    public static void getScoreFollow(Context context, String examId, String classId, String subjectId, int assistantFlag, BaseRequest.Callback2 callback) {
        // assistantFlag is boxed and written into the roomType query field. For example, a flag of
        // 1 adds roomType=1 before signing.
        String url = String.format("%s?examId=%s&schoolId=%s&subjectId=%s&roomType=%s", "https://www.school-platform.example/TeacherReport4M/api/school/scoreFollow", examId, classId, subjectId, Integer.valueOf(assistantFlag));
        String genUrl = SignatureUtils.appendSignature(url);
        sendRequest(genUrl, null, context, 0, true, callback);
    }

    /**
     * 考试成绩区间人数比
     *
     * @param callback
     * @param examId
     * @param subjectId
     */
    public static void getScoreStep(Context context, String examId, String classId, String subjectId, int assistantFlag, BaseRequest.Callback2 callback) {
        String url = String.format("%s?examId=%s&schoolId=%s&subjectId=%s&roomType=%s", "https://www.school-platform.example/TeacherReport4M/api/school/scoreStep", examId, classId, subjectId, Integer.valueOf(assistantFlag));
        String genUrl = SignatureUtils.appendSignature(url);
        sendRequest(genUrl, null, context, 0, true, callback);
    }

    /**
     * 三率平均分排名
     *
     * @param callback
     * @param examId
     * @param subjectId
     */
    public static void getThreeRateAvg(Context context, String examId, String classId, String subjectId, int assistantFlag, BaseRequest.Callback2 callback) {
        String url = String.format("%s?examId=%s&schoolId=%s&subjectId=%s", "https://www.school-platform.example/TeacherReport4M/api/school/threeRateAvg", examId, classId, subjectId);
        String genUrl = SignatureUtils.appendSignature(url);
        sendRequest(genUrl, null, context, 0, true, callback);
    }

    /**
     * 发送验证
     *
     * @param phone
     * @param businessTypeCode 业务类型编号
     * @param callback
     */
    public static void sendTeacherSmsCode(Context context, String phone, int businessTypeCode, BaseRequest.Callback2 callback) {
        // Same endpoint as sendOtherSmsCode; only the usertype value differs.
        RequestParams params = new RequestParams();
        params.put("usertype", "0x01");
        params.put("phone", phone);
        params.put("businessTypeCode", businessTypeCode);
        sendRequestDefault("https://www.school-platform.example/container/api/common/sendSmsCode", params, context, 0, true, callback);
    }

    /**
     * 其他人发送验证码
     *
     * @param phone
     * @param businessTypeCode
     * @param callback
     */
    public static void sendOtherSmsCode(Context context, String phone, int businessTypeCode, BaseRequest.Callback2 callback) {
        RequestParams params = new RequestParams();
        params.put("usertype", "0x04");
        params.put("phone", phone);
        params.put("businessTypeCode", businessTypeCode);
        sendRequestDefault("https://www.school-platform.example/container/api/common/sendSmsCode", params, context, 0, true, callback);
    }

    /**
     * 教师端登录
     *
     * @param loginName
     * @param password
     * @param callback
     */
    public static void login(final Context context, final String loginName, final String password, boolean showToast,
                             final BaseRequest.Callback2 callback) {
        // Credentials go as form fields to the auth endpoint. showToast comes from the caller, so
        // autoLogin can run this with no toasts.
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        params.put("password", password);
        String url = "https://www.school-platform.example/container/auth4app";
        sendRequestDefault(url, params, context, 0, showToast, new BaseRequest.Callback2() {
            @Override
            public void onSuccess2(BaseRequest request, String result) {
                // The login counts as successful only if UserManager accepts the response. Only
                // then are the name and password saved for autoLogin. Otherwise the caller gets
                // code -400 with the message ErrorMessages maps to it, even though the HTTP call
                // succeeded.
                if (UserManager.getInstance().parseJson(result)) {
                    PreferenceUtils.putString("key_user_name", loginName);
                    PreferenceUtils.putString("key_pwd", password);
                    if (callback != null) {
                        callback.onSuccess2(request, result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(request, -400,
                                ErrorMessages.getMessage(-400));
                    }
                }
            }
            @Override
            public void onFailure(BaseRequest request, int errorCode, String errorMessage) {
                // Network or server failures pass straight through. A null caller callback is
                // tolerated on every path.
                if (callback != null) {
                    callback.onFailure(request, errorCode, errorMessage);
                }
            }

        });
    }

    /**
     * 公告
     *
     * @param callback
     */
    public static void getNotice(Context context, BaseRequest.Callback2 callback) {
        // No parameters and no signature, and showToast is false, so a failure stays silent apart
        // from the callback.
        sendRequestDefault("https://www.school-platform.example/api/common/get_notice", null, context, 0, false, callback);
    }

    /**
     * 学生密码重置
     *
     * @param systemNo
     * @param callback
     */
    public static void resetStudentPassword(Context context, String systemNo,
                                            final BaseRequest.Callback2 callback) {
        // The params object serves only to build the query string that SignatureUtils signs. The
        // request itself is sent with null params.
        RequestParams params = new RequestParams();
        params.put("system_no", systemNo);
        String url = SignatureUtils.buildSignedUrl("https://www.school-platform.example/container/api/common/resetPwd4Student", params.toString());
        sendRequestDefault(url, null, context, 0, true, callback);
    }

    /**
     * 意见反馈
     *
     * @param content
     * @param callback
     */
    public static void suggestFeedback(Context context, String content, final BaseRequest.Callback2 callback) {
        // The same fields are signed into the url and also sent as the post body.
        RequestParams params = new RequestParams();
        params.put("client", "2");
        params.put("mobile_info", AppConfig.accountId);
        params.put("version", AppConfig.versionName);
        params.put("content", content);
        String url = SignatureUtils.buildSignedUrl("https://www.school-platform.example/container/api/common/suggest4Teacher", params.toString());
        sendRequestDefault(url, params, context, 0, true, callback);
    }

    /**
     * 忘记密码后重新设置密码
     */
    public static void resetPassword(Context context, String phone, String newPassword,
                                     final BaseRequest.Callback2 callback) {
        RequestParams params = new RequestParams();
        params.put("calltype", "0x10");
        params.put("phone", phone);
        params.put("password", newPassword);
        sendRequestDefault("https://www.school-platform.example/container/api/common/resetPwd", params, context, 0, true, callback);
    }

    /**
     * 老师端修改密码(根据原密码)
     */
    public static void resetPasswordByOld(Context context, String oldPassword, String newPassword,
                                          BaseRequest.Callback2 callback) {
        // The account comes from the current session; the old and new passwords go in separate
        // fields.
        RequestParams params = new RequestParams();
        params.put("account", UserManager.getInstance().getUserAccount());
        params.put("old_password", oldPassword);
        params.put("password", newPassword);
        sendRequestDefault("https://www.school-platform.example/container/api/common/resetPwdByPwd", params, context, 0, true, callback);
    }

    /**
     * 检查最新版本号
     *
     * @param callback
     */
    public static void checkAppVersion(Context context, boolean showToast, BaseRequest.Callback2 callback) {
        // The current versionName is sent so the server can compare versions. showToast is left to
        // the caller, so a silent background check is possible.
        RequestParams params = new RequestParams();
        params.put("appNo", "TEACHER01");
        String versionName = AppConfig.versionName;
        params.put("versionNo", versionName);
        String url = SignatureUtils.buildSignedUrl("https://www.school-platform.example/container/api/common/checkAppVersion", params.toString());
        sendRequestDefault(url, null, context, 0, showToast, callback);
    }

    /**
     * 校验验证码
     *
     * @param phone
     * @param code
     * @param callback
     */
    public static void verifySmsCode(Context context, String phone, String code, BaseRequest.Callback2 callback) {
        // Not signed: phone and code are posted as form fields.
        RequestParams params = new RequestParams();
        params.put("calltype", "0x02");
        params.put("phone", phone);
        params.put("code", code);
        String url = "https://www.school-platform.example/container/api/common/checkSmsCode";
        sendRequestDefault(url, params, context, 0, true, callback);
    }

}
