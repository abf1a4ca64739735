package com.telnero.zehniazmaishquizapp.beans;

public class MCQQuestionBean extends QuestionBean
{
	//type = MCQ
	public MCQQuestionBean(){}
	
	/**
	 * The no-argument constructor leaves all seven options null; nothing here requires any number
	 * of options to be set.
	 */
	private String option1;
	private String option2;
	private String option3;
	private String option4;
	private String option5;
	private String option6;
	private String option7;
	
	/**
	 * Argument order is not grouped: option1 to option4, then questExpl, then option5 to option7.
	 * Every one is a String, so swapped arguments still compile and misplace text.
	 */
	public MCQQuestionBean(int _id, int level_id, int segment_id, int seq,
			int pts, String text, String hint, String option1,
			String option2, String option3, String option4, String questExpl,
			String option5, String option6, String option7) {
		super(_id, level_id, segment_id, seq, pts, text, hint, questExpl);
		this.option1 = option1;
		this.option2 = option2;
		this.option3 = option3;
		this.option4 = option4;
		this.option5 = option5;
		this.option6 = option6;
		this.option7 = option7;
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
	public String getOption5() {
		return option5;
	}
	public void setOption5(String option5) {
		this.option5 = option5;
	}
	public String getOption6() {
		return option6;
	}
	public void setOption6(String option6) {
		this.option6 = option6;
	}
	public String getOption7() {
		return option7;
	}
	public void setOption7(String option7) {
		this.option7 = option7;
	}	
}
