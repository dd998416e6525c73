package com.bridevio.marblematch.util;

import java.io.Serializable;

/**
 * One high-score entry: the name typed on the score card and the score.
 */
public class Player implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int score;

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
