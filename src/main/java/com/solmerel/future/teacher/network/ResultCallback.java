/*
 * Receives a successful, already converted result on the main thread.
 */
package com.solmerel.future.teacher.network;

public interface ResultCallback<T> {
    void onSuccess(T value);
}
