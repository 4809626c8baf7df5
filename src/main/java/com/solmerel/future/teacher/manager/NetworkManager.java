/*
 * Configures the framework network manager for this app by installing a token refresher and a
 * success handler. The handler passes each JSON result to callbacks that implement
 * ApiCallbacks.SuccessCallback. If onSuccess throws, the handler prints the error and sends
 * onFailure to the same callback with a fixed code and a server-busy message.
 */
package com.solmerel.future.teacher.manager;

import android.content.Context;

import com.solmerel.future.framework.network.BaseNetworkManager;
import com.solmerel.future.framework.network.Callbacks;
import com.solmerel.future.framework.network.TokenHelper;
import com.solmerel.future.teacher.network.ApiCallbacks;

import org.json.JSONObject;

public class NetworkManager extends BaseNetworkManager {

    public NetworkManager(Context context) {
        super(context);

        TokenHelper.TokenRefresher refresher = new TokenHelper.TokenRefresher() {
            @Override
            public void refresh(Callbacks.TokenCallback callback) {
            }
        };

        TokenHelper.getInstance().setRefresher(refresher);
        setSuccessHandler(new BaseNetworkManager.SuccessHandler() {
            @Override
            public void handleSuccess(JSONObject result, Callbacks.FailureCallback callback) {
                try {
                    // The instanceof check keeps a plain FailureCallback from being cast. Such a
                    // callback receives no result.
                    if (callback instanceof ApiCallbacks.SuccessCallback) {
                        ((ApiCallbacks.SuccessCallback) callback).onSuccess(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(7340033, "服务器繁忙，请稍后再试。");
                }
            }
        });
    }
}
