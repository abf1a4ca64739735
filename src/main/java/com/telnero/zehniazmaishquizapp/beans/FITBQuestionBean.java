package com.telnero.zehniazmaishquizapp.beans;

/**
 * Question whose answer is filled into blanks; mistakes is the number of wrong letters allowed.
 */
public class FITBQuestionBean extends QuestionBean
{
	//type = FillinTheBlanks
	private int mistakes;
	public FITBQuestionBean(){}
	public FITBQuestionBean(int _id, int lId, int segId, int seq, int pts,
			String text, String hint, String questExpl, int mistakesAllowed) {
		super(_id, lId, segId, seq, pts, text, hint, questExpl);
		// Stored as given; FITBGameplayFragment caps it at 5 when it builds the game.
		mistakes = mistakesAllowed;
	}
	
	public int getMistakes(){
		return mistakes;
	}
	public void setMistakes(int mistakes) {
		this.mistakes = mistakes;
	}
}
