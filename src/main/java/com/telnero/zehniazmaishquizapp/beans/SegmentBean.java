package com.telnero.zehniazmaishquizapp.beans;

import java.io.Serializable;

public class SegmentBean implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps stored SegmentBean objects readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private int segmentId;
	/**
	 * segmentId has no setter, so only the nine-argument constructor sets it; the no-argument
	 * constructor leaves it 0.
	 */
	public int getSegmentId(){
		return segmentId;
	}
	private int lineNumber;
	private String text;
	private int startIndex;
	private int endIndex;
	private int length;
	private boolean blank;
	private String answer;
	private String hint;
	
	public SegmentBean(){}
	
	/**
	 * startIndex, endIndex and length are stored independently; nothing checks that length equals
	 * endIndex minus startIndex.
	 */
	public SegmentBean(int segmentId, int lineNumber, String segmentText,
			int startIndex, int endIndex, int length, boolean blank,
			String answer, String hint) {
		super();
		this.segmentId = segmentId;
		this.lineNumber = lineNumber;
		this.text = segmentText;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.length = length;
		this.blank = blank;
		this.answer = answer;
		this.hint = hint;
	}
	
	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setBlank(boolean blank) {
		this.blank = blank;
	}
	public String getText() {
		return text;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public int getLineNumber() {
		return lineNumber;
	}
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getEndIndex() {
		return endIndex;
	}
	public int getLength() {
		return length;
	}
	public boolean isBlank() {
		return blank;
	}
	public String getAnswer() {
		return answer;
	}
	public String getHint() {
		return hint;
	}
}
