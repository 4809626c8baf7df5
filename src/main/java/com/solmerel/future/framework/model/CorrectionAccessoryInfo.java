/*
 * A subjective-question part holding the reference answer, a pigaiInstanceId and the user's
 * answer, which may be text, a picture URL, or marked as done offline. Every answer setter creates
 * the shared answer model if it is absent. Until one of them runs, the text getter returns null
 * and the offline check returns false. Each picture setter replaces the picture list with a single
 * entry.
 */
package com.solmerel.future.framework.model;

import com.solmerel.future.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 主观题数据结构
 */
public class CorrectionAccessoryInfo extends AccessoryInfo {
    private static final long serialVersionUID = 5660134056692481147L;
    private String answer;
    private String pigaiInstanceId;

    private String userAnswerUrl;
    private boolean isOpenAnswer = true;

    /**
     * Exposes the class's serial version constant through a static getter.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getAnswer() {
        return answer;
    }

    public String getPigaiInstanceId() {
        return pigaiInstanceId;
    }

    /**
     * Returns null rather than an empty string when no answer model exists yet.
     */
    public String getTextUserAnswer() {
        return userAnswerModel != null ? userAnswerModel.getText() : null;
    }

    public String getUserAnswerUrl() {
        return userAnswerUrl;
    }

    /**
     * The offline state is stored as the string "1" or "0". Anything other than "1", or a missing
     * model, reads as false.
     */
    public boolean isOfflineAnswer() {
        if (userAnswerModel != null) {
            return "1".equals(userAnswerModel.getOffline());
        }
        return false;
    }

    public boolean isOpenAnswer() {
        return isOpenAnswer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setOfflineAnswer(boolean isAnswerOffline) {
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        // Writes "1" for true and "0" for false, which matches the check in isOfflineAnswer.
        userAnswerModel.setOffline(isAnswerOffline ? "1" : "0");
    }

    public void setOpenAnswer(boolean openAnswer) {
        Logger.debug("SubjectiveAccessoryInfo","setOpenAnswer isOpenAnswer = " + openAnswer);
        this.isOpenAnswer = openAnswer;
    }

    public void setPigaiInstanceId(String pigaiInstanceId) {
        this.pigaiInstanceId = pigaiInstanceId;
    }

    public void setTextUserAnswer(String answer) {
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        userAnswerModel.setText(answer);
    }

    /**
     * Keeps the URL in the local field and also as the only picture in the answer model; earlier
     * pictures are discarded on each call.
     */
    public void setUserAnswerUrl(String url) {
        userAnswerUrl = url;

        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        VacationHomeworkSavaOneAnswerModel.AnswerPic picInfo = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        picInfo.setUrl(url);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> picList = new ArrayList<VacationHomeworkSavaOneAnswerModel.AnswerPic>();
        picList.add(picInfo);
        userAnswerModel.setPicList(picList);
    }

    /**
     * The local field gets host plus path joined, but the model's picture stores only the path.
     * The two values differ whenever host is non-empty; for example, host "H" and path "/p.jpg"
     * give "H/p.jpg" locally and "/p.jpg" in the model.
     */
    public void setUserAnswerUrl(String host, String path) {
        userAnswerUrl = host + path;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        VacationHomeworkSavaOneAnswerModel.AnswerPic picInfo = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        picInfo.setUrl(path);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> picList = new ArrayList<VacationHomeworkSavaOneAnswerModel.AnswerPic>();
        picList.add(picInfo);
        userAnswerModel.setPicList(picList);
    }
}
