package com.loopj.android.http;

import okhttp3.Call;

/**
 * 异步请求理解。
 * 抽象引用请求。
 */
public class RequestHandle {
    private final Call call;
    private volatile boolean cancelled;
    /** Set by HttpRequestClient when the call's response or failure has arrived. */
    volatile boolean finished;

    public RequestHandle(Call call) {
        this.call = call;
    }
    public boolean cancel() {
        return cancelCall(true);
    }

    /**
     * Cancels or attempts to cancel the task by calling call.cancel().
     */
    public boolean cancelCall(boolean mayInterruptIfRunning) {
        // The flag is set even without a call, so isFinished reports true after any cancel.
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
        // Returns true whatever state the call was in.
        return true;
    }

    public boolean isRunning() {
        return call != null && call.isExecuted();
    }

    public boolean isFinished() {
        return cancelled || finished;
    }
}
