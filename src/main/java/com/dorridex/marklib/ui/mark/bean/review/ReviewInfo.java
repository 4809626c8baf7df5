/*
 * Pairs a task id with a float total score, so a fractional total such as 7.5 is kept. Both values
 * are 0 until set.
 */
package com.dorridex.marklib.ui.mark.bean.review;

/**
 * 复交信息实体类
 */

public class ReviewInfo {
    private int taskId;
    private float totalScore;

    public int getTaskId() {
        return taskId;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }
}
