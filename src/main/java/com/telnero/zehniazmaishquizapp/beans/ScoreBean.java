package com.telnero.zehniazmaishquizapp.beans;

import java.io.Serializable;

public class ScoreBean implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps stored ScoreBean objects readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private int score;
	private int correctAnswers;
	private int wrongAnswers;
	private int totalQuestions;
	private int timeTaken;
	private int stars;
	private boolean passed;
		
	public ScoreBean(){}

	/**
	 * Values are stored unchecked; correctAnswers plus wrongAnswers need not equal totalQuestions,
	 * and passed is not derived from score or stars.
	 */
	public ScoreBean(int score, int correctAnswers, int wrongAnswers,
			int totalQuestions, int timeTaken, int stars, boolean passed) {
		super();
		this.score = score;
		this.correctAnswers = correctAnswers;
		this.wrongAnswers = wrongAnswers;
		this.totalQuestions = totalQuestions;
		this.timeTaken = timeTaken;
		this.stars = stars;
		this.passed = passed;
	}

	/**
	 * score has no setter, so only the constructor sets it; every other field can still be changed
	 * afterwards.
	 */
	public int getScore() {
		return score;
	}
	
	public void setCorrectAnswers(int correctAnswers){
		this.correctAnswers = correctAnswers;
	}
	public void setPassed(boolean passed){
		this.passed = passed;
	}
	public int getCorrectAnswers() {
		return correctAnswers;
	}

	public void setWrongAnswers(int wrongAnswers) {
		this.wrongAnswers = wrongAnswers;
	}

	public int getWrongAnswers() {
		return wrongAnswers;
	}

	public void setTotalQuestions(int totalQuestions) {
		this.totalQuestions = totalQuestions;
	}

	public int getTotalQuestions() {
		return totalQuestions;
	}

	public void setTimeTaken(int timeTaken) {
		this.timeTaken = timeTaken;
	}

	public int getTimeTaken() {
		return timeTaken;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public int getStars() {
		return stars;
	}

	public boolean isPassed() {
		return passed;
	}
}
