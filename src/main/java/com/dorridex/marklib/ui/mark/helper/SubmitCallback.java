/*
 * Handles the recycleTask response for ReviewSubmitHelper. Success reports the submitted text.
 * Failure code 100021 resends the same task through requestWithLogin with a RecycleCallback, and
 * other failures go to onError. The request values are stored so that the resend can rebuild its
 * parameters.
 */
package com.dorridex.marklib.ui.mark.helper;

import android.content.Context;

import app.AppComponents;
import com.solmerel.future.framework.network.Callbacks;
import com.loopj.android.http.RequestParams;

class SubmitCallback implements Callbacks.SuccessCallback {
    final ReviewSubmitHelper helper;
    final boolean shouldNotify;
    final String text;
    final int taskId;
    final String examId;
    final String subjectId;
    final Context context;

    SubmitCallback(ReviewSubmitHelper helper, boolean shouldNotify, String text, int taskId, String examId, String subjectId, Context context) {
        this.helper = helper;
        this.shouldNotify = shouldNotify;
        this.text = text;
        this.taskId = taskId;
        this.examId = examId;
        this.subjectId = subjectId;
        this.context = context;
    }

    @Override
    public void onFailure(int code, String message) {
        // Only this code is retried, and only once, since RecycleCallback does not retry.
        if(code == 100021){
            RequestParams params = new RequestParams();
            params.put("taskId", taskId);
            params.put("examId", examId);
            params.put("subjectId", subjectId);
            AppComponents.getInstance().getNetworkManager().requestWithLogin(this.context, "https://www.marking.example/exam-mobile/api/newmarking/recycleTask", params, new RecycleCallback(this), 1);
        }else{
            // Errors and results reach the helper's callback only when shouldNotify is true and a
            // callback is set at that moment.
            if (helper.callback != null && shouldNotify) {
                helper.callback.onError(code, message);
            }
        }
    }

    @Override
    public void onSuccess(Object response) {
        if (helper.callback != null && shouldNotify) {
            helper.callback.onTextResult(text);
        }
    }
}
