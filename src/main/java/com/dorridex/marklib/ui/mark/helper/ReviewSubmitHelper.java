/*
 * Submits a recycleTask request for one marking task and lets SubmitCallback deliver the result to
 * the TextResultCallback held here.
 */
package com.dorridex.marklib.ui.mark.helper;

import android.content.Context;

import app.AppComponents;
import app.mark.callback.TextResultCallback;
import com.solmerel.future.framework.network.Callbacks;

public class ReviewSubmitHelper {

    /**
     * Package-private so that SubmitCallback and RecycleCallback read it only when a response
     * arrives; setCallback therefore redirects results that are still pending.
     */
    TextResultCallback callback;

    public ReviewSubmitHelper(TextResultCallback callback1) {
        this.callback = callback1;
    }

    public void submitMark(final Context context, final int taskId, final String examId, final String subjectId, final String text, final boolean shouldNotify){

        Callbacks.SuccessCallback callback = new SubmitCallback(this, shouldNotify, text, taskId, examId, subjectId, context);

        AppComponents.getInstance().getNetworkManager().recycleTask(context, taskId, examId, subjectId, callback);
    }

    public void setCallback(TextResultCallback callback){
        this.callback = callback;
    }

}
