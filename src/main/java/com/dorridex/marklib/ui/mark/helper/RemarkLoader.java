/*
 * Requests a page of remark records and delivers it to a ReviewCallback as an RMarkInfoNew,
 * together with the caller's position. loadRemarkInfo sends the first request through the network
 * manager's getRemarkList. If that fails with code 100021, the same query is sent once more
 * through requestWithLogin; any other failure goes to onError. Both responses are parsed the same
 * way: Gson first, then a field-by-field fallback that keeps the page when single records are
 * malformed. Every report first checks that the callback is set.
 */
package com.dorridex.marklib.ui.mark.helper;

import android.content.Context;

import com.dorridex.marklib.ui.mark.bean.review.RMarkInfoNew;
import com.dorridex.marklib.ui.mark.bean.review.ReviewInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.AppComponents;
import app.mark.callback.ReviewCallback;
import com.solmerel.future.framework.network.Callbacks;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkLoader {

    /**
     * May be null, in which case each report back is skipped.
     */
    private ReviewCallback callback;

    public RemarkLoader(ReviewCallback mCallback){
        this.callback = mCallback;
    }

    /**
     * position plays no part in the request and is only echoed back to onReviewSubmitted;
     * minScore, maxScore and rank use -1 to mean no filter when the query is resent.
     */
    public void loadRemarkInfo(final Context context, final String examId, final String subjectId, final String topicIndexList, boolean isQuality, final int position, final int minScore, final int maxScore, final int rank){

        final Callbacks.SuccessCallback listener = new Callbacks.SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                RMarkInfoNew reviewInfo = null;
                try {
                    Gson gson = new Gson();
                    // Parses the whole object at once; a JsonSyntaxException anywhere in the
                    // payload sends control to the fallback below.
                    reviewInfo = gson.fromJson(o.toString(), RMarkInfoNew.class);
                } catch (JsonSyntaxException e) {
                    // Fall back to field-by-field parsing so one malformed record does not drop the whole page
                    try{
                        // optInt yields 0 for any missing or non-numeric count, so the summary
                        // fields cannot make the fallback fail.
                        reviewInfo = new RMarkInfoNew();
                        JSONObject jo = new JSONObject(o.toString());
                        reviewInfo.setAllExceptionCnt(jo.optInt("allExceptionCnt"));
                        reviewInfo.setAllMarkedCnt(jo.optInt("allMarkedCnt"));
                        reviewInfo.setAllTaskCnt(jo.optInt("allTaskCnt"));
                        reviewInfo.setNowPage(jo.optInt("nowPage"));
                        reviewInfo.setTotalCount(jo.optInt("totalCount"));
                        JSONArray jsonArray = jo.optJSONArray("topicBlockMarkingRecordList");
                        RMarkInfoNew.TopicBlockMarkingRecordListBean tempbBean;
                        List<RMarkInfoNew.TopicBlockMarkingRecordListBean> tempbeans = new ArrayList<>();
                        // A missing record array leaves the list empty.
                        for(int i = 0; jsonArray != null && i < jsonArray.length(); i++){
                            // Reset for each record so that one Gson rejects is added as null and
                            // every entry keeps its array index: three records with a malformed
                            // middle one give [bean, null, bean].
                            tempbBean = null;
                            try {
                                Gson gsonbean = new Gson();
                                tempbBean = gsonbean.fromJson(jsonArray.get(i).toString(), RMarkInfoNew.TopicBlockMarkingRecordListBean.class);
                            } catch (JsonSyntaxException e1) {
                            }

                            tempbeans.add(tempbBean);
                        }

                        reviewInfo.setTopicBlockMarkingRecordList(tempbeans);
                    } catch (JSONException e1) {
                        // Only a payload that cannot be read as a JSON object ends here; it is
                        // reported with code 0, and the return skips the success report.
                        e1.printStackTrace();
                        if (callback != null){
                            callback.onError(0, e1.getMessage());
                        }
                        return;
                    }

                }

                if (callback != null){
                    // A fallback result also arrives here, and its record list may hold null
                    // entries.
                    callback.onReviewSubmitted(reviewInfo, position);
                }

            }

            @Override
            public void onFailure(int i, String s) {
                // Code 100021 triggers a single resend; if the resent request fails, that failure
                // goes straight to onError.
                if (i == 100021) {
                    RequestParams params = new RequestParams();
                    params.put("examId", examId);
                    params.put("subjectId", subjectId);
                    params.put("topicIndexList", topicIndexList);
                    // A value of -1 marks a filter that is left out of the parameters.
                    if (minScore != -1) {
                        params.put("minScore", minScore);
                    }
                    if (maxScore != -1) {
                        params.put("maxScore", maxScore);
                    }
                    if (rank != -1) {
                        params.put("rank", rank);
                    }
                    // isQuality picks the arbitration list endpoint instead of the plain remark
                    // list.
                    AppComponents.getInstance().getNetworkManager().requestWithLogin(context, isQuality ? "https://www.marking.example/exam-mobile/api/newmarking/getRemarkList4Arbitrate"
                            : "https://www.marking.example/exam-mobile/api/newmarking/getRemarkList", params, new Callbacks.SuccessCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Parses the resent response exactly as the first one is parsed above,
                            // with the same null entries and the same code-0 error.
                            RMarkInfoNew reviewInfo = null;
                            try {
                                Gson gson = new Gson();
                                reviewInfo = gson.fromJson(o.toString(), RMarkInfoNew.class);
                            } catch (JsonSyntaxException e) {
                                try{
                                    reviewInfo = new RMarkInfoNew();
                                    JSONObject jo = new JSONObject(o.toString());
                                    reviewInfo.setAllExceptionCnt(jo.optInt("allExceptionCnt"));
                                    reviewInfo.setAllMarkedCnt(jo.optInt("allMarkedCnt"));
                                    reviewInfo.setAllTaskCnt(jo.optInt("allTaskCnt"));
                                    reviewInfo.setNowPage(jo.optInt("nowPage"));
                                    reviewInfo.setTotalCount(jo.optInt("totalCount"));
                                    JSONArray jsonArray = jo.optJSONArray("topicBlockMarkingRecordList");
                                    RMarkInfoNew.TopicBlockMarkingRecordListBean tempbBean;
                                    List<RMarkInfoNew.TopicBlockMarkingRecordListBean> tempbeans = new ArrayList<>();
                                    for(int i = 0; jsonArray != null && i < jsonArray.length(); i++){
                                        tempbBean = null;
                                        try {
                                            Gson gsonbean = new Gson();
                                            tempbBean = gsonbean.fromJson(jsonArray.get(i).toString(), RMarkInfoNew.TopicBlockMarkingRecordListBean.class);
                                        } catch (JsonSyntaxException e1) {
                                        }

                                        tempbeans.add(tempbBean);
                                    }

                                    reviewInfo.setTopicBlockMarkingRecordList(tempbeans);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    if (callback != null){
                                        callback.onError(0, e1.getMessage());
                                    }
                                    return;
                                }

                            }

                            if (callback != null){
                                callback.onReviewSubmitted(reviewInfo, position);
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            if (callback != null){
                                callback.onError(i, s);
                            }
                        }
                    },0);
                } else {
                    // Any other failure code is passed through unchanged.
                    if (callback != null){
                        callback.onError(i, s);
                    }
                }
            }
        };

        // The first attempt hands every filter, including -1 values, to getRemarkList.
        AppComponents.getInstance().getNetworkManager().getRemarkList(context, examId, subjectId, topicIndexList, isQuality, minScore, maxScore, rank, listener);

    }

    /**
     * Parses a JSON array into ReviewInfo objects, using a TypeToken to carry the generic list
     * type; null input gives null, and malformed JSON throws JsonSyntaxException to the caller.
     */
    private List<ReviewInfo> parseReviewInfoList(Object o){

        List<ReviewInfo> reviewInfos;

        if (o != null){

            String json = o.toString();

            Gson gson = new Gson();
            reviewInfos = gson.fromJson(json, new TypeToken<List<ReviewInfo>>(){}.getType());

            return reviewInfos;

        }else{
            return null;
        }

    }

}
