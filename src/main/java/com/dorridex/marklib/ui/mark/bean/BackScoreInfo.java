/*
 * Single mutable string field; the score is not parsed to a number here.
 */
package com.dorridex.marklib.ui.mark.bean;

/**
 * 回评时返回的一项得分
 */
public class BackScoreInfo {
    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
