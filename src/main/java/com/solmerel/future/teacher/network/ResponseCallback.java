/*
 * Handles OkHttp's reply to one request. A successful body is read as a JSON object and mapped to
 * ApiResponse. An expired token triggers a login with stored credentials and then resends the
 * original request with the new token and the same callbacks. A success code posts the "result" or
 * "data" member, or else the whole object, to the JsonCallback. Server error codes, HTTP errors,
 * parse failures and network failures become ApiErrors posted to the ErrorCallback, when one is
 * given.
 */
package com.solmerel.future.teacher.network;

import androidx.annotation.NonNull;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.utils.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// this is a response-callback
class ResponseCallback implements Callback {
    final ApiClient apiClient;
    final ErrorCallback errorCallback;
    final ApiClient.JsonCallback callback;

    // set up with all needed stuff
    ResponseCallback(ApiClient apiClient,ErrorCallback errorCallback, ApiClient.JsonCallback callback){
        this.apiClient=apiClient;
        this.errorCallback=errorCallback;
        this.callback=callback;
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            //处理正常返回结果，处理可能的token过期
            if (response.isSuccessful() && response.body() != null) {
                // string() reads the whole body and closes it, so this path needs no separate
                // close.
                String result = response.body().string();
                Logger.debug(String.format("ApiUtil-\u7487\u950b\u7730\u7f01\u64b4\u7049-%s", apiClient.requestId), result) ;
                // A reply that is not a JSON object, such as a top-level array, throws here. It
                // ends in the catch below as code -2.
                JsonObject json = new JsonParser().parse(result).getAsJsonObject();
                ApiResponse serverResponse = new Gson().fromJson(json, ApiResponse.class);
                // The expired check comes before the success check, so a reply marked both ways is
                // resent rather than delivered.
                if (serverResponse.isTokenExpired()) {
                    //token过期，重新登录
                    apiClient.loginWithStoredCredentials(new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The rebuilt request keeps the URL, method and body and replaces only
                            // the token header. Reusing both callbacks means the caller still gets
                            // a single answer from the resend.
                            apiClient.execute(call.request().newBuilder().header("token", UserManager.getInstance().getToken()).build(),
                                    callback, errorCallback);
                        }
                    });
                } else if (serverResponse.isSuccess()) {
                    //服务端返回成功，转发到主线程执行回调
                    apiClient.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Precedence: when "result" and "data" are both present, "result" is
                            // delivered. A reply with only "data" delivers that member. A reply
                            // with neither, such as {"items":[]}, is delivered whole.
                            if (json.has("result")) {
                                callback.onResult(json.get("result"));
                            } else if (json.has("data")) {
                                callback.onResult(json.get("data"));
                            } else {
                                callback.onResult(json);
                            }
                        }
                    });
                } else {
                    //服务端返回业务失败错误码
                    if (errorCallback != null) {
                        apiClient.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // ApiError shows the server's message only when its code has no
                                // text of its own in ErrorMessages.
                                errorCallback.onError(new ApiError(serverResponse.getMessage(), serverResponse.getCode()));
                            }
                        });
                    }
                }
            } else {
                //服务端返回http错误状态码
                if (response.body() != null) response.body().close();
                if (errorCallback != null) {
                    apiClient.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // ApiError with a status gives a status-based message. For example,
                            // 500 gives the HTTP error text ending in 500.
                            errorCallback.onError(new ApiError(response.code()));
                        }
                    });
                }
            }
            //客户端内部错误或解析错误，结果转发到主线程执行错误回调
        } catch (Exception e) {
            if (errorCallback != null) {
                apiClient.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // -2 marks an exception on the client side. The exception message can be
                        // null, and ApiError then falls back to the code's text.
                        errorCallback.onError(new ApiError(e.getMessage(), -2));
                    }
                });
            }
        }
        // Runs after every path. For an expired token it measures only the first round trip, using
        // the start time stored in the shared client.
        long requestEndTime = System.currentTimeMillis();
        Logger.debug(String.format("ApiUtil-\u7487\u950b\u7730\u9470\u6941\u6902-%s", apiClient.requestId), Long.toString(requestEndTime - apiClient.requestStartTime) + "\u59e3\ue0a4\ue757");
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        //网络或io异常，结果转发到主线程执行错误回调
        if (errorCallback != null) {
            apiClient.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // -1 marks a network or IO failure. This path writes no timing log.
                    errorCallback.onError(new ApiError(e.getMessage(), -1));
                }
            });
        }
    }
}
