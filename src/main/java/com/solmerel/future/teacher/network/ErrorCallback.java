/*
 * Receives an ApiError on the main thread when a request fails.
 */
package com.solmerel.future.teacher.network;

public interface ErrorCallback {
    void onError(ApiError error);
}
