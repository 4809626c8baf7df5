package com.solmerel.future.framework.network;

import android.content.Context;
import android.text.TextUtils;

import com.solmerel.future.framework.entities.user.UserManager;
import com.loopj.android.http.HttpRequestClient;
import com.loopj.android.http.ResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求管理类，负责HTTP请求的创建、执行和取消
 *
 */
public class NetworkClient {
    
    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile NetworkClient instance;
    private static final String TOKEN_KEY = "token";
    private HttpRequestClient client;
    
    private NetworkClient() {
        // 初始化客户端
        client = new HttpRequestClient();
        client.setTimeout(25000);
        client.setRetryAndRedirect(true);
    }
    
    /**
     * 获取单例实例（线程安全）
     */
    public static NetworkClient getInstance() {
        // Checked twice, so the lock is taken only until the instance exists.
        if (instance == null) {
            synchronized (NetworkClient.class) {
                if (instance == null) {
                    instance = new NetworkClient();
                }
            }
        }
        return instance;
    }
    
    /**
     * 取消所有请求
     * @param reason 取消原因
     */
    public void cancelRequests(CancelReason reason) {
        cancelRequests(true, reason);
    }
    
    /**
     * 取消所有请求
     * @param mayInterruptIfRunning 是否取消进行中的请求
     * @param reason 取消原因
     */
    public void cancelRequests(boolean mayInterruptIfRunning, CancelReason reason) {
        client.cancelAll(mayInterruptIfRunning);
    }
    
    /**
     * 取消特定上下文的请求
     * @param context 请求上下文
     */
    public void cancelForContext(Context context) {
        cancelForContextWithReason(context, CancelReason.CANCEL_REASON_TIMEOUT);
    }
    
    /**
     * 取消特定上下文的请求
     * @param context 请求上下文
     * @param reason 取消原因
     */
    public void cancelForContextWithReason(Context context, CancelReason reason) {
        cancelForContextWithFlag(context, true, reason);
    }
    
    /**
     * 取消特定上下文的请求
     * @param context 请求上下文
     * @param mayInterruptIfRunning 是否取消进行中的请求
     * @param reason 取消原因
     */
    public void cancelForContextWithFlag(Context context, boolean mayInterruptIfRunning, CancelReason reason) {
        client.cancelRequests(context, mayInterruptIfRunning);
    }
    
    /**
     * 取消特定标签的请求
     * @param tag 请求标签
     * @param reason 取消原因
     */
    public void cancelByTag(String tag, CancelReason reason) {
        cancelByTagWithFlag(tag, true, reason);
    }
    
    /**
     * 取消特定标签的请求
     * @param tag 请求标签
     * @param mayInterruptIfRunning 是否取消进行中的请求
     * @param reason 取消原因
     */
    public void cancelByTagWithFlag(String tag, boolean mayInterruptIfRunning, CancelReason reason) {
        client.cancelRequestsByTag(tag, mayInterruptIfRunning);
    }
    
    /**
     * 发送GET请求（带上下文）
     * @param context 上下文
     * @param url 请求URL
     * @param params 请求参数
     * @param handler 响应处理器
     * @return 请求句柄
     */
    public RequestHandle getRequestWithContext(Context context, String url, 
                                                RequestParams params, ResponseHandler handler) {
        return client.getWithParams(context, url, params, handler);
    }
    
    /**
     * 发送GET请求（不带参数）
     * @param url 请求URL
     * @param handler 响应处理器
     * @return 请求句柄
     */
    public RequestHandle getRequest(String url, ResponseHandler handler) {
        return getRequest(url, null, handler);
    }
    
    /**
     * 发送GET请求
     * @param url 请求URL
     * @param params 请求参数
     * @param handler 响应处理器
     * @return 请求句柄
     */
    public RequestHandle getRequest(String url, RequestParams params, ResponseHandler handler) {
        return client.getUrlWithParams(url, params, handler);
    }
    
    /**
     * 获取HTTP客户端
     * @return HttpRequestClient实例
     */
    public HttpRequestClient getHttpClient() {
        // Exposes the shared client itself. BaseNetworkManager sends through it directly, so
        // changes to it affect every request.
        return client;
    }
    
    /**
     * 发送POST请求（带上下文）
     * @param context 上下文
     * @param url 请求URL
     * @param params 请求参数
     * @param handler 响应处理器
     * @return 请求句柄
     */
    public RequestHandle postRequestWithContext(Context context, String url, 
                                                 RequestParams params, ResponseHandler handler) {
        return client.postWithParams(context, url, params, handler);
    }
    
    /**
     * 发送POST请求（带标签）
     * @param context 上下文
     * @param url 请求URL
     * @param params 请求参数
     * @param tag 请求标签
     * @param handler 响应处理器
     * @return 请求句柄
     */
    public RequestHandle postRequestWithContextTag(Context context, String url, 
                                                    RequestParams params, String tag, 
                                                    ResponseHandler handler) {
        return client.postWithContentType(context, url, params, tag, handler);
    }
    
    /**
     * 发送POST请求（不带参数）
     * @param url 请求URL
     * @param handler 响应处理器
     * @return 请求句柄
     */
    public RequestHandle postRequest(String url, ResponseHandler handler) {
        return postRequest(url, null, handler);
    }
    
    /**
     * 发送POST请求
     * @param url 请求URL
     * @param params 请求参数
     * @param handler 响应处理器
     * @return 请求句柄
     */
    public RequestHandle postRequest(String url, RequestParams params, ResponseHandler handler) {
        return client.postUrlWithParams(url, params, handler);
    }
    
    /**
     * 创建响应处理器
     * @param requestType 请求类型
     * @param context 上下文
     * @param tokenRequired 是否需要Token
     * @param url 请求URL
     * @param params 请求参数
     * @param callback 回调函数
     * @return 响应处理器实例
     */
    public ResponseHandler createResponseHandler(RequestType requestType, Context context, 
                                                  boolean tokenRequired, String url, 
                                                  RequestParams params, 
                                                  Callbacks.SuccessCallback callback) {
        // One new handler per request, because it holds that request's retry count, url and
        // params.
        return new RetryResponseHandler(requestType, context, tokenRequired, url, params, callback);
    }
    
    /**
     * 为请求参数添加Token
     * @param params 原始参数
     * @param url 请求URL，用于判断URL中是否已包含Token
     * @return 添加Token后的参数
     */
    public RequestParams addTokenParams(RequestParams params, String url) {
        // Mutates and returns the caller's params when they are not null. Creates a new object
        // only when params is null and a token exists. Returns null when the token is empty and
        // params is null.
        String token = UserManager.getInstance().getToken();
        // 如果Token为空或URL中包含Token，直接返回原参数
        if (TextUtils.isEmpty(token) || 
            (!TextUtils.isEmpty(url) && (url.contains("?" + TOKEN_KEY + "=")
                    || url.contains("&" + TOKEN_KEY + "=")))) {
            return params;
        }
        
        if (params != null) {
            // 如果参数中已包含Token，直接返回
            if (params.has(TOKEN_KEY)) {
                // An existing token param is kept, not replaced.
                return params;
            }
            // 添加Token到参数
            params.put(TOKEN_KEY, token);
        } else {
            // 创建新参数并添加Token
            params = new RequestParams();
            params.put(TOKEN_KEY, token);
        }
        return params;
    }
}
