/*
 * Maps numeric error codes to user-facing messages in a static SparseArray filled once when the
 * class loads; getMessage falls back to the UNKNOWN_ERROR text for codes without an entry.
 */
package com.solmerel.future.framework.network;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 错误消息与错误码处理类
 * 集中管理网络错误码和友好错误提示
 *
 */
public class ErrorMessages {

    // 网络错误
    public static final int NETWORK_ERROR = -1000;
    public static final int UNKNOWN_ERROR = -1;
    public static final int SUCCESS = 0;
    public static final int REQUEST_TIMEOUT = 408;
    
    // 认证相关
    public static final int TOKEN_EXPIRED = 3001;
    public static final int LOGIN_REQUIRED = 9801;

    // 错误码与消息的映射
    public static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        // 网络错误
        MESSAGES.put(NETWORK_ERROR, "网络错误，请稍后再试。");
        MESSAGES.put(UNKNOWN_ERROR, "网络错误，请稍后再试。");
        MESSAGES.put(REQUEST_TIMEOUT, "网络错误，请稍后再试。");
        
        // 成功
        MESSAGES.put(SUCCESS, "操作成功");
        
        // Token 过期
        MESSAGES.put(TOKEN_EXPIRED, "Token已经过期，请重新登录");
    }

    /**
     * 获取错误码对应的友好消息
     * @param errorCode 错误码
     * @return 对应的消息
     */
    public static String getMessage(int errorCode) {
        // SparseArray.get returns null for a missing key, so an unmapped code such as 9801 or 5
        // yields the UNKNOWN_ERROR message, and a mapped empty string would fall back the same
        // way.
        String message = MESSAGES.get(errorCode);
        return !TextUtils.isEmpty(message) ? message : MESSAGES.get(UNKNOWN_ERROR);
    }
}
