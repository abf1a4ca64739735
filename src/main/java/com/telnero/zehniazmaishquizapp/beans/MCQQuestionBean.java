package com.telnero.zehniazmaishquizapp.beans;

public class MCQQuestionBean extends QuestionBean
{
	//type = MCQ
	public MCQQuestionBean(){}
	
	/**
	 * The no-argument constructor leaves the four options and the answer details, file name and
	 * duration null.
	 */
	private String option1;
	private String option2;
	private String option3;
	private String option4;
	private String answerDetails;
	private String fileName;
	private String duration;
	
	/**
	 * Argument order is not grouped: option1 to option4, then answer, then answerDetails, fileName
	 * and duration. Every one is a String, so swapped arguments still compile and misplace text.
	 */
	public MCQQuestionBean(int questionId, int questionNo, int questionLevel, int questionIndex,
			int questionTimeout, String questionHeading, String question, String option1,
			String option2, String option3, String option4, String answer,
			String answerDetails, String fileName, String duration) {
		super(questionId, questionNo, questionLevel, questionIndex, questionTimeout,
				questionHeading, question, answer);
		this.option1 = option1;
		this.option2 = option2;
		this.option3 = option3;
		this.option4 = option4;
		this.answerDetails = answerDetails;
		this.fileName = fileName;
		this.duration = duration;
	}
	
	public String getOption1() {
		return option1;
	}
	public void setOption1(String option1) {
		this.option1 = option1;
	}
	public String getOption2() {
		return option2;
	}
	public void setOption2(String option2) {
		this.option2 = option2;
	}
	public String getOption3() {
		return option3;
	}
	public void setOption3(String option3) {
		this.option3 = option3;
	}
	public String getOption4() {
		return option4;
	}
	public void setOption4(String option4) {
		this.option4 = option4;
	}
	public String getAnswerDetails() {
		return answerDetails;
	}
	public void setAnswerDetails(String answerDetails) {
		this.answerDetails = answerDetails;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}	
}
