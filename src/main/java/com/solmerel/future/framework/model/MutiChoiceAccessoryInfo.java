/*
 * A multiple-choice part that keeps lists of chosen and correct option indexes. It turns the
 * chosen indexes into one string of option ids in the shared answer model.
 */
package com.solmerel.future.framework.model;

import com.solmerel.future.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 多选题数据结构
 */
public class MutiChoiceAccessoryInfo extends AccessoryInfo {
    private static final long serialVersionUID = 2527749699199736787L;
    /**
     * Both index lists start empty rather than null.
     */
    private List<Integer> userAnswerIndexArray = new ArrayList<Integer>();
    private List<Integer> answerIndexArray = new ArrayList<Integer>();
    private ArrayList<OptionInfo> options;
    private boolean isOpenAnswer = true;

    public List<Integer> getAnswerIndexArray() {
        return answerIndexArray;
    }

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    public List<Integer> getUserAnswerIndexArray() {
        return userAnswerIndexArray;
    }

    public boolean isOpenAnswer() {
        return isOpenAnswer;
    }

    public void setAnswerIndexArray(List<Integer> answerIndexArray) {
        this.answerIndexArray = answerIndexArray;
    }

    public void setOpenAnswer(boolean openAnswer) {
        Logger.debug("SubjectiveAccessoryInfo","setOpenAnswer isOpenAnswer = " + openAnswer);
        this.isOpenAnswer = openAnswer;
    }

    public void setOptions(ArrayList<OptionInfo> options) {
        this.options = options;
    }

    /**
     * Stores the caller's own list and sorts it in place, so the caller also sees its list
     * reordered. The sorted indexes are then mapped to option ids joined with no separator; for
     * example, indexes [2, 0] become the id of option 0 followed by the id of option 2. If options
     * is null or empty, the text keeps its earlier value, so options should be set first.
     */
    public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray) {
        this.userAnswerIndexArray = userAnswerIndexArray;
        // Sorting makes the stored id string independent of the order in which options were
        // picked.
        Collections.sort(userAnswerIndexArray);
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        if (options != null && options.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i : userAnswerIndexArray) {
                sb.append(options.get(i).getId());
            }
            userAnswerModel.setText(sb.toString());
        }
    }
}
