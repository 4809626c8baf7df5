/*
 * Mutable holder for marking state: whether everything is completed, the current student and
 * topic, a task count, and lists of paper topics, teacher topics and topic names. It only stores
 * values. Getters hand back the stored lists themselves, so a change made through one is seen by
 * every user of this object.
 */
package com.dorridex.marklib.ui.mark.bean;

import java.util.List;

public class MarkInfo {

    /**
     * Reads false until set.
     */
    private boolean allCompleted;
    private String studentId;
    private TopicInfo topicInfo;
    /**
     * The topic number and count are strings here, while PaperTopic.topicNo is an int, so
     * comparing or counting across the two needs parsing first.
     */
    private String topicNo;
    private String topicNum;
    private int markingTaskCount;
    /**
     * All three lists are null until set, so readers must check before iterating.
     */
    private List<PaperTopic> paperTopic;
    private List<TeacherTopic> teacherTopic;
    private List<String> topicList;

    public boolean isAllCompleted() {
        return allCompleted;
    }

    public void setAllCompleted(boolean allCompleted) {
        this.allCompleted = allCompleted;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    public String getTopicNo() {
        return topicNo;
    }

    public void setTopicNo(String topicNo) {
        this.topicNo = topicNo;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public int getMarkingTaskCount() {
        return markingTaskCount;
    }

    public void setMarkingTaskCount(int markingTaskCount) {
        this.markingTaskCount = markingTaskCount;
    }

    public List<PaperTopic> getPaperTopic() {
        return paperTopic;
    }

    public void setPaperTopic(List<PaperTopic> paperTopic) {
        this.paperTopic = paperTopic;
    }

    public List<TeacherTopic> getTeacherTopic() {
        return teacherTopic;
    }

    public void setTeacherTopic(List<TeacherTopic> teacherTopic) {
        this.teacherTopic = teacherTopic;
    }

    public List<String> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<String> topicList) {
        this.topicList = topicList;
    }

}
