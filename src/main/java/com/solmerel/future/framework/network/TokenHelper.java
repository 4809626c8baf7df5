/*
 * Singleton that decides how a response's errorCode affects token handling and forwards refresh
 * requests to a pluggable TokenRefresher. handleErrorCode returns true for any input, so callers
 * always go on to their own success or error paths. refreshToken delegates to the refresher set
 * through setRefresher, or reports failure at once when none is set. resetTimestamp derives a
 * clock offset from the server time in a response and passes the stored token to the callback.
 */
package com.solmerel.future.framework.network;

import com.solmerel.future.framework.core.AppConfig;
import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.utils.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Token 管理辅助类，使用单例模式和回调接口实现
 *
 */
public class TokenHelper {

    private static final String TAG = "TokenHelper";
    
    // Token 错误相关常量
    public static final int TOKEN_EXPIRED_CODE = 3001;
    public static final int LOGIN_REQUIRED_CODE = 9801;

    private static volatile TokenHelper instance;
    /**
     * Copied into a local in requestTokenRefresh, so a concurrent setRefresher cannot swap it
     * between the null check and the call.
     */
    private TokenRefresher refresher;
    
    /**
     * Token 刷新器接口
     */
    public interface TokenRefresher {
        /**
         * 刷新 Token
         * @param callback 回调
         */
        void refresh(Callbacks.TokenCallback callback);
    }
    
    /**
     * 获取单例实例
     */
    public static TokenHelper getInstance() {
        if (instance == null) {
            synchronized (TokenHelper.class) {
                if (instance == null) {
                    instance = new TokenHelper();
                }
            }
        }
        return instance;
    }

    private void requestTokenRefresh(Callbacks.TokenCallback callback) {
        TokenRefresher current = refresher;
        if (current != null) {
            current.refresh(callback);
            return;
        }
        // With no refresher the callback hears failure synchronously, and RetryResponseHandler
        // then fails with TOKEN_EXPIRED.
        callback.onTokenResult(false, null);
    }

    /**
     * 设置 Token 刷新器
     * @param refresher Token 刷新器
     */
    public void setRefresher(TokenRefresher refresher) {
        this.refresher = refresher;
    }
    
    /**
     * 处理 Token 相关错误码
     * @param errorCode 错误码
     * @param callback 回调
     * @param response 服务器响应
     * @return 是否继续处理该响应（始终为 true）
     */
    public boolean handleErrorCode(int errorCode, Callbacks.TokenCallback callback, JSONObject response) {
        return true;
    }
    
    /**
     * 刷新 Token
     * @param callback 回调
     */
    public void refreshToken(Callbacks.TokenCallback callback) {
        requestTokenRefresh(callback);
    }

    /**
     * 重置时间戳
     *
     * @param response 服务器响应
     * @param callback 回调
     */
    public void resetTimestamp(JSONObject response, Callbacks.TokenCallback callback) {
        String token = UserManager.getInstance().getToken();
        if (response.has(KeyConstants.ResponseKeys.RESULT)) {
            // 更新本地与服务器的时间差
            JSONArray jsonArray = response.optJSONArray(KeyConstants.ResponseKeys.RESULT);
            // If result is not an array, or the array is empty, no callback is called at all.
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                String systime = jsonObject.optString("systime", "0");
                long t = Long.parseLong(systime);
                // Example: systime "1000" with System.currentTimeMillis() at 5000 stores an offset
                // of 4000 in AppConfig.startTimeMillis.
                AppConfig.startTimeMillis = System.currentTimeMillis() - t;
                Logger.error(TAG, "resetTimestamp systime = " + systime + " APP_TIME_D_VALUE = " + AppConfig.startTimeMillis);
                callback.onTokenResult(true, token);
            }
        } else {
            // Only a response without a result key reports failure, and it still passes the stored
            // token.
            callback.onTokenResult(false, token);
        }
    }
}
