/*
 * ImageView for one marble that records its grid position and the drawable resource id it shows,
 * the two things MarblesData saves and restores.
 */
package com.bridevio.marblematch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.Serializable;

public class MarbleView extends ImageView implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * -1 marks a view not yet placed with setIJ.
	 */
	private int i=-1, j=-1;
	private int marbleImageId;
	
	public MarbleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MarbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MarbleView(Context context) {
		super(context);
	}
	
	public int getI() {
		return i;
	}

	public int getJ() {
		return j;
	}
	
	public int getMarbleImageId() {
		return marbleImageId;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	public void setIJ(int i, int j) {
		this.i = i;
		this.j = j;
	}

	public void setMarbleImageId(int marbleImageId) {
		this.marbleImageId = marbleImageId;
		// Showing the resource here keeps the displayed image in step with the stored id.
		this.setImageResource(marbleImageId);
		System.out.println("MarbleView.setMarbleImageId() marbleImageId: " + marbleImageId);
		System.out.println("MarbleView.setMarbleImageId() orangeImgId: 2130837556");
	}
}
