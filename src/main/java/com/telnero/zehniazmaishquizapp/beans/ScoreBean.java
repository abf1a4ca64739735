/*
 * Serializable score record keyed by a segment and a level value, holding the points, a play
 * count, the number of questions answered and a published flag. Values are stored exactly as
 * passed, with no range checks, and every field except scoreId can be changed through a setter.
 */
package com.telnero.zehniazmaishquizapp.beans;

import java.io.Serializable;

public class ScoreBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int scoreId;
	private int segment;
	private int level;
	private int score;
	private int playCount;
	private int questionsAnswered;
	private boolean published;
		
	/**
	 * Leaves every field at 0 or false, and because scoreId has no setter, a bean made this way
	 * keeps scoreId 0.
	 */
	public ScoreBean(){}

	/**
	 * The arguments follow the column order of QuizDatabase's score table.
	 */
	public ScoreBean(int scoreId, int segment, int level,
			int score, int playCount, int questionsAnswered, boolean published) {
		super();
		this.scoreId = scoreId;
		this.segment = segment;
		this.level = level;
		this.score = score;
		this.playCount = playCount;
		this.questionsAnswered = questionsAnswered;
		this.published = published;
	}

	/**
	 * scoreId has no setter, so only the constructor sets it; every other field can still be changed
	 * afterwards.
	 */
	public int getScoreId() {
		return scoreId;
	}
	
	public void setSegment(int segment){
		this.segment = segment;
	}
	/**
	 * published is read back through isPublished rather than a get method.
	 */
	public void setPublished(boolean published){
		this.published = published;
	}
	public int getSegment() {
		return segment;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setQuestionsAnswered(int questionsAnswered) {
		this.questionsAnswered = questionsAnswered;
	}

	public int getQuestionsAnswered() {
		return questionsAnswered;
	}

	public boolean isPublished() {
		return published;
	}
}
