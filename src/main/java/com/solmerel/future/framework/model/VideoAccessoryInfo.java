/*
 * Accessory for a video item whose only user answer is text, kept in the inherited
 * userAnswerModel.
 */
package com.solmerel.future.framework.model;

public class VideoAccessoryInfo extends AccessoryInfo {
	
	private String userAnswerUrl;
	
	public String getUserAnswerUrl() {
		return userAnswerUrl;
	}

	/**
	 * Always reports no open answer.
	 */
	public boolean isOpenAnswer() {
		return false;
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
