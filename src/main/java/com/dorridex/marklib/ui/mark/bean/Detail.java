/*
 * Read-only bean filled by Gson; either int reads zero when its key is absent.
 */
package com.dorridex.marklib.ui.mark.bean;

/**
 * 题块详情（Gson 解析 "topicInfoDetail"）：锁定剩余秒数与任务编号
 */
public class Detail {
    private int lockTime;
    private int taskId;

    public int getLockTime() {
        return lockTime;
    }

    public int getTaskId() {
        return taskId;
    }
}
