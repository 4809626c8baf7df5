/*
 * Holds a response made of an error code, an error message and a list of per-topic progress rows,
 * each with an average score, an own average score, a topic index and a total progress. All
 * values, numeric ones included, are kept as strings, so any arithmetic needs parsing by the
 * caller. The class only stores and returns what it is given.
 */
package com.dorridex.marklib.ui.mark.bean;

import java.util.List;

public class ProgressBean {

    private String errorCode;
    private String errorInfo;
    private List<ResultBean> result;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One progress row. A null field means the value was never set, because nothing here supplies
     * defaults.
     */
    public static class ResultBean {

        private String avgScore;
        private String myAvgScore;
        private String topicIndex;
        private String totalProgress;

        public String getAvgScore() {
            return avgScore;
        }

        public String getMyAvgScore() {
            return myAvgScore;
        }

        public String getTopicIndex() {
            return topicIndex;
        }

        public String getTotalProgress() {
            return totalProgress;
        }

        public void setAvgScore(String avgScore) {
            this.avgScore = avgScore;
        }

        public void setMyAvgScore(String myAvgScore) {
            this.myAvgScore = myAvgScore;
        }

        public void setTopicIndex(String topicIndex) {
            this.topicIndex = topicIndex;
        }

        public void setTotalProgress(String totalProgress) {
            this.totalProgress = totalProgress;
        }
    }
}
