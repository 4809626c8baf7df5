/*
 * Pairs a Detail with a count of marking tasks. The count is 0 and the detail is null until set.
 */
package com.dorridex.marklib.ui.mark.bean;

public class TopicInfo {
    private Detail detail;
    private int markingTaskCount;

    public Detail getDetail() {
        return detail;
    }

    public int getMarkingTaskCount() {
        return markingTaskCount;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setMarkingTaskCount(int markingTaskCount) {
        this.markingTaskCount = markingTaskCount;
    }
}
