/*
 * Immutable holder for one leaderboard entry: position, name and score are set in the constructor,
 * and there are no setters.
 */
package com.telnero.zehniazmaishquizapp.beans;

/**
 * One row of the server's leaderboard.
 */
public class HighScore
{
	private int serialNo;
	private String participantName;
	private int score;

	public HighScore(int position, String name, int score) {
		this.serialNo = position;
		this.participantName = name;
		this.score = score;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public String getParticipantName() {
		return participantName;
	}

	public int getScore() {
		return score;
	}
}
