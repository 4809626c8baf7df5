/*
 * Lists the reasons a network status can carry, from success and timeouts to user cancellation.
 */
package com.solmerel.future.framework.utils.network.model;

/**
 * 网络状态原因
 */
public enum NetworkStatusReason {
    NotChange, //无变化
    OK,
    Timeout, //超时
    IOError,
    URLError,
    ConnectionError, //建立连接失败
    NetError,
    LocalFileRangeError,
    ServerRangeError,
    UserExit, //用户取消
    AccountException
}
