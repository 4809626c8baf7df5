/*
 * Turns an HTTP result into callback calls and can resend the same request. onSuccess parses the
 * body as JSON, lets TokenHelper decide whether to continue, extracts result or data, and routes
 * errorCode to onSuccess or onFailure with a chosen message. As a TokenCallback it is handed to
 * TokenHelper; a successful token result resends the stored url and params through NetworkClient
 * with this instance as handler, so one object and its retryCount serve every attempt. The context
 * is held weakly.
 */
package com.solmerel.future.framework.network;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandler;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带重试功能的响应处理器，Token刷新成功后重新发送请求(最多3次)
 *
 */
public class RetryResponseHandler extends ResponseHandler implements Callbacks.TokenCallback {
    private static final int MAX_RETRY_COUNT = 3;
    private static final String TOKEN_KEY = "token";
    protected String resultData = null;
    /**
     * Kept across resends because the handler passes itself along, so it counts attempts for the
     * whole request.
     */
    private int retryCount = 0;
    private RequestType requestType = RequestType.post;
    private boolean tokenRequired = true;
    private Callbacks.SuccessCallback callback;
    /**
     * Weak reference, so this handler does not keep the context reachable; contextRef.get() may
     * return null by the time a resend runs.
     */
    private WeakReference<Context> contextRef;
    private String url;
    private RequestParams params;

    public RetryResponseHandler(RequestType requestType,Context context, boolean tokenRequired,String url, RequestParams params, Callbacks.SuccessCallback callback) {
        this.callback = callback;
        this.contextRef = new WeakReference<>(context);
        this.tokenRequired = tokenRequired;
        this.url = url;
        this.params = params;
        this.requestType = requestType;
    }

    /**
     * Example: the first three calls raise retryCount to 1, 2 and 3 and resend; the fourth sees 4,
     * which exceeds MAX_RETRY_COUNT, and ends with TOKEN_EXPIRED instead.
     */
    private void retryRequest(String token) {
        // 重试次数检查
        if (++retryCount > MAX_RETRY_COUNT) {
            // 重试次数超过限制，返回3001错误
            if (callback != null) {
                callback.onFailure(ErrorMessages.TOKEN_EXPIRED, ErrorMessages.getMessage(ErrorMessages.NETWORK_ERROR));
            }
            return;
        }

        // 检查URL和参数是否有效（例如，不为空）
        if (TextUtils.isEmpty(url) || params == null) {
            // A GET built without params reaches here with null params, so it cannot be resent and
            // fails with TOKEN_EXPIRED.
            if (callback != null) {
                callback.onFailure(ErrorMessages.TOKEN_EXPIRED, ErrorMessages.getMessage(ErrorMessages.NETWORK_ERROR));
            }
            return;
        }

        // 尝试重新发送请求
        switch (requestType) {
        case get:
            // Passing this as the handler routes the resend's response back through onSuccess and
            // onFailure of the same instance.
            NetworkClient.getInstance().getRequestWithContext(contextRef.get(), url, params,this);
            break;
        case post:
            // The resend goes through postRequestWithContext, so a tag given to the first POST is
            // not applied to it.
            NetworkClient.getInstance().postRequestWithContext(contextRef.get(),url, params, this);
            break;
        default:
            break;
        }
    }

    /**
     * Returns null instead of throwing on malformed text, and onSuccess reports that as
     * UNKNOWN_ERROR.
     */
    private JSONObject parseJson(String jsonString) {
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void resetState(String value) {
    }

    /**
     * A timeout with no HTTP status is reported as 408. The message comes from ErrorMessages
     * for that status, and the response body is not passed on.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (error instanceof SocketTimeoutException && statusCode == 0) {
            statusCode = ErrorMessages.REQUEST_TIMEOUT;
        }
        if (callback != null) {
            String errorMessage = responseBody != null ? new String(responseBody) : "";
            if (TextUtils.isEmpty(errorMessage)) {
                ErrorMessages.getMessage(ErrorMessages.NETWORK_ERROR);
            }
            // Example: status 500 has no entry, so getMessage(500) returns the UNKNOWN_ERROR text;
            // most statuses therefore share one message.
            callback.onFailure(statusCode, ErrorMessages.getMessage(statusCode));
        }
    }

    /**
     * Called by the token refresher; only a successful refresh resends, and a failed one ends the
     * request with TOKEN_EXPIRED and its message.
     */
    @Override
    public void onTokenResult(boolean isSuccess, String token) {
        if (isSuccess) {
            // Token刷新成功
            retryRequest(token);
        } else {
            // Token刷新失败
            if (callback != null) {
                callback.onFailure(ErrorMessages.TOKEN_EXPIRED, 
                        ErrorMessages.getMessage(ErrorMessages.TOKEN_EXPIRED));
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (callback == null) {
            return;
        }

        // A null body, or text that is not a JSON object, reports UNKNOWN_ERROR (-1), and nothing
        // reaches onSuccess.
        if (responseBody == null) {
            callback.onFailure(ErrorMessages.UNKNOWN_ERROR, ErrorMessages.getMessage(ErrorMessages.UNKNOWN_ERROR));
            return;
        }

        // 解析响应数据
        String responseString = new String(responseBody);
        JSONObject jsonObject = parseJson(responseString);
        if (jsonObject == null) {
            callback.onFailure(ErrorMessages.UNKNOWN_ERROR, ErrorMessages.getMessage(ErrorMessages.UNKNOWN_ERROR));
            return;
        }

        // Token 错误处理
        int errorCode = jsonObject.optInt(KeyConstants.ResponseKeys.ERROR_CODE, ErrorMessages.UNKNOWN_ERROR);
        // A body without errorCode defaults to -1 and so is treated as an error. TokenHelper
        // receives this handler so that a refresh can call back onTokenResult; a false return
        // stops here with no callback at all.
        boolean shouldContinue = TokenHelper.getInstance().handleErrorCode(errorCode, this, jsonObject);
        if (!shouldContinue) {
            return;
        }

        // 提取结果数据
        resultData = null;
        // result wins over data when both exist; optString turns a nested object or array into its
        // JSON text, and resultData stays null if neither key is present.
        if (jsonObject.has(KeyConstants.ResponseKeys.RESULT)) {
            resultData = jsonObject.optString(KeyConstants.ResponseKeys.RESULT, "");
        } else if (jsonObject.has(KeyConstants.ResponseKeys.DATA)) {
            resultData = jsonObject.optString(KeyConstants.ResponseKeys.DATA, "");
        }

        // 成功或失败回调
        if (errorCode == ErrorMessages.SUCCESS) {
            // The callback receives a String or null here, though its parameter type is Object.
            callback.onSuccess(resultData);
        } else {
            String errorInfo = jsonObject.optString(KeyConstants.ResponseKeys.ERROR_INFO, 
                    ErrorMessages.getMessage(ErrorMessages.UNKNOWN_ERROR));
            // errorDesc is used only for 100021 and 100031 below; 100032 uses a fixed message, and
            // the other codes use errorInfo.
            String errorDesc = jsonObject.optString("errorDesc", 
                    ErrorMessages.getMessage(ErrorMessages.UNKNOWN_ERROR));
            
            // 特定错误码处理
            switch (errorCode) {
                case 5:
                case 6:
                case 7:
                    callback.onFailure(errorCode, errorInfo);
                    break;
                case 100021:
                    callback.onFailure(errorCode, errorDesc);
                    break;
                case 100032:
                    callback.onFailure(errorCode, "此手机未绑定账号，请联系管理员重置密码");
                    break;
                case 100031:
                    callback.onFailure(errorCode, errorDesc);
                    break;
                default:
                    callback.onFailure(errorCode, errorInfo);
                    break;
            }
        }
    }
}
