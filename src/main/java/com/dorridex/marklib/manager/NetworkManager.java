/*
 * Builds parameters for the marking workflow's server endpoints and sends them through the
 * inherited getRequestWithContext and postRequestWithContext helpers, passing the caller's
 * SuccessCallback straight through. Most methods just fill RequestParams and pick an endpoint, and
 * in several of them isArbitrate chooses between the arbitration variant and the ordinary variant.
 * The submit*Data methods instead pack their fields into one JSON object sent as submitData, and
 * they fail through the callback before any request if that JSON cannot be built. requestWithLogin
 * logs in again with stored credentials and then replays a given request.
 */
package com.dorridex.marklib.manager;

import android.content.Context;
import android.widget.Toast;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.network.BaseNetworkManager;
import com.solmerel.future.framework.network.Callbacks.SuccessCallback;
import com.solmerel.future.framework.utils.PreferenceUtils;
import com.solmerel.future.framework.utils.SignatureUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own; the request helpers and their context come from
 * BaseNetworkManager.
 */
public class NetworkManager extends BaseNetworkManager{

	public NetworkManager(Context context) {
		super(context);
	}

	//提交阅卷结果
	public void submitMark(Context cxt, String topicIndexList, String examId,
			String subjectId, String studentId, String scores, int markingType,
			String superiority, String markString, int taskId,
			boolean isArbitrate, String extendData,
			SuccessCallback callback) {
		// Fields are sent as plain form values; studentId goes out twice, under studentId and
		// student_id, and markString is sent under the key markContent.
		RequestParams params = new RequestParams();
		params.put("topicIndexList", topicIndexList);
		params.put("examId", examId);
		params.put("subjectId", subjectId);
		params.put("studentId", studentId);
		params.put("scores", scores);
		params.put("markingType", markingType);
		params.put("superiority", superiority);
		params.put("markContent", markString);
		params.put("student_id", studentId);
		params.put("taskId", taskId);
		// The arbitration flag is sent as isRemark with the string value "1" or "0".
		params.put("isRemark", isArbitrate ? "1" : "0");
		params.put("extendData", extendData);
		postRequestWithContext(cxt,
				"https://www.exam-platform.example/exam-mobile/api/newmarking/submit",
				params, callback);
	}

	//记录阅卷异常
	public void submitException(Context cxt,
			String topicIndexList, String examId, String subjectId,
			String studentId, String scores, int taskId, boolean isArbitrate,
			int exceptionType, SuccessCallback callback) {
		// Uses the same keys as submitMark for the shared fields, adds exceptionType, and posts to
		// the exception endpoint.
		RequestParams params = new RequestParams();
		params.put("topicIndexList", topicIndexList);
		params.put("examId", examId);
		params.put("subjectId", subjectId);
		params.put("studentId", studentId);
		params.put("scores", scores);
		params.put("taskId", taskId);
		params.put("isRemark", isArbitrate ? "1" : "0");
		params.put("exceptionType", exceptionType);
		postRequestWithContext(
				cxt,
				"https://www.exam-platform.example/exam-mobile/api/newmarking/submit4Exception",
				params, callback);
	}

	//记录异常试卷信息
	public void submitExceptionData(Context cxt,
			String topicArr, String examId, String subjectId,
			String studentId, String totalScore, int taskId, boolean isArbitrate,
			int exceptionType, String markingTeacher,int rating, int enhancedRating,SuccessCallback callback) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Integer.parseInt throws NumberFormatException for a non-numeric examId or subjectId;
			// that is not a JSONException, so it escapes this catch and reaches the caller.
			json.put("examId", Integer.parseInt(examId));
			json.put("taskId", taskId);
			json.put("exceptionType", exceptionType);
			json.put("subjectId", Integer.parseInt(subjectId));
			json.put("topicIndexList", topicArr);
			json.put("markingTeacher",markingTeacher);
			// totalScore must be JSON object text. If it isn't, nothing is posted and the callback
			// receives a failure.
			json.put("scores", new JSONObject(totalScore));
			json.put("rating", rating);
			json.put("enhancedRating", enhancedRating);
		} catch (JSONException e) {
			e.printStackTrace();
			// The failure is reported with status code 0 and the exception's message.
			callback.onFailure(0, e.getMessage());
			return;
		}
		// Only isRemark and submitData go out as form fields; every other value travels inside the
		// JSON text.
		params.put("isRemark", isArbitrate ? "1" : "0");
		params.put("submitData", json.toString());
		postRequestWithContext(cxt,"https://www.exam-platform.example/exam-mobile/api/newmarking/submit4Exception",params, callback);
	}

	//提交阅卷结果
	public void submitMarkData(Context cxt,
							   String topicArr, String examId,
							   String subjectId, String studentId, String totalScore,
							   int markingType, String rank, String cardString,
							   int taskId, boolean isArbitrate, String extendData,
							   String markingTeacher,int rating,int enhancedRating,
							   JSONObject drawingCardData, SuccessCallback callback) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Packs the body like submitExceptionData, except that markContent holds a parsed JSON
			// array and superiority holds rank.
			json.put("examId", Integer.parseInt(examId));
			json.put("taskId", taskId);
			// cardString must be JSON array text. If it isn't, nothing is posted and the callback
			// receives a failure.
			json.put("markContent", new JSONArray(cardString));
			json.put("superiority", rank);
			json.put("subjectId", Integer.parseInt(subjectId));
			json.put("topicIndexList", topicArr);
			json.put("markingTeacher",markingTeacher);
			// totalScore is parsed as a JSON object here as well, so invalid text fails the same
			// way an invalid cardString does.
			json.put("scores",new JSONObject(totalScore));
			json.put("rating",rating);
			json.put("enhancedRating",enhancedRating);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure(0, e.getMessage());
			return;
		}
		params.put("isRemark", isArbitrate ? "1" : "0");
		params.put("submitData", json.toString());
		postRequestWithContext(cxt,"https://www.exam-platform.example/exam-mobile/api/newmarking/submit",params, callback);
	}

	/**
	 * 获取指定topicBlock下的阅卷情况
	 * @param cxt
	 * @param taskId
	 * @param examId
	 * @param subjectId
	 * @param isArbitrate
	 * @param callback
	 */
	public void getTopicBlockInfoForRemark(Context cxt, int taskId,
			String examId, String subjectId, boolean isArbitrate,
			SuccessCallback callback) {
		// isArbitrate only selects the endpoint; the flag itself is not sent as a parameter.
		String apiString = isArbitrate ? "https://www.exam-platform.example/exam-mobile/api/newmarking/getTopicBlockInfo4ArbitrateRemark"
				: "https://www.exam-platform.example/exam-mobile/api/newmarking/getTopicBlockInfo4Remark";
		RequestParams params = new RequestParams();
		params.put("taskId", taskId);
		params.put("examId", examId);
		params.put("subjectId", subjectId);
		getRequestWithContext(cxt, apiString, params, callback);
	}

    /**
     * 获取阅卷教师的阅卷历史记录
     * @param cxt
     * @param page
     * @param callback
     */
	public void getHistoryList(Context cxt, int page,
			SuccessCallback callback) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		// Page size is fixed at 10, and the teacher is identified by the logged-in user's id from
		// UserManager.
		params.put("pagesize", 10);
		params.put("adminId", UserManager.getInstance().getUserId());
		getRequestWithContext(cxt,
				"https://www.exam-platform.example/exam-mobile/api/exam/getHistoryList",
				params, callback);
	}

	/**
	 * 新的阅卷任务列表
	 * @param cxt
	 * @param page
	 * @param pagesize
	 * @param callback
	 */
	public void getNewMarkingList(Context cxt,int page,int pagesize,SuccessCallback callback){
		RequestParams params = new RequestParams();
		params.put("page",page);
		params.put("pagesize",pagesize);
		params.put("adminId",UserManager.getInstance().getUserId());
		getRequestWithContext(cxt,"https://www.exam-platform.example/exam-mobile/api/exam/getNewMarkingList",params,callback);
	}

	/**
	 * Shorthand for getNewMarkingList with a page size of 10.
	 */
	public void getDefaultNewMarkingList(Context cxt,int page, SuccessCallback callback){
		getNewMarkingList(cxt,page,10,callback);
	}

	/**
	 * 选取指定TopicBlock阅卷
	 *
	 * @param context
	 * @param taskId
	 * @param callback
	 */
	public void getTopicBlockInfoLocked(Context context, int examId,
										int subjectId, int taskId, boolean isArbitrate,
										SuccessCallback callback) {
		String apiString = isArbitrate ? "https://www.exam-platform.example/exam-mobile/api/newmarking/getTopicBlockInfo4ArbitrateLocked"
				: "https://www.exam-platform.example/exam-mobile/api/newmarking/getTopicBlockInfo4locked";
		RequestParams params = new RequestParams();
		// IDs arrive as ints here, while most other methods take them as strings; either way they
		// end up as request parameter values.
		params.put("examId", examId);
		params.put("subjectId", subjectId);
		params.put("taskId", taskId);
		getRequestWithContext(context, apiString, params, callback);
	}

	/**
	 * 获取lock信息
	 * @param context
	 */
	public void getLockedInfo(Context context,String examId,String subjectId,boolean isArbitrate,SuccessCallback callback){
		RequestParams params = new RequestParams();
		params.put("examId",examId);
		params.put("subjectId",subjectId);
		// Unlike the endpoint-switching methods, this call sends the arbitration flag as an
		// isArbitrate parameter of "1" or "0" to a single endpoint.
		params.put("isArbitrate",isArbitrate?"1":"0");

		getRequestWithContext(context,"https://www.exam-platform.example/exam-mobile/api/newmarking/getLockedInfo",params,callback);
	}

	/**
	 * 选取指定topicBlock
	 *
	 * @param context
	 * @param examId
	 * @param subjectId
	 * @param isArbitrate
	 * @param callback
	 */
	public void getTopicBlockInfo(Context context, String examId,
			String subjectId, String topicIndexList, boolean isArbitrate,
			boolean hasData, SuccessCallback callback) {
		String apiString = isArbitrate ? "https://www.exam-platform.example/exam-mobile/api/newmarking/getTopicBlockInfo4Arbitrate"
				: "https://www.exam-platform.example/exam-mobile/api/newmarking/getTopicBlockInfo";
		RequestParams params = new RequestParams();
		params.put("examId", examId);
		params.put("subjectId", subjectId);
		// A null topicIndexList is sent as an empty string.
		params.put("topicIndexList",
				topicIndexList == null ? "" : topicIndexList);
		getRequestWithContext(context, apiString, params, callback);
	}
	/**
	 * 选取指定topicBlock
	 *
	 * @param context
	 * @param examId
	 * @param subjectId
	 * @param isArbitrate
	 * @param callback
	 */
	public void getArbitrateTopicBlockInfo(Context context, String examId,
			  String subjectId, String topicIndexList, boolean isArbitrate,
			  SuccessCallback callback) {
		// Builds the same request as getTopicBlockInfo: the same two endpoints chosen by
		// isArbitrate and the same three parameters.
		String apiString = isArbitrate ? "https://www.exam-platform.example/exam-mobile/api/newmarking/getTopicBlockInfo4Arbitrate"
				: "https://www.exam-platform.example/exam-mobile/api/newmarking/getTopicBlockInfo";
		RequestParams params = new RequestParams();
		params.put("examId", examId);
		params.put("subjectId", subjectId);
		params.put("topicIndexList",
				topicIndexList == null ? "" : topicIndexList);
		getRequestWithContext(context, apiString, params, callback);
	}
	/**
	 * 获取阅卷进度
	 *
	 * @param cxt
	 * @param examId
	 * @param subjectId
	 * @param isArbitrate
	 * @param callback
	 */
	public void getTopicBlockProgress(Context cxt, String examId,
				  String subjectId, String topicIndexList,
				  boolean isArbitrate, SuccessCallback callback) {
		RequestParams params = new RequestParams();
		params.put("examId", examId);
		params.put("subjectId", subjectId);
		// topicIndexList is passed as given, without the null-to-empty substitution used in
		// getTopicBlockInfo.
		params.put("topicIndexList", topicIndexList);
		getRequestWithContext(cxt,
				"https://www.exam-platform.example/exam-mobile/api/newmarking/getTopicblockProgress",
				params, callback);
	}

	/**
	 * 获取成绩列表
	 *
	 * @param cxt
	 * @param examId
	 * @param subjectId
	 * @param isArbitrate
	 * @param minScore
	 * @param maxScore
	 * @param rank
	 * @param callback
	 */
	public void getRemarkList(Context cxt, String examId,
			String subjectId, String topicIndexList, boolean isArbitrate,
			int minScore, int maxScore, int rank,
			SuccessCallback callback) {
		String apiString = isArbitrate ? "https://www.exam-platform.example/exam-mobile/api/newmarking/getRemarkList4Arbitrate"
                : "https://www.exam-platform.example/exam-mobile/api/newmarking/getRemarkList";
		RequestParams params = new RequestParams();
		params.put("examId", examId);
		params.put("subjectId", subjectId);
		params.put("topicIndexList", topicIndexList);
		// -1 means no filter: minScore, maxScore and rank are each sent only when they differ from
		// -1; e.g. 60, -1, -1 sends only minScore=60.
		if (minScore != -1) {
			params.put("minScore", minScore);
		}
		if (maxScore != -1) {
			params.put("maxScore", maxScore);
		}
		if (rank != -1) {
			params.put("rank", rank);
		}
		getRequestWithContext(cxt, apiString, params, callback);
	}

	/**
	 * 获取statis
	 *
	 * @param cxt
	 * @param examId
	 * @param subjectId
	 * @param callback
	 */
	public void getStatisInfo(Context cxt, String examId,
			String subjectId, SuccessCallback callback) {
		RequestParams params = new RequestParams();
		params.put("examId", examId);
		params.put("subjectId", subjectId);
		getRequestWithContext(cxt,
				"https://www.exam-platform.example/exam-mobile/api/newmarking/getStatisInfo",
				params, callback);
	}

	/**
	 * 针对两次登陆时间过长，再次登陆
	 *
	 * @param type
	 *            0:get 1:post
	 */
	public void requestWithLogin(final Context cxt, final String urlName,
			final RequestParams params, final SuccessCallback callback,
			final int type) {
		// Credentials come from the stored preferences key_user_name and key_pwd, which default to
		// empty strings when absent, and are posted to the auth endpoint before the original
		// request is replayed.
		RequestParams rp = new RequestParams();
		rp.put(
				"loginName",
				PreferenceUtils.getString(
						"key_user_name", ""));
		rp.put("password",
				PreferenceUtils.getString("key_pwd", ""));
		postRequestWithContext(cxt,"https://www.exam-platform.example/container/auth4app",rp,new SuccessCallback() {
			@Override
			public void onSuccess(Object object) {
				if (object != null) {
					String json = (String) object;
					// The boolean from parseJson decides whether login succeeded; only then is the
					// original request sent again, as GET when type is 0 and as POST for any other
					// value.
					if (UserManager.getInstance().parseJson(json)) {
						if (type == 0) {
							getRequestWithContext(cxt, urlName, params, callback);
						} else {
							postRequestWithContext(cxt, urlName, params, callback);
						}
					} else {
						// When re-login fails, a toast is shown and the caller's callback
						// receives a failure.
						Toast.makeText(cxt, "登陆过期，请重新登陆", Toast.LENGTH_SHORT).show();
						callback.onFailure(0, "登陆过期，请重新登陆");
					}
				} else {
					// A null response is handled like a rejected login.
					Toast.makeText(cxt, "登陆过期，请重新登陆", Toast.LENGTH_SHORT).show();
					callback.onFailure(0, "登陆过期，请重新登陆");
				}
			}

			@Override
			public void onFailure(int statusCode, String errorMsg) {
				// On a request failure the toast is shown, and the original status code and
				// message are passed on to the caller.
				Toast.makeText(cxt, "登陆过期，请重新登陆", Toast.LENGTH_SHORT).show();
				callback.onFailure(statusCode, errorMsg);
			}
		});
	}

	/**
	 * 回收阅卷任务
	 *
	 * @param cxt
	 * @param taskId
	 * @param examId
	 * @param subjectId
	 * @param callback
	 */
	public void recycleTask(Context cxt, int taskId, String examId,
			String subjectId, SuccessCallback callback) {
		// Sent as POST, unlike the read calls in this class, which use GET.
		RequestParams params = new RequestParams();
		params.put("taskId", taskId);
		params.put("examId", examId);
		params.put("subjectId", subjectId);
		postRequestWithContext(cxt,
				"https://www.exam-platform.example/exam-mobile/api/newmarking/recycleTask",
				params, callback);
	}


	public void getPaperListAllRemark(Context context, String admin_id, String topicStartNum, String exam_sheet_id, SuccessCallback successCallback){
        RequestParams params = new RequestParams();
		// This endpoint takes snake_case parameter names.
		params.put("admin_id",admin_id);
		params.put("topicStartNum",topicStartNum);
		params.put("exam_sheet_id",exam_sheet_id);
		// The parameters are not sent as a body: their string form goes to
		// SignatureUtils.buildSignedUrl together with the endpoint, and the resulting URL is
		// posted with null params.
		postRequestWithContext(context,SignatureUtils.buildSignedUrl("https://www.exam-platform.example/exam-mobile/api/paperlist_all_remark",params.toString()),null,successCallback);
    }

}
