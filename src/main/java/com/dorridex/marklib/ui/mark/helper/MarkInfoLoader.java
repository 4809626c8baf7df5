/*
 * Turns mark-information responses from the network layer into bean objects and hands them to a
 * MarkInfoCallback. requestMarkInfo starts a request for a topic block, and its success path runs
 * parseMarkInfoNew. That method parses the response text once and lets separate helpers fill the
 * statistics list, base info, task info, mark content and other info of one ResultBean. A failure
 * with status 100021 triggers a second request. Any other failure, or a failure of that second
 * request, goes to callback.onError. The review beans RMarkInfo, RTopicInfo and RDetail have their
 * own parsers, and getTopicImageIdList splits their image id string.
 */
package com.dorridex.marklib.ui.mark.helper;

import android.content.Context;

import com.solmerel.future.framework.network.Callbacks;
import com.dorridex.marklib.ui.mark.bean.BackScoreInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.StatisInfo;
import com.dorridex.marklib.ui.mark.bean.review.MarkContentNewInfo;
import com.dorridex.marklib.ui.mark.bean.review.RDetail;
import com.dorridex.marklib.ui.mark.bean.review.RMarkInfo;
import com.dorridex.marklib.ui.mark.bean.review.RTopicInfo;
import com.dorridex.marklib.ui.mark.bean.review.RTrace;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import app.AppComponents;
import app.mark.callback.MarkInfoCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkInfoLoader {

    /**
     * Receives every result and error. It may be null, in which case results are still parsed but
     * dropped, because each delivery checks it first.
     */
    private MarkInfoCallback callback;

    public MarkInfoLoader(MarkInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * 解析批注信息
     */
    private RMarkInfo parseRMarkInfo(Object o) {
        JSONObject result;
        // Text that is not a JSON object makes the constructor throw. The stack trace is printed
        // and null is returned instead of a partial object.
        try {
            result = new JSONObject(o.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        if (result == null) {
            return null;
        }
        RMarkInfo markInfo = new RMarkInfo();
        // A missing or non-object topicInfo gives null from optJSONObject, and that null is handed
        // on to parseRTopicInfo unchanged.
        JSONObject topicInfoJO = result.optJSONObject("topicInfo");
        markInfo.setTopicInfo(parseRTopicInfo(topicInfoJO));
        return markInfo;
    }

    /**
     * 解析新批注的返回信息
     */
    private MarkInfoNew parseMarkInfoNew(Object o) {
        // The wrapper is created first but returned only if the text parses. For malformed JSON
        // the caller gets null, and requestMarkInfo passes that null to onMarkInfoUpdated.
        MarkInfoNew markInfoNew = new MarkInfoNew();
        JSONObject result;
        try {
            result = new JSONObject(o.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        if (result == null) return null;
        // Each section helper copes with its own key being absent. The statistics list comes back
        // empty, base, task and mark info come back as fresh beans with nothing set, and other
        // info gets progressSwitch 0. So only unparseable text produces null.
        MarkInfoNew.ResultBean resultBean = new MarkInfoNew.ResultBean();
        resultBean.setStatisInfoList(parseStatisInfoList(result));
        resultBean.setBaseInfo(parseBaseInfo(result));
        resultBean.setTaskInfo(parseTaskInfo(result));
        resultBean.setMarkInfo(parseNewMarkInfo(result));
        resultBean.setOtherInfo(parseOtherInfo(result));
        markInfoNew.setResult(resultBean);
        return markInfoNew;
    }

    private MarkInfoNew.BaseInfo parseBaseInfo(JSONObject result) {
        MarkInfoNew.BaseInfo baseInfo = new MarkInfoNew.BaseInfo();
        JSONObject baseInfoJO = result.optJSONObject("baseInfo");
        // Without a baseInfo object the bean is returned with no fields set.
        if (baseInfoJO == null) return baseInfo;
        // All reads below share one try block, and the get calls throw on a missing or mistyped
        // key. Parsing therefore stops at the first such key and keeps only what was set before
        // it. For example, with no rating key the exam id, image URLs, index list and number list
        // are set, while the student id and topic detail list are not.
        try {
            // examId is read as a double and cast, so 1234.0 becomes 1234, and a fractional value
            // is truncated toward zero, for example 12.7 becomes 12.
            baseInfo.setExamId((int) baseInfoJO.getDouble("examId"));
            JSONArray urlArray = baseInfoJO.getJSONArray("imgUrls");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < urlArray.length(); i++) {
                list.add(urlArray.getString(i));
            }
            baseInfo.setImgUrls(list);
            baseInfo.setIndexList(baseInfoJO.getString("indexList"));
            baseInfo.setNoList(baseInfoJO.getString("noList"));
            baseInfo.setRating(baseInfoJO.getInt("rating"));
            baseInfo.setStudentId(baseInfoJO.getInt("studentId"));
            // The details are collected in a local list that is attached only after the loop. An
            // exception in any entry therefore drops the whole list, not just that entry.
            List<MarkInfoNew.TopicDetailInfo> topicDetailList = new ArrayList<>();
            JSONArray topicDetailJA = baseInfoJO.getJSONArray("topicDetailList");
            for (int i = 0; i < topicDetailJA.length(); i++) {
                JSONObject topicDetailJO = topicDetailJA.getJSONObject(i);
                MarkInfoNew.TopicDetailInfo topicDetailInfo = new MarkInfoNew.TopicDetailInfo();
                topicDetailInfo.setFullScore((float) topicDetailJO.getDouble("fullScore"));
                topicDetailInfo.setIndex(topicDetailJO.getString("index"));
                topicDetailInfo.setNo(topicDetailJO.getString("no"));
                // specialType arrives as a string and is parsed. A non-numeric value leaves
                // specialType at its default.
                try {
                    topicDetailInfo.setSpecialType(Integer.parseInt(topicDetailJO.getString("specialType")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                topicDetailInfo.setSubIndex(topicDetailJO.getInt("subIndex"));
                topicDetailInfo.setTopicType(topicDetailJO.getString("topicType"));
                List<MarkInfoNew.TopicDetailInfo.MarkingStepsInfo> markingStepList = new ArrayList<>();
                // The steps list is attached only when the key exists. Otherwise the bean keeps
                // whatever default it has for that field.
                if (topicDetailJO.has("markingSteps")) {
                    JSONArray markingStepsJA = topicDetailJO.optJSONArray("markingSteps");
                    for (int j = 0; j < markingStepsJA.length(); j++) {
                        JSONObject markingStepsJO = markingStepsJA.getJSONObject(j);
                        MarkInfoNew.TopicDetailInfo.MarkingStepsInfo markingStepsInfo = new MarkInfoNew.TopicDetailInfo.MarkingStepsInfo();
                        markingStepsInfo.setFullScore((float) markingStepsJO.getDouble("fullScore"));
                        // A step without a score key gets -1, which cannot be confused with a real
                        // score of 0.
                        if (markingStepsJO.has("score")) {
                            markingStepsInfo.setScore((float) markingStepsJO.getDouble("score"));
                        } else {
                            markingStepsInfo.setScore(-1);
                        }
                        markingStepsInfo.setStep(markingStepsJO.getInt("step"));
                        markingStepList.add(markingStepsInfo);
                    }
                    topicDetailInfo.setMarkingSteps(markingStepList);
                }
                if (topicDetailJO.has("markingRecords")) {
                    // This list is attached whenever the key exists, and it stays empty when the
                    // value is not an array.
                    List<MarkInfoNew.TopicDetailInfo.markingRecordInfo> markingRecordList = new ArrayList<>();
                    JSONArray markingRecordsJA = topicDetailJO.optJSONArray("markingRecords");
                    if (markingRecordsJA != null) {
                        for (int k = 0; k < markingRecordsJA.length(); k++) {
                            JSONObject markingRecordsJO = markingRecordsJA.getJSONObject(k);
                            MarkInfoNew.TopicDetailInfo.markingRecordInfo markingRecordInfo = new MarkInfoNew.TopicDetailInfo.markingRecordInfo();
                            markingRecordInfo.setMarkingType(markingRecordsJO.getInt("markingType"));
                            markingRecordInfo.setScore((float) markingRecordsJO.getDouble("score"));
                            // The teacher object is turned back into JSON text and mapped onto
                            // TeacherInfo by Gson.
                            markingRecordInfo.setTeacher(new Gson().fromJson(String.valueOf(markingRecordsJO.getJSONObject("teacher")), MarkInfoNew.TopicDetailInfo.TeacherInfo.class));
                            markingRecordList.add(markingRecordInfo);
                        }
                    }
                    topicDetailInfo.setMarkingRecords(markingRecordList);
                }
                // As with steps, a topic without a score key is given -1.
                if (topicDetailJO.has("score")) {
                    topicDetailInfo.setScore((float) topicDetailJO.getDouble("score"));
                } else {
                    topicDetailInfo.setScore(-1);
                }
                topicDetailList.add(topicDetailInfo);
            }
            baseInfo.setTopicDetailList(topicDetailList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseInfo;
    }

    /**
     * 获取返回结果的图片列表
     */
    public static List<String> getTopicImageIdList(RMarkInfo rMarkInfo) {
        // Starts as null, so that any exception in the lookup chain, such as a missing topic info,
        // detail or id string, leads to an empty list instead of reaching the caller.
        String[] id = null;
        try {
            // Ids are separated by two hash signs, so "a##b##c" gives the three ids a, b and c in
            // their original order.
            id = rMarkInfo.getTopicInfo().getDetail().getTopicImageIds().split("##");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> topicImageIds = new ArrayList<>();
        if (id != null) {
            for (String s : id) {
                topicImageIds.add(s);
            }
        }
        return topicImageIds;
    }

    private MarkInfoNew.NewMarkInfo parseNewMarkInfo(JSONObject result) {
        MarkInfoNew.NewMarkInfo newMarkInfo = new MarkInfoNew.NewMarkInfo();
        JSONObject markInfoJO = result.optJSONObject("markInfo");
        // Without a markInfo object the bean is returned with no superiority or content list.
        if (markInfoJO == null) return newMarkInfo;
        // A missing superiority or markContentList key ends parsing. The content list is attached
        // only after every entry is read, so one entry that is not an object leaves the list
        // unset.
        try {
            newMarkInfo.setSuperiority(markInfoJO.getString("superiority"));
            List<MarkContentNewInfo> markContentNewInfoList = new ArrayList<>();
            JSONArray markContentJA = markInfoJO.getJSONArray("markContentList");
            for (int i = 0; i < markContentJA.length(); i++) {
                JSONObject markContentJO = markContentJA.getJSONObject(i);
                // Each entry is mapped to MarkContentNewInfo by Gson from its own JSON text, so
                // the bean's fields are filled from the response keys.
                markContentNewInfoList.add(new Gson().fromJson(markContentJO.toString(), MarkContentNewInfo.class));
            }
            newMarkInfo.setMarkContentList(markContentNewInfoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newMarkInfo;
    }

    private MarkInfoNew.OtherInfo parseOtherInfo(JSONObject result) {
        MarkInfoNew.OtherInfo otherInfo = new MarkInfoNew.OtherInfo();
        // progressSwitch is 0 both when otherInfo is absent and when it lacks the key. optInt also
        // gives 0 for a value that is not a number.
        if (result.has("otherInfo")) {
            JSONObject otherInfoJO = result.optJSONObject("otherInfo");
            if (otherInfoJO.has("progressSwitch")) {
                otherInfo.setProgressSwitch(otherInfoJO.optInt("progressSwitch"));
            } else {
                otherInfo.setProgressSwitch(0);
            }
        } else {
            otherInfo.setProgressSwitch(0);
        }
        return otherInfo;
    }

    /**
     * 解析RDetail
     */
    private RDetail parseRDetail(JSONObject rDetailJO) {
        RDetail rDetail = new RDetail();
        // optString returns a default instead of throwing when the key is missing.
        rDetail.setTopicImageIds(rDetailJO.optString("topicImageIds"));
        return rDetail;
    }

    /**
     * 解析RTopicInfo信息
     */
    private RTopicInfo parseRTopicInfo(JSONObject jsonObject) {
        RTopicInfo rTopicInfo = new RTopicInfo();
        rTopicInfo.setDetail(parseRDetail(jsonObject.optJSONObject("topicInfoDetail")));
        // Each trace keeps its position from the topicInfoTrace array.
        rTopicInfo.setRTrace(parseRTraceList(jsonObject.optJSONArray("topicInfoTrace")));
        return rTopicInfo;
    }

    /**
     * 解析RTrace列表
     */
    private List<RTrace> parseRTraceList(JSONArray jsonArray) {
        List<RTrace> rTraceList = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject rTraceJO = jsonArray.optJSONObject(i);
            // Each trace entry is mapped to RTrace by Gson from its JSON text.
            RTrace rTrace = new Gson().fromJson(rTraceJO.toString(), RTrace.class);
            rTraceList.add(rTrace);
        }
        return rTraceList;
    }

    /**
     * 解析StatisInfo列表
     */
    private List<StatisInfo> parseStatisInfoList(JSONObject jsonObject) {
        // An absent statisInfoList key gives an empty list.
        List<StatisInfo> statisInfoList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("statisInfoList");
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                StatisInfo statisInfo = new StatisInfo();
                // Each entry has its own try block. An entry missing any of the seven keys read
                // here is left out, while the other entries are kept.
                try {
                    statisInfo.setIndexList(jsonObject1.getString("indexList"));
                    statisInfo.setLockedCnt(jsonObject1.getInt("lockedCnt"));
                    statisInfo.setMarkedByOthers(jsonObject1.getInt("markedByOthers"));
                    statisInfo.setMarkedCnt(jsonObject1.getInt("markedCnt"));
                    statisInfo.setMaxToMarkCnt(jsonObject1.getInt("maxToMarkCnt"));
                    statisInfo.setNoList(jsonObject1.getString("noList"));
                    statisInfo.setTotalCnt(jsonObject1.getInt("totalCnt"));
                    statisInfoList.add(statisInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return statisInfoList;
    }

    private MarkInfoNew.TaskInfo parseTaskInfo(JSONObject result) {
        MarkInfoNew.TaskInfo taskInfo = new MarkInfoNew.TaskInfo();
        JSONObject taskInfoJO = result.optJSONObject("taskInfo");
        // Follows the same pattern as parseBaseInfo. An absent taskInfo gives an empty bean, and
        // the first missing or mistyped key stops the reads after it, so a missing remark key
        // leaves schoolId and taskType unset.
        if (taskInfoJO == null) return taskInfo;
        try {
            taskInfo.setTaskId(taskInfoJO.getInt("taskId"));
            taskInfo.setLockTime(taskInfoJO.getInt("lockTime"));
            taskInfo.setRemark(taskInfoJO.getBoolean("remark"));
            taskInfo.setSchoolId(taskInfoJO.getInt("schoolId"));
            taskInfo.setTaskType(taskInfoJO.getInt("taskType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return taskInfo;
    }

    private List<BackScoreInfo> parseBackScoreList(JSONObject result) {
        // Reads the score array. Each element that is an object adds one entry, and an element
        // that is not an object is skipped.
        JSONArray jsonArray = result.optJSONArray("score");
        List<BackScoreInfo> backScoreInfoList = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            BackScoreInfo backScoreInfo = new BackScoreInfo();
            try {
                JSONObject scoreJO = jsonArray.getJSONObject(i);
                // A missing score key still adds an entry, holding optString's default text.
                backScoreInfo.setScore(scoreJO.optString("score"));
                backScoreInfoList.add(backScoreInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return backScoreInfoList;
    }

    /**
     * 获取题目图片列表
     */
    private List<String> parseTopicImageIds(JSONObject result) {
        // Image ids are copied in array order, and optString converts each one to text.
        JSONArray jsonArray = result.optJSONArray("topicImageIds");
        List<String> stringList = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            // optString turns a numeric id into its text form instead of failing.
            stringList.add(jsonArray.optString(i));
        }
        return stringList;
    }


    /**
     * Results arrive asynchronously through the network manager's callbacks and are forwarded to
     * callback. The method itself returns before any of them arrive.
     */
    public void requestMarkInfo(final Context context, final int taskId, final String examId, final String subjectId, boolean fromZeroScore) {
        AppComponents.getInstance().getNetworkManager().getTopicBlockInfoForRemark(context, taskId, examId, subjectId, fromZeroScore, new Callbacks.SuccessCallback() {
            @Override
            public void onSuccess(Object response) {
                // Delivers the parsed bean, which is null when the response is not a JSON object.
                MarkInfoNew markInfoNew = parseMarkInfoNew(response);
                if (callback != null) {
                    callback.onMarkInfoUpdated(markInfoNew);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // 返回100021时，改为请求复评题块信息
                if (statusCode == 100021) {
                    // The fallback sends only taskId, examId and subjectId as parameters, and
                    // fromZeroScore is not resent.
                    RequestParams params = new RequestParams();
                    params.put("taskId", taskId);
                    params.put("examId", examId);
                    params.put("subjectId", subjectId);
                    AppComponents.getInstance().getNetworkManager().requestWithLogin(context, "https://api.marking.example/exam-mobile/api/newmarking/getTopicBlockInfo4Remark", params, new Callbacks.SuccessCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            // The fallback response goes through the same parser and delivery as a
                            // first-try success, so the callback cannot tell which request served
                            // it.
                            MarkInfoNew markInfoNew = parseMarkInfoNew(response);
                            if (callback != null) {
                                callback.onMarkInfoUpdated(markInfoNew);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error) {
                            // A failure of the fallback is reported with its own status and
                            // message, not with 100021.
                            if (callback != null) {
                                callback.onError(statusCode, error);
                            }
                        }
                    }, 0);
                } else {
                    // Any other failure status from the first request is passed straight to the
                    // callback.
                    if (callback != null) {
                        callback.onError(statusCode, error);
                    }
                }
            }
        });
    }
}
