/*
 * Summarises one subject. It holds the average, full, max and min scores as floats, the counts of
 * students, of those counted and of those missing, and a rank kept as text.
 */
package com.solmerel.future.teacher.ui.model;

/**
 * 科目概览信息
 */
public class SubjectOverviewInfo {
    /**
     * Scores are floats, so a value such as 0.1 is stored approximately; widening it to double, as
     * 0.1f becoming 0.10000000149011612, shows the error.
     */
    private float avgScore;
    private float fullScore;
    private float maxScore;
    private float minScore;
    /**
     * missCnt, realCnt and studentCnt are set independently; nothing here checks that realCnt plus
     * missCnt equals studentCnt.
     */
    private int missCnt;
    /**
     * rank is a String, so sorting by it orders text, and "10" comes before "9".
     */
    private String rank;
    private int realCnt;
    private int studentCnt;
    private int subjectId;
    private String subjectName;

    public float getAvgScore() {
        return this.avgScore;
    }

    public float getFullScore() {
        return this.fullScore;
    }

    public float getMaxScore() {
        return this.maxScore;
    }

    public float getMinScore() {
        return this.minScore;
    }

    public int getMissCnt() {
        return this.missCnt;
    }

    public String getRank() {
        return this.rank;
    }

    public int getRealCnt() {
        return this.realCnt;
    }

    public int getStudentCnt() {
        return this.studentCnt;
    }

    public int getSubjectId() {
        return this.subjectId;
    }

    public String getSubjectName() {
        return this.subjectName;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public void setFullScore(float fullScore) {
        this.fullScore = fullScore;
    }

    public void setMaxScore(float maxScore) {
        this.maxScore = maxScore;
    }

    public void setMinScore(float minScore) {
        this.minScore = minScore;
    }

    public void setMissCnt(int missCnt) {
        this.missCnt = missCnt;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRealCnt(int realCnt) {
        this.realCnt = realCnt;
    }

    public void setStudentCnt(int studentCnt) {
        this.studentCnt = studentCnt;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
