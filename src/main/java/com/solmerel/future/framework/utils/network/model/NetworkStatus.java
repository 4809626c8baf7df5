package com.solmerel.future.framework.utils.network.model;

/**
 * 网络状态
 */
public enum NetworkStatus {
    /**
     * Reordering these constants changes their ordinal values, so add new states at the end.
     */
    NotChange, //无变化
    Create,
    Init, //初始化
    Cancel, //取消
    Process,
    Success, //成功
    Fail //错误
}
