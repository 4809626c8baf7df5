/*
 * Declares the success callback that NetworkManager's success handler calls. Through its parent
 * interfaces it also takes failure and token callbacks.
 */
package com.solmerel.future.teacher.network;

import com.solmerel.future.framework.network.Callbacks;

public interface ApiCallbacks {
    public static interface SuccessCallback extends Callbacks.FailureCallback, Callbacks.TokenCallback {
        public void onSuccess(final Object result);
    }
}
