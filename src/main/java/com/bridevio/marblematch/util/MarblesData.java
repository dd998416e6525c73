/*
 * Converts between on-screen MarbleView objects and serializable records of a marble's grid
 * position (i, j) and image resource id. The static helpers save a pile or a grid of views into
 * records and rebuild views from records with a Context. Each keeps the array shape, leaves null
 * slots null and returns null for null input. Rebuilt views get their image through
 * MarbleView.setMarbleImageId, so they display the saved marble.
 */
package com.bridevio.marblematch.util;

import android.content.Context;

import com.bridevio.marblematch.views.MarbleView;

import java.io.Serializable;

public class MarblesData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private int i;
	private int j;
	private int marbleImgId;
	
	public MarblesData() {
		super();
	}
	
	/**
	 * Copies only the position and the image id; nothing else about the view is kept.
	 */
	public MarblesData(MarbleView marble) {
		super();
		
		this.marbleImgId = marble.getMarbleImageId();
		this.i = marble.getI();
		this.j = marble.getJ();
	}
	
	public static MarblesData[][] getMarbleGameArrData(MarbleView[][] marbleViewGameArr) {
		
		MarblesData[][] marblesDataArr = null;
		
		if(marbleViewGameArr != null) {
			
			int rows = marbleViewGameArr.length;
			// The column count comes from row 0, so the grid must have at least one row; a 2x3
			// grid with one empty cell yields a 2x3 array with null in that cell.
			int columns = marbleViewGameArr[0].length;
			
			marblesDataArr = new MarblesData[rows][columns];
			
			for(int i=0 ; i<marblesDataArr.length ; ++i){
				for(int j=0 ; j<marblesDataArr[i].length ; ++j){
					if(marbleViewGameArr[i][j] != null){
						marblesDataArr[i][j] = new MarblesData(marbleViewGameArr[i][j]);
					}					
				}
			}
		}
		return marblesDataArr;
	}
	
	public static MarbleView[] getMarbleViewArr(Context context, 
			MarblesData[] marbleDataArr) {
		
		if(marbleDataArr != null) {
			
			MarbleView[] viewArr = new MarbleView[marbleDataArr.length];
			
			for(int i=0 ; i<viewArr.length ; ++i){
				if(marbleDataArr[i]!=null){
					viewArr[i] = new MarbleView(context);
					
					viewArr[i].setIJ(marbleDataArr[i].getI(), marbleDataArr[i].getJ());
					// Setting the image id also sets the view's drawable, so the rebuilt marble
					// shows at once.
					viewArr[i].setMarbleImageId(marbleDataArr[i].getMarbleImgId());
				}
			}
			return viewArr;
		}
		return null;
	}
	
	public static MarbleView[][] getMarbleViewGameArr(Context context, 
			MarblesData[][] marbleGameDataArr) {
		
		if(marbleGameDataArr != null) {
			
			MarbleView[][] viewArr = new MarbleView[marbleGameDataArr.length][marbleGameDataArr[0].length];
			
			for(int i=0 ; i<viewArr.length ; ++i){
				// Rows are bounded by row 0's length, so every input row must be at least that
				// long.
				for(int j=0 ; j<viewArr[0].length ; ++j){
					if(marbleGameDataArr[i][j]!=null){
						viewArr[i][j] = new MarbleView(context);
						
						viewArr[i][j].setIJ(marbleGameDataArr[i][j].getI(), marbleGameDataArr[i][j].getJ());
						viewArr[i][j].setMarbleImageId(marbleGameDataArr[i][j].getMarbleImgId());
					}
				}
			}
			return viewArr;
		}
		return null;
	}
	
	public static MarblesData[] getMarblesArrData(MarbleView[] marbleViewPile) {
		
		if(marbleViewPile != null) {
			
			MarblesData[] arr = new MarblesData[marbleViewPile.length];
			
			for(int i=0 ; i<arr.length ; ++i){
				if(marbleViewPile[i]!=null)
					arr[i] = new MarblesData(marbleViewPile[i]);
			}
			
			return arr;
		}	
		return null;
	}
	
	public int getI() {
		return i;
	}

	public int getJ() {
		return j;
	}
	
	public int getMarbleImgId() {
		return marbleImgId;
	}

	public void setI(int i) {
		this.i = i;
	}

	public void setJ(int j) {
		this.j = j;
	}
	
	public void setMarbleImgId(int marbleImgId) {
		this.marbleImgId = marbleImgId;
	}
}
