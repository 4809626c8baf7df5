/*
 * Describes one score band, stepName, with its min and max score, a count, a rate and a kind. It
 * also holds a breakdown list of RateVOSBean entries, each a named count and rate, and a list of
 * student names of unspecified element type.
 */
package com.solmerel.future.teacher.ui.model;

import java.util.List;

public class StepStatistcsInfo {
    private int cnt;
    private String kind;
    private double maxScore;
    private double minScore;
    private double rate;
    /**
     * rateVOS is null until set. The getter returns the stored list itself, so changes made
     * through it show here.
     */
    private List<RateVOSBean> rateVOS;
    private String stepName;
    /**
     * Declared List<?>, so elements can be read only as Object, and nothing but null can be added
     * through this type.
     */
    private List<?> studentNames;

    public int getCnt() {
        return this.cnt;
    }

    public String getKind() {
        return this.kind;
    }

    public double getMaxScore() {
        return this.maxScore;
    }

    public double getMinScore() {
        return this.minScore;
    }

    public double getRate() {
        return this.rate;
    }

    public List<RateVOSBean> getRateVOS() {
        return this.rateVOS;
    }

    public String getStepName() {
        return this.stepName;
    }

    public List<?> getStudentNames() {
        return this.studentNames;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public void setMinScore(double minScore) {
        this.minScore = minScore;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setRateVOS(List<RateVOSBean> rateVOS) {
        this.rateVOS = rateVOS;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public void setStudentNames(List<?> studentNames) {
        this.studentNames = studentNames;
    }

    /**
     * One entry of the breakdown. cnt and rate are stored side by side, with no check that rate
     * matches cnt over any total.
     */
    public static class RateVOSBean {
        private int cnt;
        private String name;
        private double rate;

        public int getCnt() {
            return this.cnt;
        }

        public String getName() {
            return this.name;
        }

        public double getRate() {
            return this.rate;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }
}
