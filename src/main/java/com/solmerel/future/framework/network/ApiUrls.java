/*
 * Collects endpoint strings for the network layer; only CHECK_UPDATE_URL is prefixed with
 * API_BASE_URL.
 */
package com.solmerel.future.framework.network;

/**
 * API 端点常量集合
 *
 */
public class ApiUrls {
    
    // 基础 URL 配置
    public static final String API_BASE_URL = "https://www.service.example/api/";
    public static final String PLACEHOLDER_URL_B = ""; // 占位符 B
    public static final String PLACEHOLDER_URL_C = ""; // 占位符 C
    
    // 通用 API 端点
    public static final String CHECK_UPDATE_URL = API_BASE_URL + "app/checkUpdateByInfo";
    /**
     * This path and the two patch paths below are relative, so callers must put a base URL in
     * front before sending.
     */
    public static final String USER_ACTION_LOG_URL = "userActionLog/batchCreate1";
    public static final String TOKEN_KEY = "token";
    public static final String TINKER_PATCH_INFO_URL = "tinkerPatch/getPatchInfo";
    public static final String TINKER_PATCH_UPDATE_URL = "tinkerPatch/updatePatchInfo";
}
