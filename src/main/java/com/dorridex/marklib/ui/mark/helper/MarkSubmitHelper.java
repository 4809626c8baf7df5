/*
 * Submits a student's marking results to the server in four forms: a normal mark, a remark, an
 * exception paper and a detailed mark. Each method calls a dedicated network-manager method and
 * reports through the MarkIdCallback from the constructor, with onMarkDeleted on success and
 * onError on failure. submitMarking, submitException and submitMarkingDetail repeat the submission
 * through the generic logged-in request when the first call fails with code 100021, rebuilding the
 * parameters themselves; submitRemark has no such retry. The value handed to onMarkDeleted is 0
 * for mark submissions, the caller's id for remarks and the exception type for exception papers.
 */
package com.dorridex.marklib.ui.mark.helper;

import android.content.Context;

import app.AppComponents;
import app.mark.callback.MarkIdCallback;
import com.solmerel.future.framework.network.Callbacks.SuccessCallback;
import com.dorridex.marklib.ui.mark.bean.PaperTopic;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交阅卷帮助类
 */
public class MarkSubmitHelper {
  /**
   * Shared by all four submission methods, and every callback checks it for null before use, so a
   * helper built with null still sends requests but reports nothing.
   */
  private MarkIdCallback listener;

  public MarkSubmitHelper(MarkIdCallback listener) {
    this.listener = listener;
  }

  /**
   * 提交阅卷信息、提交标记
   *
   * @param topicIndexList 题号列表
   * @param examId         考试id
   * @param subjectId      科目
   * @param student_id     学生id
   * @param scores         每道题评分
   * @param markingType    阅卷类型
   * @param superiority    优缺点
   * @param markContent    区域数据
   */
  public void submitMarking(final Context context, final String topicIndexList, final String examId,
                            final String subjectId, final String student_id, final String scores,
                            final int markingType, final String superiority, final String markContent,
                            final int taskId, final boolean isReparentTask, List<PaperTopic> markData) {

    // The PaperTopic list is serialized to a JSON string with Gson for the primary call, while the
    // fallback passes the list object itself to putObject.
    String markDataJson = new Gson().toJson(markData);
    AppComponents.getInstance().getNetworkManager().submitMark(context, topicIndexList, examId, subjectId,
        student_id, scores, markingType, superiority, markContent, taskId, isReparentTask, markDataJson, new SuccessCallback() {
          @Override
          public void onSuccess(Object s) {
            if (listener != null) {
              listener.onMarkDeleted(0);
            }
          }

          @Override
          public void onFailure(final int code, final String message) {
            // 错误码100021时改用通用请求重新提交
            if (code == 100021) {
              RequestParams params = new RequestParams();
              params.put("topicIndexList", topicIndexList);
              params.put("examId", examId);
              params.put("subjectId", subjectId);
              // The student id is sent twice in this fallback, under studentId here and under
              // student_id below.
              params.put("studentId", student_id);
              params.put("scores", scores);
              params.put("markingType", markingType);
              params.put("superiority", superiority);
              params.put("markContent", markContent);
              params.put("student_id", student_id);
              params.put("taskId", taskId);
              // The reparent flag is encoded as "1" or "0" under the name isRemark; for example,
              // isReparentTask=false gives isRemark=0.
              params.put("isRemark",isReparentTask?"1":"0");
              params.putObject("extendData",markData);

              AppComponents.getInstance().getNetworkManager().requestWithLogin(context,
                  "https://www.markservice.example/exam-mobile/api/newmarking/submit",
                  params, new SuccessCallback() {
                    @Override
                    public void onSuccess(Object s) {
                      if (listener != null) {
                        listener.onMarkDeleted(0);
                      }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                      if (listener != null) {
                        listener.onError(code, message);
                      }
                    }
                  }, 1);
            } else {
              if (listener != null) {
                listener.onError(code, message);
              }
            }
          }
        });
  }

  /**
   * 提交复评
   *
   * @param examId      考试id
   * @param subjectId   科目
   * @param student_id  学生id
   * @param scores      每道题评分
   * @param data        区域数据
   */
  public void submitRemark(final Context context, final String examId,
                           final String subjectId, final String student_id,
                           final String scores, final String data,
                           final int taskId, final boolean isRemark, final int id) {
    // Remarks go through the network manager's submitException method with no fallback, and
    // success reports the caller's id rather than 0.
    AppComponents.getInstance().getNetworkManager().submitException(context, examId, subjectId,
        student_id, scores, data, taskId, isRemark, id, new SuccessCallback() {

          @Override
          public void onSuccess(Object dataObj) {
            if (listener != null) {
              listener.onMarkDeleted(id);
            }
          }

          @Override
          public void onFailure(int code, String dataObj) {
            if (listener != null) {
              listener.onError(code, dataObj);
            }
          }

        });
  }

  /**
   * 提交异常卷
   *
   * @param topicIndexList 待处理题号列表
   * @param exam_id        考试id
   * @param subject_id     科目
   * @param student_id     学生id
   * @param score          当前成绩
   * @param rating         阅卷能力评级
   */
  public void submitException(final Context context, final String topicIndexList,
                              final String exam_id, final String subject_id, final String student_id,
                              final String score, final int taskId, final boolean isReparent,
                              final int exceptionType, final String markingTeacher, final int rating,
                              final int isChiefMarkingTeacher) {

    // Success passes exceptionType to onMarkDeleted, in both the primary call and the fallback.
    AppComponents.getInstance().getNetworkManager().submitExceptionData(context, topicIndexList, exam_id, subject_id,
        student_id, score, taskId, isReparent, exceptionType, markingTeacher, rating, isChiefMarkingTeacher, new SuccessCallback() {

          @Override
          public void onSuccess(Object dataObj) {
            if (listener != null) {
              listener.onMarkDeleted(exceptionType);
            }
          }

          @Override
          public void onFailure(final int errCode, final String error) {
            // 错误码100021时改用通用请求重新提交
            if (errCode == 100021) {
              RequestParams params = new RequestParams();
              // Unlike submitMarking's flat parameters, this fallback packs the fields into one
              // JSON object, sent as the single submitData string alongside isRemark.
              JSONObject obj = new JSONObject();
              try {
                // The ids are parsed to integers, so "1024" becomes 1024. score must be JSON
                // object text such as {"1":5}, because it is embedded as a nested object rather
                // than as a string.
                obj.put("examId", Integer.parseInt(exam_id));
                obj.put("taskId", taskId);
                obj.put("exceptionType", exceptionType);
                obj.put("subjectId", Integer.parseInt(subject_id));
                obj.put("topicIndexList", topicIndexList);
                obj.put("markingTeacher", markingTeacher);
                obj.put("scores", new JSONObject(score));
                obj.put("rating", rating);
              } catch (JSONException e1) {
                e1.printStackTrace();
              }
              // 提交异常卷
              params.put("isRemark",isReparent?"1":"0");
              params.put("submitData", obj.toString());

              AppComponents.getInstance().getNetworkManager().requestWithLogin(context,
                  "https://www.markservice.example/exam-mobile/api/newmarking/submit4Exception",
                  params, new SuccessCallback() {
                    @Override
                    public void onSuccess(Object dataObj) {
                      if (listener != null) {
                        listener.onMarkDeleted(exceptionType);
                      }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                      if (listener != null) {
                        listener.onError(code, msg);
                      }
                    }
                  }, 1);
            } else {
              if (listener != null) {
                listener.onError(errCode, error);
              }
            }
          }

        });

  }

  /**
   * 提交阅卷信息（新版)
   *
   * @param topicIndexList 待处理题号列表
   * @param examId         考试id
   * @param subjectId      科目
   * @param student_id     学生id
   * @param scores         JSON格式的每道题的评分
   * @param markingType    阅卷类型
   * @param superiority    优缺点
   * @param markContent    区域数据（JSON数组）
   */
  public void submitMarkingDetail(final Context context, final String topicIndexList,
                                  final String examId, final String subjectId,
                                  final String student_id, final String scores,
                                  final int markingType, final String superiority, final String markContent,
                                  final int taskId, final boolean isReparentTask, List<PaperTopic> markData,
                                  final String markingTeacher, final int rating,
                                  final int isChiefMarkingTeacher, final JSONObject details) {
    // As in submitMarking, the PaperTopic list travels to the primary call as a Gson JSON string.
    String markDataJson = new Gson().toJson(markData);
    // The primary call carries details, markingTeacher, rating and isChiefMarkingTeacher in
    // addition to submitMarking's fields; on success it reports 0.
    AppComponents.getInstance().getNetworkManager().submitMarkData(context, topicIndexList, examId,
        subjectId, student_id, scores, markingType, superiority, markContent,
        taskId, isReparentTask, markDataJson, markingTeacher, rating,
        isChiefMarkingTeacher, details, new SuccessCallback() {
          @Override
          public void onSuccess(Object s) {
            if (listener != null) {
              listener.onMarkDeleted(0);
            }
          }

          @Override
          public void onFailure(final int code, final String message) {
            // 错误码100021时改用通用请求重新提交
            if (code == 100021) {
              RequestParams params = new RequestParams();
              // The fallback builds the same packed submitData object as submitException, adding
              // superiority and markContent, which must be JSON array text such as [{...}]; scores
              // must be JSON object text.
              JSONObject obj = new JSONObject();
              try {
                obj.put("examId", Integer.parseInt(examId));
                obj.put("taskId", taskId);
                obj.put("markContent", new JSONArray(markContent));
                obj.put("superiority", superiority);
                obj.put("subjectId", Integer.parseInt(subjectId));
                obj.put("topicIndexList", topicIndexList);
                obj.put("markingTeacher", markingTeacher);
                obj.put("scores", new JSONObject(scores));
                obj.put("rating", rating);
              } catch (JSONException e1) {
                // A JSONException here is only printed, so the object keeps just the fields put
                // before the failure and is still sent.
                e1.printStackTrace();
              }

              // The reparent flag again becomes "1" or "0" under isRemark, e.g.
              // isReparentTask=true gives isRemark=1.
              params.put("isRemark", isReparentTask ? "1" : "0");
              params.put("submitData", obj.toString());

              // Posts to the same submit endpoint as submitMarking's fallback, but in the packed
              // submitData form instead of flat fields.
              AppComponents.getInstance().getNetworkManager().requestWithLogin(context,
                  "https://www.markservice.example/exam-mobile/api/newmarking/submit",
                  params, new SuccessCallback() {
                    @Override
                    public void onSuccess(Object s) {
                      if (listener != null) {
                        listener.onMarkDeleted(0);
                      }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                      if (listener != null) {
                        listener.onError(code, message);
                      }
                    }
                  }, 1);
            } else {
              // Failures with any code other than 100021 skip the retry and go directly to onError
              // with the original code and message.
              if (listener != null) {
                listener.onError(code, message);
              }
            }
          }
        });

  }
}
