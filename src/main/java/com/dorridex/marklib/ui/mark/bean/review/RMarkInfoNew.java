/*
 * Holds one page of topic block marking records, together with overall counts of exception, marked
 * and total tasks, the current page and a total count. Each record gives a task id, a rank and a
 * float total score. The class only stores these values, and paging and ranking are decided by
 * whoever fills it.
 */
package com.dorridex.marklib.ui.mark.bean.review;

import java.util.List;

public class RMarkInfoNew {

    private int allExceptionCnt;
    private int allMarkedCnt;
    private int allTaskCnt;
    private int nowPage;
    private int totalCount;
    private List<TopicBlockMarkingRecordListBean> topicBlockMarkingRecordList;

    public int getAllExceptionCnt() {
        return allExceptionCnt;
    }

    public int getAllMarkedCnt() {
        return allMarkedCnt;
    }

    public int getAllTaskCnt() {
        return allTaskCnt;
    }

    public int getNowPage() {
        return nowPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<TopicBlockMarkingRecordListBean> getTopicBlockMarkingRecordList() {
        return topicBlockMarkingRecordList;
    }

    public void setAllExceptionCnt(int allExceptionCnt) {
        this.allExceptionCnt = allExceptionCnt;
    }

    public void setAllMarkedCnt(int allMarkedCnt) {
        this.allMarkedCnt = allMarkedCnt;
    }

    public void setAllTaskCnt(int allTaskCnt) {
        this.allTaskCnt = allTaskCnt;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTopicBlockMarkingRecordList(List<TopicBlockMarkingRecordListBean> topicBlockMarkingRecordList) {
        this.topicBlockMarkingRecordList = topicBlockMarkingRecordList;
    }

    /**
     * One record per task. The float score keeps fractional marks such as 7.5.
     */
    public static class TopicBlockMarkingRecordListBean {

        private int rank;
        private int taskId;
        private float totalScore;

        public int getRank() {
            return rank;
        }

        public int getTaskId() {
            return taskId;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        /**
         * This overload widens its int argument to float, so setTotalScore(7) and
         * setTotalScore(7f) store the same value. An int argument selects this overload over the
         * float one.
         */
        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }
    }
}
