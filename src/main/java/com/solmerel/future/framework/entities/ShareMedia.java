package com.solmerel.future.framework.entities;

/**
 * Channels that a share can be sent to, one constant each.
 */
public enum ShareMedia {

    /**
     * 新浪
     */
    SINA,

    /**
     * 微信
     */
    WEIXIN,

    /**
     * 微信朋友圈
     */
    WEIXIN_CIRCLE,

    /**
     * QQ
     */
    QQ,
    /**
     * QQ空间
     */
    QZONE,
    SHIT,
    /**
     * 复制链接
     */
    COPY,
    /**
     * 发短信
     */
    SMS;

}
