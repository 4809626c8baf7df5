/*
 * Wraps the outer fields of a server response and answers success and token-expired checks by
 * comparing errorCode with ErrorMessages constants.
 */
package com.solmerel.future.teacher.network;

import com.solmerel.future.framework.network.ErrorMessages;

/**
 * 服务端返回的外层结构：errorCode 为 0 表示成功，errorInfo 为提示
 */
class ApiResponse {
    /**
     * Starts as UNKNOWN_ERROR, so a response that never sets errorCode is not treated as success.
     */
    private int errorCode = ErrorMessages.UNKNOWN_ERROR;
    private String errorInfo;

    boolean isSuccess() {
        return errorCode == ErrorMessages.SUCCESS;
    }

    boolean isTokenExpired() {
        return errorCode == ErrorMessages.TOKEN_EXPIRED;
    }

    String getMessage() {
        return errorInfo;
    }

    int getCode() {
        return errorCode;
    }
}
