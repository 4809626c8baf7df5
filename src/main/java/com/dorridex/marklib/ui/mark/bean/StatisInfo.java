/*
 * Holds marking statistics for one set of topics. The index and number lists are strings, and the
 * locked, self-marked, marked-by-others, maximum-to-mark and total task counts are ints. A task
 * dispatch string completes the bean. MarkInfoLoader.parseStatisInfoList fills seven of these
 * fields from the statisInfoList array of a mark-info response.
 */
package com.dorridex.marklib.ui.mark.bean;

public class StatisInfo {

    private String indexList;
    private int lockedCnt;
    private int markedByOthers;
    private int markedCnt;
    private int maxToMarkCnt;
    private String noList;
    private int totalCnt;
    /**
     * This is not one of the keys parseStatisInfoList reads, so on that path it stays null.
     */
    private String taskDispatch;

    public String getIndexList() {
        return indexList;
    }

    public int getLockedCnt() {
        return lockedCnt;
    }

    public int getMarkedByOthers() {
        return markedByOthers;
    }

    public int getMarkedCnt() {
        return markedCnt;
    }

    public int getMaxToMarkCnt() {
        return maxToMarkCnt;
    }

    public String getNoList() {
        return noList;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setIndexList(String indexList) {
        this.indexList = indexList;
    }

    public void setLockedCnt(int lockedCnt) {
        this.lockedCnt = lockedCnt;
    }

    public void setMarkedByOthers(int markedByOthers) {
        this.markedByOthers = markedByOthers;
    }

    public void setMarkedCnt(int markedCnt) {
        this.markedCnt = markedCnt;
    }

    public void setMaxToMarkCnt(int maxToMarkCnt) {
        this.maxToMarkCnt = maxToMarkCnt;
    }

    public void setNoList(String noList) {
        this.noList = noList;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }
    public String getTaskDispatch() {
        return taskDispatch;
    }

    public void setTaskDispatch(String taskDispatch) {
        this.taskDispatch = taskDispatch;
    }
}
