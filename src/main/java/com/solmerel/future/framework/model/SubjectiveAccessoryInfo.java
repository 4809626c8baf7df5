/*
 * Answer state for a subjective item: the key text, plus a user answer made of text, pictures and
 * an offline flag. The user answer lives in the inherited userAnswerModel, which each setter
 * creates on first use. While that model is absent, the readers return null or false.
 */
package com.solmerel.future.framework.model;

import com.solmerel.future.framework.model.VacationHomeworkSavaOneAnswerModel.AnswerPic;
import com.solmerel.future.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SubjectiveAccessoryInfo extends AccessoryInfo {

	private static final long serialVersionUID = 5660134056692481147L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isOpenAnswer() {
		return isOpenAnswer;
	}

	/**
	 * Stays true until setOpenAnswer changes it.
	 */
	private boolean isOpenAnswer=true;

	public boolean isOfflineAnswer() {
		if (userAnswerModel != null) {
			// setOfflineAnswer stores "1" or "0", and any other value reads as false.
			return "1".equals(userAnswerModel.getOffline());
		}

		return false;
	}

	private String userAnswerUrl;

	/**
	 * Reads the first picture in the model, not the userAnswerUrl field. After two
	 * setUserAnswerUrl calls this still returns the first URL, while getLastPic returns the
	 * second.
	 */
	public String getUserAnswerUrl() {
		if (userAnswerModel != null && userAnswerModel.getPicList() != null && userAnswerModel.getPicList().size() > 0) {
			return userAnswerModel.getPicList().get(0).getUrl();
		}

		return null;
	}

	public List<AnswerPic> getUserAnswerPicList() {
		if (userAnswerModel != null) {
			return userAnswerModel.getPicList();
		}

		return null;
	}

	public String getLastPic() {
		if (userAnswerModel != null && userAnswerModel.getPicList() != null && userAnswerModel.getPicList().size() > 0) {
			return getUserAnswerModel().getPicList().get(getUserAnswerModel().getPicList().size() - 1).getUrl();
		}

		return null;
	}

	/**
	 * Appends a picture rather than replacing the answer. An existing list in the model is changed
	 * in place.
	 */
	public void setUserAnswerUrl(String userAnswerUrl) {
		this.userAnswerUrl = userAnswerUrl;
		if (userAnswerModel == null) {
			userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
		}
		AnswerPic answerPic = new AnswerPic();
		answerPic.setUrl(userAnswerUrl);
		List<AnswerPic> picList = userAnswerModel.getPicList();
		if (picList == null) {
			picList = new ArrayList<>();
		}
		picList.add(answerPic);
		userAnswerModel.setPicList(picList);
	}

	/**
	 * Works like the one-argument form with the two parts joined as they are, so "a/" and "b.jpg"
	 * give "a/b.jpg".
	 */
	public void setUserAnswerUrl(String urlHeader, String urlEndOfHeader) {
		this.userAnswerUrl = urlHeader + urlEndOfHeader;
		if (userAnswerModel == null) {
			userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
		}
		AnswerPic answerPic = new AnswerPic();
		answerPic.setUrl(urlHeader + urlEndOfHeader);
		List<AnswerPic> picList = userAnswerModel.getPicList();
		if (picList == null) {
			picList = new ArrayList<>();
		}
		picList.add(answerPic);
		userAnswerModel.setPicList(picList);
	}

	private String answer;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setOpenAnswer(boolean isOpenAnswer) {
		Logger.debug("SubjectiveAccessoryInfo","setOpenAnswer isOpenAnswer = "+isOpenAnswer);
		this.isOpenAnswer = isOpenAnswer;
	}

	public void setOfflineAnswer(boolean isOffline) {
		if (userAnswerModel == null) {
			userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
		}
		userAnswerModel.setOffline(isOffline ? "1" : "0");
	}

	public String getTextUserAnswer() {
		if (userAnswerModel != null) {
			return userAnswerModel.getText();
		}

		return null;
	}

	public void setTextUserAnswer(String userAnswer) {
		if (userAnswerModel == null) {
			userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
		}
		userAnswerModel.setText(userAnswer);
	}

}
