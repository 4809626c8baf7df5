/*
 * Holds the preferred scores and step length that PanelListAdapter.updateItems takes as likeScore
 * and stepLength; the step defaults to 1 and likeScore to null.
 */
package com.dorridex.marklib.ui.set.bean;

import java.util.ArrayList;

/**
 * 面板列表设置信息类
 */
public class PanelListSetInfo {

    private ArrayList<String> likeScore;//选中的分值

    private float stepLength = 1f;//步长

    public ArrayList<String> getLikeScore() {
        return likeScore;
    }

    public float getStepLength() {
        return stepLength;
    }

    public void setLikeScore(ArrayList<String> likeScore) {
        this.likeScore = likeScore;
    }

    public void setStepLength(float stepLength) {
        this.stepLength = stepLength;
    }
}
