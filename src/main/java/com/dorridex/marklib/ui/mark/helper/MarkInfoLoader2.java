/*
 * Fetches marking-task data over the network, turns the JSON replies into bean objects, and hands
 * them to one of three listeners given at construction. Each public load method sends its first
 * request through the app's network manager. On failure code 100021 it retries once through
 * requestWithLogin against a fixed endpoint, using the same parameters; any other failure, or a
 * failed retry, goes to the listener's onError. Replies are parsed with parseMarkInfoNew or a
 * statistics-only parse. Most JSONExceptions are printed and caught, leaving default or partly
 * filled beans. buildProgressText later reads a parsed MarkInfoNew to build progress strings.
 */
package com.dorridex.marklib.ui.mark.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.mark.callback.MarkActionCallback;
import app.mark.callback.MarkUpdateCallback;
import app.AppComponents;
import com.solmerel.future.framework.network.Callbacks;
import com.dorridex.marklib.ui.mark.bean.Detail;
import com.dorridex.marklib.ui.mark.bean.MarkInfo;
import com.dorridex.marklib.ui.mark.bean.MarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.PaperTopic;
import com.dorridex.marklib.ui.mark.bean.StandardScores;
import com.dorridex.marklib.ui.mark.bean.StatisInfo;
import com.dorridex.marklib.ui.mark.bean.TeacherTopic;
import com.dorridex.marklib.ui.mark.bean.TopicInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 试卷任务相关实体加载工具
 */
public class MarkInfoLoader2 {

    /**
     * Receives the results and errors of loadTopicBlockInfo. Every delivery checks it for null
     * first, so any of the three listeners may be left null.
     */
    private MarkUpdateCallback markListener;
    /**
     * Shared by loadStatisInfoList, which delivers through onMarkSaved, and loadStatisInfo, which
     * delivers through onMarkRemoved. A listener must tell the two apart by which callback fires.
     */
    private MarkActionCallback statisListener;
    /**
     * Receives the results and errors of loadTopicBlockByIndex.
     */
    private MarkUpdateCallback topicListener;

    /**
     * The argument order (topic, statis, mark) differs from the field declaration order, so
     * callers must pass the listeners in this order.
     */
    public MarkInfoLoader2(MarkUpdateCallback topicListener, MarkActionCallback statisListener, MarkUpdateCallback markListener) {
        this.topicListener = topicListener;
        this.statisListener = statisListener;
        this.markListener = markListener;
    }


    /**
     * Builds a MarkInfo from a reply in the older layout. It returns null when the text is not a
     * JSON object, and o itself must be non-null because toString is called on it. parseTopicList
     * calls length() on the topicList array without a null check, and parseTopicInfo passes the
     * topicInfo object on unchecked, so the reply must contain both.
     */
    private MarkInfo parseMarkInfo(Object o) {
        JSONObject object = null;
        try {
            object = new JSONObject(o.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) return null;
        MarkInfo markInfo = new MarkInfo();
        markInfo.setTopicList(parseTopicList(object));
        markInfo.setTopicNum(object.optString("topicNum"));
        markInfo.setTeacherTopic(parseTeacherTopics(object));

        markInfo.setTopicInfo(parseTopicInfo(object));


        markInfo.setStudentId(object.optString("studentId"));
        markInfo.setTopicNo(object.optString("topicNo"));
        markInfo.setAllCompleted(object.optBoolean("allCompleted", false));
        markInfo.setMarkingTaskCount(object.optInt("markingTaskCount"));

        markInfo.setPaperTopic(parsePaperTopics(object));
        return markInfo;
    }

    /**
     * Each of the four sections is read from its own top-level key. A missing section gives an
     * empty list or an empty bean rather than null, so callers can chain getResult().getXxx() once
     * the method returns non-null. The outer bean is created before parsing, but null is returned
     * when the text is not a JSON object.
     */
    private MarkInfoNew parseMarkInfoNew(Object o) {
        MarkInfoNew markInfoNew = new MarkInfoNew();
        JSONObject object = null;
        try {
            object = new JSONObject(o.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) return null;
        MarkInfoNew.ResultBean resultBean = new MarkInfoNew.ResultBean();
        resultBean.setStatisInfoList(parseStatisInfoList(object));
        resultBean.setBaseInfo(parseBaseInfo(object));
        resultBean.setTaskInfo(parseTaskInfo(object));
        resultBean.setOtherInfo(parseOtherInfo(object));
        markInfoNew.setResult(resultBean);
        return markInfoNew;
    }

    /**
     * Uses strict get* calls, so the first missing or mistyped key throws a JSONException. The
     * handler at the end catches it, keeping the fields set before it and leaving later ones at
     * their defaults. For example, if "rating" is missing, examId, imgUrls, indexList and noList
     * are set, but studentId and topicDetailList are not.
     */
    private MarkInfoNew.BaseInfo parseBaseInfo(JSONObject object) {
        MarkInfoNew.BaseInfo baseInfo = new MarkInfoNew.BaseInfo();
        JSONObject baseInfoObject = object.optJSONObject("baseInfo");
        if (baseInfoObject != null) {
            try {
                baseInfo.setExamId(baseInfoObject.getInt("examId"));

                // The URLs are copied in array order into a new list, which getImageUrls later
                // returns.
                JSONArray imgUrlArray = baseInfoObject.getJSONArray("imgUrls");
                List<String> imgUrls = new ArrayList<>();
                for (int i = 0; i < imgUrlArray.length(); i++) {
                    imgUrls.add(imgUrlArray.getString(i));
                }
                baseInfo.setImgUrls(imgUrls);

                baseInfo.setIndexList(baseInfoObject.getString("indexList"));
                baseInfo.setNoList(baseInfoObject.getString("noList"));
                baseInfo.setRating(baseInfoObject.getInt("rating"));
                baseInfo.setStudentId(baseInfoObject.getInt("studentId"));

                List<MarkInfoNew.TopicDetailInfo> topicDetailInfos = new ArrayList<>();
                JSONArray topicDetailList = baseInfoObject.getJSONArray("topicDetailList");
                for (int i = 0; i < topicDetailList.length(); i++) {
                    JSONObject topicDetailInfoObject = topicDetailList.getJSONObject(i);
                    MarkInfoNew.TopicDetailInfo topicDetailInfo = new MarkInfoNew.TopicDetailInfo();
                    // fullScore arrives as a JSON number and is narrowed to float.
                    topicDetailInfo.setFullScore((float) topicDetailInfoObject.getDouble("fullScore"));
                    topicDetailInfo.setIndex(topicDetailInfoObject.getString("index"));
                    topicDetailInfo.setNo(topicDetailInfoObject.getString("no"));
                    // specialType is expected as a string and converted with Integer.parseInt. A
                    // non-numeric value leaves specialType at its default.
                    try {
                        topicDetailInfo.setSpecialType(Integer.parseInt(topicDetailInfoObject.getString("specialType")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    topicDetailInfo.setSubIndex(topicDetailInfoObject.getInt("subIndex"));
                    topicDetailInfo.setTopicType(topicDetailInfoObject.getString("topicType"));

                    // An absent key leaves markingSteps unset on the bean. A key that is present
                    // but not an array yields an empty list.
                    if (topicDetailInfoObject.has("markingSteps")) {
                        List<MarkInfoNew.TopicDetailInfo.MarkingStepsInfo> markingStepsInfos = new ArrayList<>();
                        JSONArray markingSteps = topicDetailInfoObject.optJSONArray("markingSteps");
                        if (markingSteps != null) {
                            for (int j = 0; j < markingSteps.length(); j++) {
                                JSONObject markingStepInfoObject = markingSteps.getJSONObject(j);
                                MarkInfoNew.TopicDetailInfo.MarkingStepsInfo markingStepsInfo = new MarkInfoNew.TopicDetailInfo.MarkingStepsInfo();
                                markingStepsInfo.setFullScore((float) markingStepInfoObject.getDouble("fullScore"));
                                // A step with no score in the reply is stored as -1, so it differs
                                // from a real score of 0.
                                if (markingStepInfoObject.has("score")) {
                                    markingStepsInfo.setScore((float) markingStepInfoObject.getDouble("score"));
                                } else {
                                    markingStepsInfo.setScore(-1);
                                }
                                markingStepsInfo.setStep(markingStepInfoObject.getInt("step"));
                                markingStepsInfos.add(markingStepsInfo);
                            }
                        }

                        topicDetailInfo.setMarkingSteps(markingStepsInfos);
                    }

                    // Uses the same presence rule as markingSteps: an absent key leaves the list
                    // unset, and a non-array value gives an empty list.
                    if (topicDetailInfoObject.has("markingRecords")) {
                        List<MarkInfoNew.TopicDetailInfo.markingRecordInfo> markingRecords = new ArrayList<>();
                        JSONArray markingRecordArray = topicDetailInfoObject.optJSONArray("markingRecords");
                        if (markingRecordArray != null) {
                            for (int j = 0; j < markingRecordArray.length(); j++) {
                                JSONObject markingRecordInfoObject = markingRecordArray.getJSONObject(j);
                                MarkInfoNew.TopicDetailInfo.markingRecordInfo markingRecordInfo = new MarkInfoNew.TopicDetailInfo.markingRecordInfo();
                                markingRecordInfo.setMarkingType(markingRecordInfoObject.getInt("markingType"));

                                long createTime = markingRecordInfoObject.getLong("createTime");
                                long markingTime = markingRecordInfoObject.getLong("markingTime");
                                markingRecordInfo.setReview(createTime != markingTime);//是否为复查，复查后，两者时间戳不一样

                                markingRecordInfo.setScore((float) markingRecordInfoObject.getDouble("score"));
                                // The teacher object is turned back into JSON text and mapped by
                                // Gson onto TeacherInfo by field name. A missing teacher throws a
                                // JSONException, which ends the whole detail loop, not just this
                                // record.
                                Gson teacherInfoGson = new Gson();
                                String teacher = String.valueOf(markingRecordInfoObject.getJSONObject("teacher"));
                                markingRecordInfo.setTeacher(teacherInfoGson.fromJson(teacher, MarkInfoNew.TopicDetailInfo.TeacherInfo.class));
                                markingRecords.add(markingRecordInfo);
                            }
                        }
                        topicDetailInfo.setMarkingRecords(markingRecords);
                    }

                    topicDetailInfos.add(topicDetailInfo);
                }
                // This is reached only when every detail entry parsed. One bad entry leaves
                // topicDetailList unset, and earlier entries are lost as well.
                baseInfo.setTopicDetailList(topicDetailInfos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return baseInfo;
    }

    /**
     * Strict parse in the order taskId, lockTime, remark, schoolId, taskType. The first missing
     * key stops the parse and leaves the fields after it at their defaults.
     */
    private MarkInfoNew.TaskInfo parseTaskInfo(JSONObject object) {
        MarkInfoNew.TaskInfo taskInfo = new MarkInfoNew.TaskInfo();
        JSONObject taskInfoObject = object.optJSONObject("taskInfo");
        if (taskInfoObject != null) {
            try {
                taskInfo.setTaskId(taskInfoObject.getInt("taskId"));
                taskInfo.setLockTime(taskInfoObject.getInt("lockTime"));
                taskInfo.setRemark(taskInfoObject.getBoolean("remark"));
                taskInfo.setSchoolId(taskInfoObject.getInt("schoolId"));
                taskInfo.setTaskType(taskInfoObject.getInt("taskType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return taskInfo;
    }

    /**
     * o must be non-null. Without a topicInfoDetail object an empty Detail comes back; otherwise
     * Gson maps the object's fields onto Detail by name.
     */
    private Detail parseTopicDetail(JSONObject o) {
        Detail detail = new Detail();
        Gson gson = new Gson();
        JSONObject detailObj = o.optJSONObject("topicInfoDetail");
        if (detailObj != null) {
            JSONObject obj = detailObj;
            String objStr = obj.toString();
            detail = gson.fromJson(objStr, Detail.class);
        }
        return detail;
    }

    /**
     * When otherInfo is present, a missing progressSwitch becomes 0 and a missing taskDispatch
     * becomes "". When otherInfo itself is absent, both keep the bean's defaults.
     * buildProgressText reads taskDispatch from here.
     */
    private MarkInfoNew.OtherInfo parseOtherInfo(JSONObject object) {
        MarkInfoNew.OtherInfo otherInfo = new MarkInfoNew.OtherInfo();
        JSONObject otherInfoObject = object.optJSONObject("otherInfo");
        if (otherInfoObject != null) {
            //批阅进度开关
            if (otherInfoObject.has("progressSwitch")) {
                otherInfo.setProgressSwitch(otherInfoObject.optInt("progressSwitch"));
            } else {
                otherInfo.setProgressSwitch(0);
            }


            //任务下发方式
            if (otherInfoObject.has("taskDispatch")) {
                otherInfo.setTaskDispatch(otherInfoObject.optString("taskDispatch"));
            } else {
                otherInfo.setTaskDispatch("");
            }
        }
        return otherInfo;
    }

    /**
     * Uses lenient opt* reads, so missing fields become 0 rather than failing. standardScore is an
     * exception: optDouble returns NaN for a missing key, and that NaN survives the float cast.
     */
    private List<PaperTopic> parsePaperTopics(JSONObject o) {
        List<PaperTopic> list = new ArrayList<>();
        JSONArray array = o.optJSONArray("paperTopic");
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = array.optJSONObject(i);
                PaperTopic paperTopic = new PaperTopic();
                double standardScore = object.optDouble("standardScore");
                paperTopic.setStandardScore((float) standardScore);
                paperTopic.setSubIndex(object.optInt("subIndex"));
                paperTopic.setTopicIndex(object.optInt("topicIndex"));
                paperTopic.setTopicNo(object.optInt("topicNo"));
                list.add(paperTopic);
            }
        }
        return list;
    }

    /**
     * Lenient parse: missing keys become empty strings rather than throwing.
     */
    private List<StandardScores> parseStandardScores(JSONObject o) {
        List<StandardScores> list = new ArrayList<>();
        JSONArray array = o.optJSONArray("standardScores");
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = array.optJSONObject(i);
                StandardScores standardScores = new StandardScores();
                standardScores.setStandardScore(object.optString("standardScore"));
                standardScores.setTopicSort(object.optString("topicSort"));
                standardScores.setTopicNum(object.optString("topicSort"));
                standardScores.setSubTopicNum(object.optString("subTopicIndex"));
                list.add(standardScores);
            }
        }
        return list;
    }

    //解析统计数据列表
    private List<StatisInfo> parseStatisInfoList(JSONObject object) {
        List<StatisInfo> statisInfos = new ArrayList<>();
        JSONArray lockedInfos = object.optJSONArray("statisInfoList");
        if (lockedInfos != null) {
            int len = lockedInfos.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = lockedInfos.optJSONObject(i);

                StatisInfo statisInfo = new StatisInfo();
                try {
                    statisInfo.setIndexList(obj.getString("indexList"));
                    statisInfo.setLockedCnt(obj.getInt("lockedCnt"));
                    statisInfo.setMarkedByOthers(obj.getInt("markedByOthers"));
                    statisInfo.setMarkedCnt(obj.getInt("markedCnt"));
                    statisInfo.setMaxToMarkCnt(obj.getInt("maxToMarkCnt"));
                    statisInfo.setNoList(obj.getString("noList"));
                    statisInfo.setTotalCnt(obj.getInt("totalCnt"));
                    statisInfo.setTaskDispatch(obj.getString("taskDispatch"));
                    statisInfos.add(statisInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return statisInfos;
    }

    /**
     * The topicInfo object may be null here and is passed on to parseTopicDetail as it is.
     */
    private TopicInfo parseTopicInfo(JSONObject object) {
        JSONObject tobj = object.optJSONObject("topicInfo");
        TopicInfo topicInfo = new TopicInfo();
        topicInfo.setDetail(parseTopicDetail(tobj));
        int markingTaskCount = object.optInt("markingTaskCount");
        topicInfo.setMarkingTaskCount(markingTaskCount);
        return topicInfo;
    }

    /**
     * optString turns non-string elements into their text form, so numeric topic entries arrive as
     * strings.
     */
    private List<String> parseTopicList(JSONObject object) {
        JSONArray topics = object.optJSONArray("topicList");
        List<String> list = new ArrayList<>();
        int len = topics.length();
        for (int i = 0; i < len; i++) {
            list.add(topics.optString(i));
        }
        return list;
    }

    /**
     * optString returns an array value as JSON text, which Gson then parses into a list of
     * TeacherTopic.
     */
    private List<TeacherTopic> parseTeacherTopics(JSONObject object) {
        List<TeacherTopic> list;
        String teacherTopic = object.optString("teacherTopic");
        Gson gson = new Gson();

        Type type = new TypeToken<List<TeacherTopic>>() {
        }.getType();
        list = gson.fromJson(teacherTopic,type);

        return list;
    }

    /**
     * 获取图片列表
     */
    public List<String> getImageUrls(MarkInfoNew markInfoNew) {
        if (markInfoNew != null && markInfoNew.getResult() != null
                && markInfoNew.getResult().getBaseInfo() != null
                && markInfoNew.getResult().getBaseInfo().getImgUrls() != null) {
            List<String> imgUrls = markInfoNew.getResult().getBaseInfo().getImgUrls();
            if (imgUrls != null && imgUrls.size() > 0) {
                return imgUrls;
            }
        }
        return null;
    }

    //大题获取
    public void loadTopicBlockInfo(final Context context, final int examId, final int subjectId, final int taskId, boolean isShowDialog) {
        AppComponents.getInstance().getNetworkManager().getTopicBlockInfoLocked(context, examId, subjectId, taskId, isShowDialog, new Callbacks.SuccessCallback() {
            @Override
            public void onFailure(int code, String error) {
                // The retry sends examId, subjectId and taskId to the fixed getTopicBlockInfo
                // endpoint. isShowDialog is not passed on, and a failed retry is reported rather
                // than retried again.
                if (code == 100021) {
                    RequestParams params = new RequestParams();
                    params.put("examId", examId);
                    params.put("subjectId", subjectId);
                    params.put("taskId", taskId);

                    AppComponents.getInstance().getNetworkManager().requestWithLogin(context, "https://www.marking.example/exam-mobile/api/newmarking/getTopicBlockInfo"
                            , params, new Callbacks.SuccessCallback() {
                                @Override
                                public void onFailure(int code, String error) {
                                    if (markListener != null) {
                                        markListener.onError(code, error);
                                    }
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    // markInfoNew is null when the reply is not a JSON object, but
                                    // the listener is still called, with the raw reply as the
                                    // second argument.
                                    MarkInfoNew markInfoNew = parseMarkInfoNew(o);
                                    if (markListener != null) {
                                        markListener.onMarkUpdated(markInfoNew, o);
                                    }
                                }
                            }, 0);
                    // Returning here keeps the first 100021 failure from also reaching onError
                    // while the retry is in flight.
                    return;
                }
                if (markListener != null) {
                    markListener.onError(code, error);
                }
            }

            @Override
            public void onSuccess(Object o) {
                MarkInfoNew markInfoNew = parseMarkInfoNew(o);
                if (markListener != null) {
                    markListener.onMarkUpdated(markInfoNew, o);
                }
            }
        });
    }

    //小题内容及统计信息
    public void loadTopicBlockByIndex(final Context context, final String examId, final String subjectId
            , final String topicIndexList, boolean isShowDialog, boolean isFiltrate) {
        // The same code-100021 rule as loadTopicBlockInfo applies here. The second request sends
        // topicIndexList instead of taskId, and results go to topicListener. isFiltrate (the
        // arbitration flag) only reaches the first request, where it picks the 4Arbitrate form.
        AppComponents.getInstance().getNetworkManager().getTopicBlockInfo(context, examId, subjectId, topicIndexList, isFiltrate, isShowDialog
                , new Callbacks.SuccessCallback() {
                    @Override
                    public void onFailure(int code, String error) {
                        if (code == 100021) {
                            RequestParams params = new RequestParams();
                            params.put("examId", examId);
                            params.put("subjectId", subjectId);
                            // A null or empty topicIndexList is sent as "", so the parameter is
                            // always present in the retry.
                            if (TextUtils.isEmpty(topicIndexList)) {

                                params.put("topicIndexList", "");
                            } else {
                                params.put("topicIndexList", topicIndexList);
                            }

                            AppComponents.getInstance().getNetworkManager().requestWithLogin(context, "https://www.marking.example/exam-mobile/api/newmarking/getTopicBlockInfo"
                                    , params, new Callbacks.SuccessCallback() {
                                        @Override
                                        public void onFailure(int code, String error) {
                                            if (topicListener != null) {
                                                topicListener.onError(code, error);
                                            }
                                        }

                                        @Override
                                        public void onSuccess(Object o) {
                                            MarkInfoNew markInfoNew = parseMarkInfoNew(o);
                                            if (topicListener != null) {
                                                topicListener.onMarkUpdated(markInfoNew, o);
                                            }
                                        }
                                    }, 0);
                            return;
                        }
                        if (topicListener != null) {
                            topicListener.onError(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        MarkInfoNew markInfoNew = parseMarkInfoNew(o);
                        if (topicListener != null) {
                            topicListener.onMarkUpdated(markInfoNew, o);
                        }
                    }
                });
    }

    /**
     * 获取统计数据
     */
    public void loadStatisInfoList(final Context context, final String examId, final String subjectId
            , boolean isShowDialog, final String topicIndexList) {
        AppComponents.getInstance().getNetworkManager().getArbitrateTopicBlockInfo(context, examId, subjectId, topicIndexList, isShowDialog, new Callbacks.SuccessCallback() {
            @Override
            public void onFailure(int code, String error) {
                if (code == 100021) {
                    RequestParams params = new RequestParams();
                    params.put("examId", examId);
                    params.put("subjectId", subjectId);
                    if (TextUtils.isEmpty(topicIndexList)) {

                        params.put("topicIndexList", "");
                    } else {
                        params.put("topicIndexList", topicIndexList);
                    }

                    AppComponents.getInstance().getNetworkManager().requestWithLogin(context, "https://www.marking.example/exam-mobile/api/newmarking/getTopicBlockInfo"
                            , params, new Callbacks.SuccessCallback() {
                                @Override
                                public void onFailure(int code, String error) {
                                    if (statisListener != null) {
                                        statisListener.onError(code, error);
                                    }
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    List<StatisInfo> statisInfoList;
                                    try {
                                        statisInfoList = parseStatisInfoList(new JSONObject(o.toString()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply that is not a JSON object is delivered as an
                                        // empty statistics list through onMarkSaved, not as an
                                        // error.
                                        statisInfoList = new ArrayList<>();
                                    }
                                    MarkInfoNew markInfoNew = new MarkInfoNew();
                                    MarkInfoNew.ResultBean resultBean = new MarkInfoNew.ResultBean();
                                    resultBean.setStatisInfoList(statisInfoList);
                                    markInfoNew.setResult(resultBean);

                                    if (statisListener != null) {
                                        statisListener.onMarkSaved(markInfoNew, o);
                                    }
                                }
                            }, 0);
                    return;
                }
                if (statisListener != null) {
                    statisListener.onError(code, error);
                }
            }

            @Override
            public void onSuccess(Object o) {
                List<StatisInfo> statisInfoList;
                try {
                    statisInfoList = parseStatisInfoList(new JSONObject(o.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Same fallback as the retry path: a reply that is not a JSON object still
                    // succeeds, with an empty list.
                    statisInfoList = new ArrayList<>();
                }
                MarkInfoNew markInfoNew = new MarkInfoNew();
                MarkInfoNew.ResultBean resultBean = new MarkInfoNew.ResultBean();
                resultBean.setStatisInfoList(statisInfoList);
                markInfoNew.setResult(resultBean);

                if (statisListener != null) {
                    statisListener.onMarkSaved(markInfoNew, o);
                }
            }
        });
    }

    /**
     * 构造当前小分题阅卷进度文本
     */
    public Pair<String, String> buildProgressText(MarkInfoNew markInfoNew, int changeNum) {
        if (markInfoNew == null) {//当前锁定结果为空，则置空进度显示
            return new Pair<>("", "");
        }
        String taskIndexList = markInfoNew.getResult().getBaseInfo().getIndexList();//当前锁定小分题
        for (StatisInfo statisInfo : markInfoNew.getResult().getStatisInfoList()) {
            if (TextUtils.equals(taskIndexList, statisInfo.getIndexList())) {
                StringBuilder progress = new StringBuilder();
                int markedTaskCnt = statisInfo.getMarkedCnt() + changeNum;
                int maxToMarkCnt = statisInfo.getMaxToMarkCnt();
                progress.append("阅卷")
                        .append(" " + markedTaskCnt)
                        .append("/").append(statisInfo.getTotalCnt());

                StringBuilder detailSb = new StringBuilder();
                detailSb.append("该组题您已阅")
                        .append(markedTaskCnt).append("/")
                        .append(statisInfo.getTotalCnt()).append("份");

                String taskDispatch = markInfoNew.getResult().getOtherInfo().getTaskDispatch();
                boolean isShowMaxNum = false;
                // FLEXIBLE / FREE 下发时，rating 不为 2 或剩余不超过 5 份才显示可阅上限
                if (!TextUtils.isEmpty(taskDispatch) && (taskDispatch.equals("FLEXIBLE") || taskDispatch.equals("FREE"))) {
                    // Example with taskDispatch "FREE": with rating 3 the limit always shows. With
                    // rating 2, markedTaskCnt 16 and totalCnt 20, remaining is 4, at most 5, so it
                    // shows. With markedTaskCnt 9 and totalCnt 20, remaining is 11, so it is
                    // hidden.
                    if (markInfoNew.getResult().getBaseInfo().getRating() != 2) {
                        isShowMaxNum = true;
                    } else {
                        int remainingCnt = statisInfo.getTotalCnt() - markedTaskCnt;
                        if (remainingCnt <= 5) {
                            isShowMaxNum = true;
                        }
                    }
                }

                if (isShowMaxNum) {
                    // Example: maxToMarkCnt 12 and changeNum 1 append "，最多可阅任务11份".
                    detailSb.append("，最多可阅任务").append(maxToMarkCnt - changeNum).append("份");
                }
                return new Pair<>(progress.toString(), detailSb.toString());
            }
        }
        return new Pair<>("", "");
    }

    /**
     * 构造当前小分题阅卷进度文本
     */
    public Pair<String, String> buildCurrentProgressText(MarkInfoNew markInfoNew) {
        return buildProgressText(markInfoNew, 0);
    }

    //获取统计信息
    public void loadStatisInfo(final Context context, final String examId, final String subjectId) {
        AppComponents.getInstance().getNetworkManager().getStatisInfo(context, examId, subjectId, new Callbacks.SuccessCallback() {
            @Override
            public void onFailure(int code, String error) {
                if (code == 100021) {
                    RequestParams params = new RequestParams();
                    params.put("examId", examId);
                    params.put("subjectId", subjectId);
                    AppComponents.getInstance().getNetworkManager().requestWithLogin(context, "https://www.marking.example/exam-mobile/api/newmarking/getStatisInfo"
                            , params, new Callbacks.SuccessCallback() {
                                @Override
                                public void onFailure(int code, String error) {
                                    if (statisListener != null) {
                                        statisListener.onError(code, error);
                                    }
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    List<StatisInfo> statisInfos = new ArrayList<>();
                                    try {
                                        // A JSONException here ends the loop but keeps the entries
                                        // already parsed, and they are still delivered.
                                        JSONArray jsonArray = new JSONArray(o.toString());
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            StatisInfo markStatic = new StatisInfo();
                                            Gson gson = new Gson();
                                            Object readValue = jsonArray.get(i);
                                            markStatic = gson.fromJson(readValue.toString(), StatisInfo.class);
                                            statisInfos.add(markStatic);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    MarkInfoNew markInfoNew = new MarkInfoNew();
                                    MarkInfoNew.ResultBean resultBean = new MarkInfoNew.ResultBean();
                                    resultBean.setStatisInfoList(statisInfos);
                                    markInfoNew.setResult(resultBean);
                                    if (statisListener != null) {
                                        statisListener.onMarkRemoved(markInfoNew, o);
                                    }
                                }
                            }, 0);
                    return;
                }
                if (statisListener != null) {
                    statisListener.onError(code, error);
                }
            }

            @Override
            public void onSuccess(Object o) {
                List<StatisInfo> statisInfos = new ArrayList<>();
                try {
                    // Same parsing as the retry path. Text that is not an array delivers an empty
                    // list rather than an error.
                    JSONArray jsonArray = new JSONArray(o.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        StatisInfo markStatic = new StatisInfo();
                        Gson gson = new Gson();
                        Object readValue = jsonArray.get(i);
                        markStatic = gson.fromJson(readValue.toString(), StatisInfo.class);
                        statisInfos.add(markStatic);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MarkInfoNew markInfoNew = new MarkInfoNew();
                MarkInfoNew.ResultBean resultBean = new MarkInfoNew.ResultBean();
                resultBean.setStatisInfoList(statisInfos);
                markInfoNew.setResult(resultBean);
                if (statisListener != null) {
                    statisListener.onMarkRemoved(markInfoNew, o);
                }
            }
        });
    }
}
