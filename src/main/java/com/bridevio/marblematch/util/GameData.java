/*
 * Serializable snapshot of a game: the grid and the pile to drop, both as MarblesData arrays, plus
 * three counters, filled through the full constructor or the setters. Arrays are kept by
 * reference, so later changes to an array passed in show through the getters.
 */
package com.bridevio.marblematch.util;

import java.io.Serializable;

public class GameData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private MarblesData[][] mdGameArr;
	private MarblesData[] mdToDrop;
	private int horizontalDisplacement;
	private int openedMarble;
	private int countBonus;
	
	public GameData() {
		super();
	}
	
	/**
	 * Takes the pile before the grid, the reverse of the field order; the two array types differ,
	 * so swapped arguments fail to compile.
	 */
	public GameData(MarblesData[] mdToDrop, MarblesData[][] mdGameArr, 
			int horizontalDisplacement, int openedMarble, int countBonus) {
		super();
		this.mdGameArr = mdGameArr;
		this.mdToDrop = mdToDrop;
		this.horizontalDisplacement = horizontalDisplacement;
		this.openedMarble = openedMarble;
		this.countBonus = countBonus;
	}

	public int getCountBonus() {
		return countBonus;
	}
	
	public int getHorizontalDisplacement() {
		return horizontalDisplacement;
	}

	public MarblesData[][] getMdGameArr() {
		return mdGameArr;
	}

	public MarblesData[] getMdToDrop() {
		return mdToDrop;
	}
	
	public int getOpenedMarble() {
		return openedMarble;
	}

	public void setCountBonus(int countBonus) {
		this.countBonus = countBonus;
	}
	
	public void setHorizontalDisplacement(int horizontalDisplacement) {
		this.horizontalDisplacement = horizontalDisplacement;
	}
	
	public void setMdGameArr(MarblesData[][] mdGameArr) {
		this.mdGameArr = mdGameArr;
	}

	public void setMdToDrop(MarblesData[] mdToDrop) {
		this.mdToDrop = mdToDrop;
	}

	public void setOpenedMarble(int openedMarble) {
		this.openedMarble = openedMarble;
	}
}
