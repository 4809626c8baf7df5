/*
 * Carries one topic's standard score with its sub-topic number, topic number and sort key, all as
 * strings. No field is parsed or checked here, so a score must be converted by whoever reads it,
 * and unset fields stay null.
 */
package com.dorridex.marklib.ui.mark.bean;

public class StandardScores {
    private String standardScore;
    private String subTopicNum;
    private String topicNum;
    private String topicSort;

    public String getStandardScore() {
        return standardScore;
    }

    public String getSubTopicNum() {
        return subTopicNum;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public String getTopicSort() {
        return topicSort;
    }

    public void setStandardScore(String standardScore) {
        this.standardScore = standardScore;
    }

    public void setSubTopicNum(String subTopicNum) {
        this.subTopicNum = subTopicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public void setTopicSort(String topicSort) {
        this.topicSort = topicSort;
    }
}
