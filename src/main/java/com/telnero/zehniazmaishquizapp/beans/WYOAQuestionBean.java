package com.telnero.zehniazmaishquizapp.beans;

public class WYOAQuestionBean extends QuestionBean
{
	private String choice1;
	private String choice2;
	private String choice3;
	
	public WYOAQuestionBean(){}
	
	/**
	 * Unlike MCQQuestionBean, questExpl comes before the choices here. Both orders take only
	 * String arguments, so a mix-up still compiles.
	 */
	public WYOAQuestionBean(int _id, int level_id, int segment_id, int seq,
			int pts, String text, String hint, String questExpl,
			String choice1, String choice2, String choice3) {
		super(_id, level_id, segment_id, seq, pts, text, hint, questExpl);
		this.choice1 = choice1;
		this.choice2 = choice2;
		this.choice3 = choice3;
	}

	public String getChoice1() {
		return choice1;
	}

	public void setChoice1(String choice1) {
		this.choice1 = choice1;
	}

	public String getChoice2() {
		return choice2;
	}

	public void setChoice2(String choice2) {
		this.choice2 = choice2;
	}

	public String getChoice3() {
		return choice3;
	}

	public void setChoice3(String choice3) {
		this.choice3 = choice3;
	}
}
