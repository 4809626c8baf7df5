package com.solmerel.future.teacher.network;

import com.solmerel.future.framework.network.ErrorMessages;

public class ApiError {
    private String errorMessage;
    private int errorCode = -1;
    private int httpStatus = -1;

    public ApiError(String errorMessage, int code) {
        this.errorMessage = errorMessage;
        this.errorCode = code;
    }

    public ApiError(int statusCode) {
        this.httpStatus = statusCode;
    }

    public String getErrorMessage() {
        if (httpStatus != -1) {
            return "发生错误，HTTP状态码为" + httpStatus;
        }
        // A code with its own text (such as a network failure) keeps it; otherwise the server's
        // message is shown.
        if (ErrorMessages.MESSAGES.get(errorCode) == null && errorMessage != null && !errorMessage.isEmpty()) {
            return errorMessage;
        }
        return ErrorMessages.getMessage(errorCode);
    }

}
