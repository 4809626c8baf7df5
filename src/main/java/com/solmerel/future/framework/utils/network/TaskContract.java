/*
 * Declares the contract for network tasks: a cancellable task with prepare, start and onFinish,
 * plus a callback that receives TaskResult updates.
 */
package com.solmerel.future.framework.utils.network;

import com.solmerel.future.framework.utils.network.model.NetworkStatus;
import com.solmerel.future.framework.utils.network.model.NetworkStatusReason;

/**
 * 网络任务的约定：任务、可取消的任务、进度与结果回调
 */
public interface TaskContract {

    /**
     * Shared base, so anything holding only a CancellableTask can stop a full Task.
     */
    interface CancellableTask {
        void cancel();
    }

    interface Task extends CancellableTask {
        /**
         * 开始前的准备，返回 false 时不再下载
         */
        boolean prepare();

        void start();

        /**
         * Receives the final NetworkStatus together with a NetworkStatusReason describing it.
         */
        void onFinish(NetworkStatus status, NetworkStatusReason reason);
    }

    interface DownloadCallback {
        /**
         * 状态或进度变化时调用
         */
        void onUpdate(TaskResult result);
    }
}
