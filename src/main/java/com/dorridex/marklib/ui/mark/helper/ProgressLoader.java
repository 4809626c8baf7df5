/*
 * Loads marking progress for a set of topics and passes the parsed list to one callback. The first
 * request goes through getTopicBlockProgress. On failure code 100021 it retries once through
 * requestWithLogin against a fixed getTopicblockProgress endpoint, and any other failure, or a
 * failed retry, goes to onError. Both success paths parse the reply with Gson as a list of
 * ProgressBean.ResultBean.
 */
package com.dorridex.marklib.ui.mark.helper;

import android.content.Context;

import app.mark.callback.ProgressResultCallback;
import app.AppComponents;
import com.solmerel.future.framework.network.Callbacks;
import com.dorridex.marklib.ui.mark.bean.ProgressBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * @描述 批阅进度 工具
 */
public class ProgressLoader {
    /**
     * May be null; each delivery checks it before calling.
     */
    private ProgressResultCallback progressListener;

    public ProgressLoader(ProgressResultCallback progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 获得批阅进度
     */
    public void loadTopicProgress(final Context context, final String examId, final String subjectId
            , final String topicTypeList, boolean isShowDialog) {
        AppComponents.getInstance().getNetworkManager().getTopicBlockProgress(context, examId, subjectId, topicTypeList, isShowDialog, new Callbacks.SuccessCallback() {
            @Override
            public void onFailure(int code, String error) {
                if(code== 100021){
                    RequestParams params = new RequestParams();
                    params.put("examId", examId);
                    params.put("subjectId",subjectId);
                    // topicTypeList is sent under the key topicIndexList, exactly as given,
                    // including null or empty values.
                    params.put("topicIndexList",topicTypeList);

                    AppComponents.getInstance().getNetworkManager().requestWithLogin(context, "https://www.marking.example/exam-mobile/api/newmarking/getTopicblockProgress"
                            , params, new Callbacks.SuccessCallback() {
                                @Override
                                public void onFailure(int code, String error) {
                                    if (progressListener!=null)
                                        progressListener.onError(code,error);
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    // Gson throws on malformed JSON, and this handler does not
                                    // catch it, so a bad reply never reaches onResultsLoaded.
                                    List<ProgressBean.ResultBean> resultBeans = new Gson().fromJson(o.toString(), new TypeToken<List< ProgressBean.ResultBean>>() {}.getType());
                                    if (progressListener!=null)
                                        progressListener.onResultsLoaded(resultBeans);
                                }
                            }, 0);
                    // Returning here keeps the first 100021 failure from also reaching onError
                    // while the retry is pending.
                    return;
                }
                if (progressListener!=null)
                    progressListener.onError(code,error);
            }

            @Override
            public void onSuccess(Object o) {
                List<ProgressBean.ResultBean> resultBeans = new Gson().fromJson(o.toString(), new TypeToken<List< ProgressBean.ResultBean>>() {}.getType());
                if (progressListener!=null)
                    progressListener.onResultsLoaded(resultBeans);
            }
        });
    }
}
