/*
 * Runs HTTP requests through the NetworkManager and sends each result to a Callback2. doRequest
 * builds a ResponseHandler whose hashCode keys the request in activeRequests, so a response can
 * find its request. A failure with code 100021 triggers a silent auto-login and then resends the
 * request. Context-bound handlers are also listed per context in pendingHandlers, and
 * cancelRequests clears that list, which suppresses the failure toast. The loading dialog is shown
 * only when an Activity was given and showDialog is true.
 */
package com.solmerel.future.teacher.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.solmerel.future.framework.network.CancelReason;
import com.solmerel.future.framework.network.Callbacks;
import com.solmerel.future.framework.ui.widget.CustomToast;
import com.solmerel.future.framework.ui.widget.LoadingDialog;
import app.engine.AppEngine;
import com.solmerel.future.teacher.manager.NetworkManager;
import com.solmerel.future.teacher.ui.login.LoginActivity;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 基本请求对象，对使用者的请求进行包装，请求使用get或post
 *
 */
public abstract class BaseRequest {

    /**
     * Holds the url, params and method so the request can be resent after re-login. Its own
     * hashCode is the key into activeRequests.
     */
    private static class ResponseHandler implements Callbacks.SuccessCallback {
        private Context context;
        private String url;
        private RequestParams params;
        private byte method;
        private BaseRequest request;

        ResponseHandler(BaseRequest request, Context context, String url, RequestParams params, byte method) {
            this.context = context;
            this.url = url;
            this.params = params;
            this.method = method;
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // The key is computed before the async auto-login, so both inner callbacks look up the
            // original request.
            final int key = hashCode();
            // 登陆过期时自动重新登陆，成功后重发请求
            if (errorCode == 100021) {
                ApiService.autoLogin(context, new BaseRequest.Callback2() {
                    @Override
                    public void onSuccess2(BaseRequest request, String data) {
                        // Re-login worked, so the same request runs again with the saved url,
                        // params and method. That run registers a new handler under a new key. If
                        // the request was already removed, nothing is resent.
                        BaseRequest pendingRequest = activeRequests.get(key);
                        if (pendingRequest != null){
                            pendingRequest.doRequest(url,params,method);
                        }
                    }

                    @Override
                    public void onFailure(BaseRequest request, int errorCode, String errorMessage) {
                        // Re-login failed: the request gets the original failure codes from
                        // auto-login. Then a toast is shown and the login screen opens, even if no
                        // request was pending.
                        BaseRequest pendingRequest = activeRequests.get(key);
                        if (pendingRequest != null) {
                            pendingRequest.handleFailure(errorCode, errorMessage, ResponseHandler.this);
                            activeRequests.remove(key);
                        }
                        Toast.makeText(context,"登陆过期，请重新登陆",Toast.LENGTH_SHORT).show();
                        LoginActivity.start(context);
                    }
                });
            } else {
                BaseRequest pendingRequest = activeRequests.get(key);
                if (pendingRequest != null) {
                    pendingRequest.handleFailure(errorCode,errorMessage,this );
                    activeRequests.remove(key);
                }
            }

        }

        @Override
        public void onSuccess(Object data) {
            // Each request is delivered once and then dropped from the map. A missing entry, as
            // after clearAll, makes the response a no-op.
            int key = hashCode();
            BaseRequest request = activeRequests.get(key);
            if (request != null) {
                request.handleSuccess(data, this);
                activeRequests.remove(key);
            }
        }
    }

    public static interface Callback2 {

        void onSuccess2(BaseRequest request, String result);

        void onFailure(BaseRequest request, int errorCode, String errorMessage);
    }

    private static final String loadingMessage = "正在加载数据...";
    private static final String loadFailedMessage = "数据加载失败，请稍后重试!";

    /**
     * Maps a context's hashCode to the handlers of its context-bound requests. handleFailure
     * checks this before toasting, so clearing a context's list silences later failures.
     */
    private static final Map<Integer, List<ResponseHandler>> pendingHandlers = Collections
            .synchronizedMap(new HashMap<Integer, List<ResponseHandler>>());
    /**
     * Maps handler hashCode to its request. Entries exist only for requests that had a callback or
     * a visible dialog.
     */
    private static final Map<Integer, BaseRequest> activeRequests = Collections
            .synchronizedMap(new HashMap<Integer, BaseRequest>());

    private int requestCode = -1;
    private Object tag = null;

    private static void addHandler(Context context, ResponseHandler handler) {
        if (context == null || handler == null) {
            return;
        }
        // The map lookup happens outside the lock. The lock only guards creating and putting a new
        // list for this context.
        int key = context.hashCode();
        List<ResponseHandler> handlers = pendingHandlers.get(key);
        synchronized (pendingHandlers) {
            if (handlers == null) {
                handlers = Collections.synchronizedList(new LinkedList<ResponseHandler>());
                pendingHandlers.put(key, handlers);
            }
        }
        handlers.add(handler);
    }

    /**
     * Drops this context's handler list, so pending failures no longer toast. It also asks the
     * network manager to cancel the context's requests, giving the user as the reason.
     */
    public static void cancelRequests(Context context) {
        if (context != null) {
            int key = context.hashCode();
            List<ResponseHandler> handlers = pendingHandlers.get(key);
            if (handlers != null) {
                handlers.clear();
            }
            pendingHandlers.remove(key);

            AppEngine.getInstance().getNetworkManager().cancelForContextWithFlag(context, true, CancelReason.CANCEL_REASON_USER);
        }
    }

    private static boolean containsHandler(Context context, ResponseHandler handler) {
        if (context == null || handler == null) {
            return false;
        }
        int key = context.hashCode();
        List<ResponseHandler> handlers = pendingHandlers.get(key);
        return handlers != null && handlers.contains(handler);
    }

    public static void clearAll() {
        pendingHandlers.clear();
        activeRequests.clear();
    }

    private static void removeHandler(Context context, ResponseHandler handler) {
        if (context == null || handler == null) {
            return;
        }

        int key = context.hashCode();
        List<ResponseHandler> handlers = pendingHandlers.get(key);
        if (handlers != null) {
            handlers.remove(handler);
            // Empty lists are removed so pendingHandlers holds no stale context keys.
            if (handlers.isEmpty()) {
                pendingHandlers.remove(key);
            }
        }
    }

    private CharSequence loadingText = "正在加载数据...";
    private boolean showDialog = true;
    private boolean keepDialogOpen = false;
    private boolean showToast = true;
    private boolean contextBound = false;
    private Context context;
    protected Activity activity = null;
    private Callback2 callback = null;
    static RequestHandle httpClient;

    public int getRequestCode() {
        return requestCode;
    }

    public Object getTag() {
        return tag;
    }

    protected abstract String getUrl();

    /**
     * The dialog closes before the callback runs unless keepDialogOpen is set. An empty message
     * becomes the default load-failed text. Bound requests toast only if their handler is still
     * registered; unbound ones toast only when an Activity exists.
     */
    private void handleFailure(int errorCode, String errorMessage, ResponseHandler handler) {
        if (!keepDialogOpen) {
            dismissLoading();
        }

        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = loadFailedMessage;
        }
        if (this.callback != null) {
            this.callback.onFailure(this, errorCode, errorMessage);
        }

        if (contextBound) {
            boolean contains = containsHandler(context, handler);
            if (showToast && contains) {
                CustomToast.show2(context, errorMessage, CustomToast.DURATION_SHORT);
            }
        } else {
            if (showToast && activity != null) {
                CustomToast.show2(activity, errorMessage, CustomToast.DURATION_SHORT);
            }
        }
        removeHandler(context, handler);
    }

    /**
     * The response is cast to String, so the network layer must deliver text. The dialog closes
     * after the callback, the reverse of the failure order.
     */
    private void handleSuccess(Object data, ResponseHandler handler) {
        if (callback != null) {
            this.callback.onSuccess2(this, (String) data);
        }

        if (!keepDialogOpen) {
            dismissLoading();
        }

        removeHandler(context, handler);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isDialogShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private LoadingDialog loadingDialog = null;

    /**
     * A handler is created only if there is a callback or a dialog is showing. Otherwise null is
     * passed on, addHandler ignores it, and the response is dropped. The handler is registered in
     * activeRequests before the call is issued.
     */
    protected void doRequest(String url, RequestParams params, byte method) {
        showLoadingDialog();
        int key = -1;
        ResponseHandler handler = null;
        if (callback != null || (showDialog && loadingDialog != null && loadingDialog.isDialogShowing())) {
            handler = new ResponseHandler(this, context, url, params, method);
            key = handler.hashCode();
            activeRequests.put(key, this);
        }
        NetworkManager manager = (NetworkManager) AppEngine.getInstance()
                .getManager((byte) 1);
        // Method 0 goes to the manager's get calls and method 1 to its post calls. Any other value
        // sends nothing.
        switch (method) {
            case 0:
                if (context != null && contextBound) {
                    addHandler(context, handler);
                    httpClient = manager.getRequestWithContext(this.context, url, params, handler);
                } else {
                    httpClient = manager.getRequest(url, params, handler);
                }
                break;
            case 1:
                if (context != null && contextBound) {
                    addHandler(context, handler);
                    httpClient = manager.postRequestWithContext(this.context, url, params, handler);
                } else {
                    httpClient = manager.postRequest(url, params, handler);
                }
                break;
            default:
                break;
        }
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void bindContext(boolean contextBound, Context context) {
        this.contextBound = contextBound;
        this.context = context;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The dialog is created lazily on first use and reused. It can be cancelled only for
     * context-bound requests.
     */
    public void showLoadingDialog() {
        if (activity != null && showDialog && loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }

        if (activity != null && showDialog && !loadingDialog.isDialogShowing()) {
            if (contextBound) {
                loadingDialog.showCancelable((String) loadingText, contextBound);
            } else {
                loadingDialog.showNonCancelable((String) loadingText);
            }
        }
    }

    /**
     * The default is method 1, which goes through the manager's post calls.
     */
    public void execute(RequestParams params) {
        executeWithType(params, (byte) 1);
    }

    public void executeWithType(RequestParams params, byte method) {
        doRequest(getUrl(), params, method);
    }

    /**
     * Without an Activity, no loading dialog is shown, and unbound requests show no failure toast.
     */
    public BaseRequest() {

    }

    public BaseRequest(Activity activity) {
        this.activity = activity;
    }

}
