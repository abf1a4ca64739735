/*
 * Serializable question record, so it can be put into an Intent or a Bundle. The full constructor
 * sets every field, and the setters change every field but questionId. Several setters are named
 * differently from their getters (setLevelId writes questionLevel, setIndex writes questionIndex,
 * setTimeout writes questionTimeout), so search by field name when changing one.
 */
package com.telnero.zehniazmaishquizapp.beans;

import java.io.Serializable;

/**
 * Fields common to the MCQ, FITB and WYOA questions, in the column order QuizDatabase reads them.
 */
public class QuestionBean implements Serializable
{
	/**
	 * Pinned, so the serialized form keeps the same version id when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	private int questionId;
	private int questionNo;
	private int questionLevel;
	private int questionIndex;
	private int questionTimeout;
	private String questionHeading;
	private String question;
	private String answer;

	/**
	 * Leaves the numbers at 0 and the strings null until the setters run.
	 */
	public QuestionBean(){}

	public QuestionBean(int questionId, int questionNo, int questionLevel, int questionIndex,
			int questionTimeout, String questionHeading, String question, String answer) {
		this.questionId = questionId;
		this.questionNo = questionNo;
		this.questionLevel = questionLevel;
		this.questionIndex = questionIndex;
		this.questionTimeout = questionTimeout;
		this.questionHeading = questionHeading;
		this.question = question;
		this.answer = answer;
	}

	public int getQuestionId() {
		return questionId;
	}
	public int getQuestionNo() {
		return questionNo;
	}
	public void setQuestionNo(int questionNo) {
		this.questionNo = questionNo;
	}
	public int getQuestionLevel() {
		return questionLevel;
	}
	/**
	 * Writes questionLevel despite its name.
	 */
	public void setLevelId(int levelId) {
		this.questionLevel = levelId;
	}
	public int getQuestionIndex() {
		return questionIndex;
	}
	public void setIndex(int index) {
		this.questionIndex = index;
	}
	public int getQuestionTimeout() {
		return questionTimeout;
	}
	public void setTimeout(int timeout) {
		this.questionTimeout = timeout;
	}
	public String getQuestionHeading() {
		return questionHeading;
	}
	public void setQuestionHeading(String questionHeading) {
		this.questionHeading = questionHeading;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
