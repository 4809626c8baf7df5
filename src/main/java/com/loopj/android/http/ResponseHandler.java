/*
 * Base callback whose methods are all empty, so subclasses override only the ones they need.
 */
package com.loopj.android.http;

/**
 * ResponseHandler
 * HTTP请求回调
 */
public abstract class ResponseHandler {

    public void onStart() {
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    public void onFinish() {
    }
}
