/*
 * Holds one answerable part of a question: its topic id, positions, scores, class correct rate and
 * the user's answer model. The single-choice, multiple-choice and subjective part classes extend
 * it. It also keeps a list of practice time spans. addStartTime appends a new span, addEndTime
 * closes the last one, and the two remove methods undo those steps. Both score getters round the
 * stored value on every read. It is Serializable so whole instances can be passed or stored.
 */
package com.solmerel.future.framework.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通用题库数据结构
 */
public class AccessoryInfo implements Serializable {
    private static final long serialVersionUID = -2376551625650733214L;
    private String desc;
    private String topicId;//题目ID
    private boolean ishasScore = false;//是否有成绩
    /**
     * Starts as true until a caller sets it otherwise.
     */
    private boolean isSubmitDone = true;
    private boolean isMultiTopic;
    private double mScore = 0d;//成绩
    private double mMarkScore = 0d;//阅卷得分
    private double mClazzCorrectRatio = 0d;//班级正确率
    private int topicIndex;
    private int accessoryIndex;
    private int optionsSize;
    /**
     * Starts as an empty string, not null, and subclasses can read it directly.
     */
    protected String resultType = "";
    /**
     * Spans are appended in order, and the add and remove time methods only ever touch the last
     * element.
     */
    private List<UserTopicPracticeTimeInfo> timeList = new ArrayList<UserTopicPracticeTimeInfo>();

    //视频解析相关
    private boolean ishasVideoParse = false;

    //答案
    protected VacationHomeworkSavaOneAnswerModel userAnswerModel;

    /**
     * Sets the end time on the most recent span. With an empty or null list it does nothing, so an
     * end with no matching start is dropped.
     */
    public void addEndTime(long time) {
        if (timeList == null || timeList.size() == 0) {
            return;
        }
        UserTopicPracticeTimeInfo info = timeList.get(timeList.size() - 1);
        info.setEndTime(time);
    }

    /**
     * A null list ignores the call. Otherwise each call appends a fresh span, so two starts in a
     * row leave the first span without an end.
     */
    public void addStartTime(long time) {
        if (timeList == null) {
            return;
        }
        UserTopicPracticeTimeInfo info = new UserTopicPracticeTimeInfo();
        info.setStartTime(time);
        timeList.add(info);
    }

    public int getAccessoryIndex() {
        return accessoryIndex;
    }

    public double getClazzCorrectRatio() {
        return mClazzCorrectRatio;
    }

    public String getDesc() {
        return desc;
    }

    public boolean getIsMulitTopic() {
        return isMultiTopic;
    }

    public double getMarkScore() {
        // Locale.US symbols keep the decimal separator a dot that Double.parseDouble can read. For
        // example, 7.26 formats to "7.3" and returns 7.3, and 0 short-circuits to 0.
        NumberFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return (0d != mMarkScore) ? Double.parseDouble(df.format(mMarkScore)) : 0d;
    }

    public int getOptionsSize() {
        return optionsSize;
    }

    public String getResultType() {
        return resultType;
    }

    public double getScore() {
        // The same as getMarkScore but with two decimals: 3.14159 formats to "3.14" and returns
        // 3.14.
        NumberFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return (0d != mScore) ? Double.parseDouble(df.format(mScore)) : 0d;
    }

    public List<UserTopicPracticeTimeInfo> getTimeList() {
        return timeList;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
        return userAnswerModel;
    }

    public boolean hasVideoParse() {
        return ishasVideoParse;
    }

    public boolean isHasScore() {
        return ishasScore;
    }

    public boolean isSubmitDone() {
        return isSubmitDone;
    }

    /**
     * Resets the last span's end to 0 instead of removing the span, which leaves that span open
     * again.
     */
    public void removeEndTime() {
        if (timeList == null || timeList.size() == 0) {
            return;
        }
        UserTopicPracticeTimeInfo info = timeList.get(timeList.size() - 1);
        info.setEndTime(0L);
    }

    /**
     * Drops the last span entirely, together with any end time it already had.
     */
    public void removeStartTime() {
        if (timeList == null || timeList.size() == 0) {
            return;
        }
        timeList.remove(timeList.size() - 1);
    }

    public void setAccessoryIndex(int accessoryIndex) {
        this.accessoryIndex = accessoryIndex;
    }

    public void setClazzCorrectRatio(double clazzCorrectRatio) {
        this.mClazzCorrectRatio = clazzCorrectRatio;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHasVideoParse(boolean ishasVideoParse) {
        this.ishasVideoParse = ishasVideoParse;
    }

    public void setIsMultiTopic(boolean isMulitTopic) {
        this.isMultiTopic = isMulitTopic;
    }

    /**
     * Setting the mark score also raises ishasScore; setScore does not touch that flag.
     */
    public void setMarkScore(double score) {
        mMarkScore = score;
        ishasScore = true;
    }

    public void setOptionsSize(int size) {
        optionsSize = size;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setScore(double score) {
        mScore = score;
    }

    public void setSubmitDone(boolean isSubmitDone) {
        this.isSubmitDone = isSubmitDone;
    }

    /**
     * Replaces the list outright; passing null turns every add and remove time method into a
     * no-op.
     */
    public void setTimeList(List<UserTopicPracticeTimeInfo> timeList) {
        this.timeList = timeList;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel answerModel) {
        this.userAnswerModel = answerModel;
    }
}
