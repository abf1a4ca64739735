/*
 * Serializable holder for one level record with an id, number, name, index and segment value, each
 * with a getter and setter and no checks on the values.
 */
package com.telnero.zehniazmaishquizapp.beans;

import java.io.Serializable;

public class LevelBean implements Serializable
{
	/**
	 * A fixed UID lets serialized copies still read back after field changes that serialization
	 * treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private int levelId;
	private int levelNo;
	private String name;
	private int index;
	private int segment;
	
	/**
	 * Leaves the ints at 0 and name null until the setters run.
	 */
	public LevelBean(){}
	
	/**
	 * The arguments follow the column order of QuizDatabase's level table.
	 */
	public LevelBean(int levelId, int levelNo, String name, int index, int segment) {
		super();
		this.levelId = levelId;
		this.levelNo = levelNo;
		this.name = name;
		this.index = index;
		this.segment = segment;
	}

	public int getLevelId() {
		return levelId;
	}
	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLevelNo(int levelNo) {
		this.levelNo = levelNo;
	}

	public int getLevelNo() {
		return levelNo;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setSegment(int segment) {
		this.segment = segment;
	}

	public int getSegment() {
		return segment;
	}
}
