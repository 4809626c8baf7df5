/*
 * Holds one topic entry with two topic number strings, a topic num string, and counts of
 * remaining, teacher to-do and marked tasks. Counts default to 0 and strings to null. topicNo and
 * showTopicNo are independent fields, so setting one leaves the other unchanged. Nothing here
 * links the counts, so a relation such as marked plus remaining is not checked.
 */
package com.dorridex.marklib.ui.mark.bean.head;

public class HeadTopicList {

    private int markingSurplusCount;
    private String showTopicNo;
    private int teacherTodo;
    private int topicMarked;
    private String topicNo;
    private String topicNum;

    public int getMarkingSurplusCount() {
        return markingSurplusCount;
    }

    public String getShowTopicNo() {
        return showTopicNo;
    }

    public int getTeacherTodo() {
        return teacherTodo;
    }

    public int getTopicMarked() {
        return topicMarked;
    }

    public String getTopicNo() {
        return topicNo;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setMarkingSurplusCount(int markingSurplusCount) {
        this.markingSurplusCount = markingSurplusCount;
    }

    public void setShowTopicNo(String showTopicNo) {
        this.showTopicNo = showTopicNo;
    }

    public void setTeacherTodo(int teacherTodo) {
        this.teacherTodo = teacherTodo;
    }

    public void setTopicMarked(int topicMarked) {
        this.topicMarked = topicMarked;
    }

    public void setTopicNo(String topicNo) {
        this.topicNo = topicNo;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }
}
