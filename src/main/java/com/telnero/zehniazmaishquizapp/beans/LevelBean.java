package com.telnero.zehniazmaishquizapp.beans;

import java.io.Serializable;

public class LevelBean implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps stored LevelBean objects readable after changes that Java
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private int levelId;
	private int segmentCount;
	private String title;
	private int passScore;
	private int maxScore;
	
	public LevelBean(){}
	
	/**
	 * Arguments are stored unchecked; nothing ties passScore to maxScore or segCount to the
	 * level's actual segments.
	 */
	public LevelBean(int _id, int segCount, String ttl, int pScore, int maxScore) {
		super();
		this.levelId = _id;
		this.segmentCount = segCount;
		this.title = ttl;
		this.passScore = pScore;
		this.maxScore = maxScore;
	}

	public int getLevelId() {
		return levelId;
	}
	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSegmentCount(int segmentCount) {
		this.segmentCount = segmentCount;
	}

	public int getSegmentCount() {
		return segmentCount;
	}

	public void setPassScore(int passScore) {
		this.passScore = passScore;
	}

	public int getPassScore() {
		return passScore;
	}

	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}

	public int getMaxScore() {
		return maxScore;
	}
}
