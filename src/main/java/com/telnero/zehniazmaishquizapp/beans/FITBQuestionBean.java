/*
 * Fill-in-the-blanks question made of the shared QuestionBean fields plus how many wrong letters
 * are allowed, stored as given; the gameplay fragment caps that count at 5 when it reads it.
 */
package com.telnero.zehniazmaishquizapp.beans;

public class FITBQuestionBean extends QuestionBean
{
	//type = FillinTheBlanks
	private int mistakes;
	public FITBQuestionBean(){}
	public FITBQuestionBean(int questionId, int questionNo, int questionLevel, int questionIndex,
			int questionTimeout, String questionHeading, String question, String answer,
			int mistakesAllowed) {
		super(questionId, questionNo, questionLevel, questionIndex, questionTimeout,
				questionHeading, question, answer);
		mistakes = mistakesAllowed;
	}
	
	public int getMistakes(){
		return mistakes;
	}
	public void setMistakes(int mistakes) {
		this.mistakes = mistakes;
	}
}
