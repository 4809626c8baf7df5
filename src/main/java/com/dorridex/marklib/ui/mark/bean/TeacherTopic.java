/*
 * Holds one teacher's marking totals for a group of topics: the marked count, the count still to
 * mark and the task count, with topic numbers and sorts as strings. Counts start at 0 and strings
 * at null, except topicNumStr.
 */
package com.dorridex.marklib.ui.mark.bean;

public class TeacherTopic {
    private int markedCount;
    private int markingSurplusCount;
    private int taskCount;
    private String topicNoStr;
    /**
     * Starts as an empty string rather than null, so getTopicNumStr returns non-null until null is
     * set explicitly.
     */
    private String topicNumStr = "";
    private String topicSorts;

    public int getMarkedCount() {
        return markedCount;
    }

    public int getMarkingSurplusCount() {
        return markingSurplusCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public String getTopicNoStr() {
        return topicNoStr;
    }

    public String getTopicNumStr() {
        return topicNumStr;
    }

    public String getTopicSorts() {
        return topicSorts;
    }

    public void setMarkedCount(int markedCount) {
        this.markedCount = markedCount;
    }

    public void setMarkingSurplusCount(int markingSurplusCount) {
        this.markingSurplusCount = markingSurplusCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public void setTopicNoStr(String topicNoStr) {
        this.topicNoStr = topicNoStr;
    }

    public void setTopicNumStr(String topicNumStr) {
        this.topicNumStr = topicNumStr;
    }

    public void setTopicSorts(String topicSorts) {
        this.topicSorts = topicSorts;
    }
}
