/*
 * Sends GET and POST requests through OkHttp and delivers each result to a ResponseHandler on the
 * main thread. Every public get and post method passes its arguments to executeRequest.
 * executeRequest tags the request with the Context, adds a token header, and then puts GET
 * parameters in the query string or builds a POST body from RequestParams before it enqueues the
 * call. With a handler, the callbacks run in the order onStart, then onSuccess or onFailure, then
 * onFinish. Each one is posted to a main-looper Handler. The volatile client field is shared by
 * every request: setRetryAndRedirect and setTimeout replace it, and the cancel methods search its
 * dispatcher.
 */
package com.loopj.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solmerel.future.framework.entities.user.UserManager;
import com.solmerel.future.framework.network.OkHttpClientFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求类
 * 1. 封装okhttp3的请求方法
 * 2. 统一配置请求头
 * 3. 统一配置请求参数
 */
public class HttpRequestClient {
    // 主线程 Handler，用于分发回调
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 设置client，请求
    private volatile OkHttpClient client = OkHttpClientFactory.getClient();

    /**
     * 在主线程执行
     */
    private void postToMain(Runnable runnable) {
        // Handler.post queues the runnable on the main looper in posting order, so code running on
        // OkHttp's worker threads never calls handler methods directly.
        mainHandler.post(runnable);
    }

    /**
     * 执行请求
     */
    private RequestHandle executeRequest(Context context, final String url, RequestParams params, boolean isPost, String contentTypeOverride, final ResponseHandler responseHandler) {
        Request.Builder requestBuilder = new Request.Builder();
        // Tagging with the Context is what cancelRequests matches against, so a request built with
        // a null context is never matched by it.
        if (context != null) {
            requestBuilder.tag(context);
        }
        String token = UserManager.getInstance().getToken();
        // The header is added only for a non-empty token; a null or empty token sends the request
        // without it.
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.header("token", token);
        }

        // 构建Request对象
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a malformed URL or a non-http(s) scheme. In that case no
        // call is built, the handler still gets onStart, onFailure with status 0 and onFinish, and
        // the returned handle wraps null, so cancelling it does nothing and isRunning is false.
        if (httpUrl == null) {
            if (responseHandler != null) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onStart();
                        responseHandler.onFailure(0, null, null, new IllegalArgumentException("Invalid url: " + url));
                        responseHandler.onFinish();
                    }
                });
            }

            return new RequestHandle(null);
        }
        // For GET, the encoded parameters are appended to any query the URL already has. For
        // example, a=1 and b="x y" give "a=1&b=x+y", which is split into "a=1" and "b=x+y".
        if (!isPost && params != null && params.toUrlEncodedString().length() > 0) {
            HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
            for (String param : params.toUrlEncodedString().split("&")) {
                if (param.length() == 0) {
                    continue;
                }
                int eqIndex = param.indexOf('=');
                // Keys and values are URL-encoded, so an '=' inside a key becomes %3D and the
                // first '=' is always the separator; only an empty key gives index 0, and that
                // pair is skipped.
                if (eqIndex > 0) {
                    // The encoded variant is used because the pieces are already URL-encoded and
                    // must not be encoded a second time.
                    httpUrlBuilder.addEncodedQueryParameter(param.substring(0, eqIndex), param.substring(eqIndex + 1));
                }
            }
            httpUrl = httpUrlBuilder.build();
        }
        requestBuilder.url(httpUrl);
        if (isPost) {
            // A null params object sends an empty form body. Otherwise RequestParams chooses a
            // raw, multipart or form body, and contentTypeOverride only affects the raw-bytes
            // case.
            requestBuilder.post(params == null ? new FormBody.Builder().build() : params.toRequestBody(contentTypeOverride));
        } else {
            requestBuilder.get();
        }
        Request request = requestBuilder.build();
        final Call call = client.newCall(request);
        // Nothing is enqueued when responseHandler is null; the returned handle holds an
        // unexecuted call, so its isRunning reports false.
        if (responseHandler == null) {
            return new RequestHandle(call);
        }
        // onStart is posted before the call is enqueued, so on the FIFO main queue it always runs
        // before the runnable that delivers the result.
        postToMain(new Runnable() {
            @Override
            public void run() {
                responseHandler.onStart();
            }
        });
        final RequestHandle handle = new RequestHandle(call);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call okCall, Response response) throws IOException {
                // The flag is set on the OkHttp thread before the result runnable is posted, so
                // isFinished can be true while onSuccess or onFailure has not run yet.
                handle.finished = true;
                final int statusCode = response.code();
                // Headers are read before the body so that the IOException branch can still report
                // them.
                final Header[] headers = parseHeaders(response);
                try (ResponseBody body = response.body()) {
                    // The whole body is read into memory on the worker thread and closed by
                    // try-with-resources, so the main-thread runnable only sees a byte array; a
                    // null body yields null bytes.
                    final byte[] responseBytes = body == null ? null : body.bytes();
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // isSuccessful means a 2xx code. Any other status, including an
                            // unfollowed redirect, goes to onFailure with the status, headers and
                            // body and a null error.
                            if (response.isSuccessful()) {
                                responseHandler.onSuccess(statusCode, headers, responseBytes);
                            } else {
                                responseHandler.onFailure(statusCode, headers, responseBytes, null);
                            }
                            responseHandler.onFinish();
                        }
                    });
                } catch (IOException exception) {
                    // A failure while reading the body is reported as status -1 with the headers
                    // already parsed and no body bytes.
                    final IOException finalException = exception;
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            responseHandler.onFailure(-1, headers, null, finalException);
                            responseHandler.onFinish();
                        }
                    });
                }
            }
            @Override
            public void onFailure(Call okCall, final IOException exception) {
                // This branch covers connection and I/O errors, including a call cancelled through
                // Call.cancel. It reports status -1 with null headers and null body.
                handle.finished = true;
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onFailure(-1, null, null, exception);
                        responseHandler.onFinish();
                    }
                });
            }
        });
        return handle;
    }

    /**
     * Copies the headers in order into a Header array of the same size; a repeated header name
     * stays as separate entries.
     */
    private static Header[] parseHeaders(Response response) {
        Headers responseHeaders = response.headers();
        Header[] headers = new Header[responseHeaders.size()];
        for (int i = 0; i < responseHeaders.size(); i++) {
            headers[i] = new Header(responseHeaders.name(i), responseHeaders.value(i));
        }
        return headers;
    }

    public void cancelAll(boolean mayInterruptIfRunning) {
        // Cancels every queued and running call on the current client's dispatcher, whatever its
        // tag.
        client.dispatcher().cancelAll();
    }

    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        // With a null context nothing is cancelled. Both the queued and the running lists are
        // checked, matching with equals against the request tag.
        if (context == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (context.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (context.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelRequestsByTag(String tag, boolean mayInterruptIfRunning) {
        for (Call call : client.dispatcher().queuedCalls()) {
            // A null tag cancels nothing; otherwise each queued or running call whose request tag
            // equals this string is cancelled.
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * get 无参数请求
     */
    public RequestHandle get(Context context, String url, ResponseHandler responseHandler) {
        return executeRequest(context, url, null, false, null, responseHandler);
    }

    /**
     * get 带参数的请求
     */
    public RequestHandle getWithParams(Context context, String url, RequestParams params, ResponseHandler responseHandler) {
        return executeRequest(context, url, params, false, null, responseHandler);
    }

    /**
     * get 无参数请求
     */
    public RequestHandle getUrl(String url, ResponseHandler responseHandler) {
        // Equivalent to executeRequest with a null context, so requests made this way are not
        // tagged for cancelRequests.
        return getUrlWithParams(url, null, responseHandler);
    }

    /**
     * get 带参数的请求
     */
    public RequestHandle getUrlWithParams(String url, RequestParams params, ResponseHandler responseHandler) {
        return executeRequest(null, url, params, false, null, responseHandler);
    }

    /**
     * post 无参数请求
     */
    public RequestHandle post(Context context, String url, ResponseHandler responseHandler) {
        return executeRequest(context, url, null, true, null, responseHandler);
    }

    /**
     * post 带参数的请求
     */
    public RequestHandle postWithParams(Context context, String url, RequestParams params, ResponseHandler responseHandler) {
        return executeRequest(context, url, params, true, null, responseHandler);
    }

    /**
     * post 带参数的请求
     */
    public RequestHandle postWithContentType(Context context, String url, RequestParams params, String contentType, ResponseHandler responseHandler) {
        // The contentType only replaces the media type when params sends its raw repeatable bytes;
        // form and multipart bodies ignore it.
        return executeRequest(context, url, params, true, contentType, responseHandler);
    }

    /**
     * post 无参数请求
     */
    public RequestHandle postUrl(String url, ResponseHandler responseHandler) {
        return executeRequest(null, url, null, true, null, responseHandler);
    }

    /**
     * post 带参数的请求
     */
    public RequestHandle postUrlWithParams(String url, RequestParams params, ResponseHandler responseHandler) {
        return executeRequest(null, url, params, true, null, responseHandler);
    }

    /**
     * post 带参数的请求
     */
    public RequestHandle postUrlWithContentType(String url, RequestParams params, String contentType, ResponseHandler responseHandler) {
        return executeRequest(null, url, params, true, contentType, responseHandler);
    }

    public void setRetryAndRedirect(boolean retry) {
        // The new client is built from the current one. The flag controls only HTTP and HTTPS
        // redirect following, and setting it to false makes 3xx responses reach onFailure.
        client = client.newBuilder()
                .followRedirects(retry)
                .followSslRedirects(retry)
                .build();
    }

    public void setTimeout(int value) {
        // Values below 1000 ms are raised to 1000. For example, setTimeout(300) sets 1000 ms for
        // the connect, read and write timeouts.
        value = Math.max(value, 1_000);
        OkHttpClient.Builder builder = OkHttpClientFactory.getClient().newBuilder();
        client = builder
                .connectTimeout(value, TimeUnit.MILLISECONDS)
                .readTimeout(value, TimeUnit.MILLISECONDS)
                .writeTimeout(value, TimeUnit.MILLISECONDS)
                .build();
    }

}
