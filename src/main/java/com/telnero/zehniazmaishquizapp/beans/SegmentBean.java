/*
 * Serializable segment record holding an id, a number, a name, positive and negative point values,
 * a zip version, an update flag, a language string and a type string. Every field except segmentId
 * has a setter, and nothing is validated, so negative or zero values pass through unchanged.
 */
package com.telnero.zehniazmaishquizapp.beans;

import java.io.Serializable;

public class SegmentBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private int segmentId;
	/**
	 * This is the only accessor for segmentId; with no setter, the value is fixed by the
	 * constructor, or left at 0 by the no-arg one.
	 */
	public int getSegmentId(){
		return segmentId;
	}
	private int segmentNo;
	private String name;
	private int positivePoints;
	private int negativePoints;
	private int zipVersion;
	private boolean update;
	private String language;
	private String type;
	
	/**
	 * Leaves the numbers at 0, update false, and name, language and type null.
	 */
	public SegmentBean(){}
	
	/**
	 * The arguments follow the column order of QuizDatabase's segment table.
	 */
	public SegmentBean(int segmentId, int segmentNo, String name,
			int positivePoints, int negativePoints, int zipVersion, boolean update,
			String language, String type) {
		super();
		this.segmentId = segmentId;
		this.segmentNo = segmentNo;
		this.name = name;
		this.positivePoints = positivePoints;
		this.negativePoints = negativePoints;
		this.zipVersion = zipVersion;
		this.update = update;
		this.language = language;
		this.type = type;
	}
	
	public void setSegmentNo(int segmentNo) {
		this.segmentNo = segmentNo;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * update is read back with isUpdate.
	 */
	public void setUpdate(boolean update) {
		this.update = update;
	}
	public String getName() {
		return name;
	}
	public void setPositivePoints(int positivePoints) {
		this.positivePoints = positivePoints;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public int getSegmentNo() {
		return segmentNo;
	}
	public void setNegativePoints(int negativePoints) {
		this.negativePoints = negativePoints;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getPositivePoints() {
		return positivePoints;
	}
	public void setZipVersion(int zipVersion) {
		this.zipVersion = zipVersion;
	}
	public int getNegativePoints() {
		return negativePoints;
	}
	public int getZipVersion() {
		return zipVersion;
	}
	public boolean isUpdate() {
		return update;
	}
	public String getLanguage() {
		return language;
	}
	public String getType() {
		return type;
	}
}
