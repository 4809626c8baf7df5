/*
 * Holds one paper topic: a float standard score plus int sub index, topic index and topic number,
 * each with a getter and setter. Unset fields read as 0, so a real 0 cannot be told apart from a
 * missing value.
 */
package com.dorridex.marklib.ui.mark.bean;

public class PaperTopic {

    private float standardScore;
    private int subIndex;
    private int topicIndex;
    private int topicNo;

    public float getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(float standardScore) {
        this.standardScore = standardScore;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    public int getTopicNo() {
        return topicNo;
    }

    public void setTopicNo(int topicNo) {
        this.topicNo = topicNo;
    }
}
