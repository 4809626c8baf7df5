/*
 * Reports the outcome of the recycle request that is resent after code 100021. It reads the
 * helper's callback, shouldNotify and text through the SubmitCallback it holds, so a callback set
 * on the helper in the meantime still receives the result.
 */
package com.dorridex.marklib.ui.mark.helper;

import com.solmerel.future.framework.network.Callbacks;

class RecycleCallback implements Callbacks.SuccessCallback {
    final SubmitCallback submitCallback;

    RecycleCallback(SubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    /**
     * Failures here are reported directly and trigger no further resend.
     */
    @Override
    public void onFailure(int code, String message) {
        if (submitCallback.helper.callback != null && submitCallback.shouldNotify) {
            submitCallback.helper.callback.onError(code, message);
        }
    }

    @Override
    public void onSuccess(Object response) {
        if (submitCallback.helper.callback != null && submitCallback.shouldNotify) {
            submitCallback.helper.callback.onTextResult(submitCallback.text);
        }
    }
}
