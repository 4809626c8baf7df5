/*
 * A single-choice part that keeps the chosen and the correct option index, with -1 meaning none.
 * It copies the chosen option's id into the shared answer model's text.
 */
package com.solmerel.future.framework.model;

import com.solmerel.future.framework.utils.logger.Logger;

import java.util.ArrayList;

/**
 * 单选题数据结构
 */
public class ChoiceAccessoryInfo extends AccessoryInfo {
    private static final long serialVersionUID = -8922570226873722907L;
    private int userAnswerIndex = -1;
    private int answerIndex = -1;
    private ArrayList<OptionInfo> options;
    private boolean isOpenAnswer = true;

    public int getAnswerIndex() {
        return answerIndex;
    }

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    public boolean isOpenAnswer() {
        return isOpenAnswer;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public void setOpenAnswer(boolean openAnswer) {
        Logger.debug("ChoiceAccessoryInfo","setOpenAnswer isOpenAnswer = " + openAnswer);
        this.isOpenAnswer = openAnswer;
    }

    public void setOptions(ArrayList<OptionInfo> options) {
        this.options = options;
    }

    /**
     * Creates the answer model on first use. Index -1 clears the text to "". A valid index stores
     * that option's id; for example, index 2 with four options stores options.get(2).getId(). An
     * index past the end, or a null options list, leaves the earlier text in place, so options
     * should be set before the answer.
     */
    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        if (userAnswerIndex == -1) {
            userAnswerModel.setText("");
        } else if (options != null && options.size() > userAnswerIndex) {
            userAnswerModel.setText(options.get(userAnswerIndex).getId());
        }
    }
}
