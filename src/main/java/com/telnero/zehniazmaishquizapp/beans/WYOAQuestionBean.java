/*
 * Question bean that adds three strings to the QuestionBean fields: the characters offered for
 * selection, an information heading and information text. All three are stored as given and can be
 * replaced through setters.
 */
package com.telnero.zehniazmaishquizapp.beans;

public class WYOAQuestionBean extends QuestionBean
{
	private String selectionCharacters;
	private String informationHeading;
	private String information;
	
	/**
	 * Leaves the three added strings null until the setters run.
	 */
	public WYOAQuestionBean(){}
	
	/**
	 * Unlike MCQQuestionBean, the answer comes right after the question here. Both orders take only
	 * String arguments, so a mix-up still compiles.
	 */
	public WYOAQuestionBean(int questionId, int questionNo, int questionLevel, int questionIndex,
			int questionTimeout, String questionHeading, String question, String answer,
			String selectionCharacters, String informationHeading, String information) {
		super(questionId, questionNo, questionLevel, questionIndex, questionTimeout,
				questionHeading, question, answer);
		this.selectionCharacters = selectionCharacters;
		this.informationHeading = informationHeading;
		this.information = information;
	}

	public String getSelectionCharacters() {
		return selectionCharacters;
	}

	public void setSelectionCharacters(String selectionCharacters) {
		this.selectionCharacters = selectionCharacters;
	}

	public String getInformationHeading() {
		return informationHeading;
	}

	public void setInformationHeading(String informationHeading) {
		this.informationHeading = informationHeading;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}
}
