/*
 * Holds the questions for one knowledge point at a central level and at the levels one above and
 * one below it, and maps an absolute level number to the matching list.
 */
package com.solmerel.future.framework.model;

import java.util.List;

public class LevelQuestionGroup {
	
	private int level;
	private String knowledgeCode; //知识点编码
	private List<QuestionInfo> currentQuestions;
	private List<QuestionInfo> nextQuestions;
	private List<QuestionInfo> prevQuestions;
	
	public int getLevel() {
		return level;
	}
	public List<QuestionInfo> getCurrentQuestions() {
		return currentQuestions;
	}
	public List<QuestionInfo> getNextQuestions() {
		return nextQuestions;
	}
	public String getKnowledgeCode() {
		return knowledgeCode;
	}
	public List<QuestionInfo> getPrevQuestions() {
		return prevQuestions;
	}
	
	/**
	 * Levels are absolute and compared with the stored level. With level 3, asking for 3, 4 or 2
	 * returns the current, next or previous list, and asking for 5 or 1 returns null. A matching
	 * list is also null if its setter was never called.
	 */
	public List<QuestionInfo> getQuestionsByLevel(int level) {
		if (level == this.level) {
			return currentQuestions;
		} else if (level == (this.level + 1)) {
			return nextQuestions;
		} else if (level == (this.level - 1)) {
			return prevQuestions;
		}
		
		return null;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	public void setCurrentQuestions(List<QuestionInfo> currentQuestions) {
		this.currentQuestions = currentQuestions;
	}
	public void setNextQuestions(List<QuestionInfo> nextQuestions) {
		this.nextQuestions = nextQuestions;
	}
	public void setKnowledgeCode(String knowledgeCode) {
		this.knowledgeCode = knowledgeCode;
	}
	public void setPrevQuestions(List<QuestionInfo> prevQuestions) {
		this.prevQuestions = prevQuestions;
	}
	

}
