/*
 * Shows the instructions text in the shared typeface at a size scaled for the screen, and attaches
 * a banner ad on every resume.
 */
package com.bridevio.marblematch;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mivevan.AdManager;
import mivevan.DensityScaler;
import mivevan.FontProvider;

public class ActivityInstructions extends Activity {

	TextView instructionTitle;
	TextView instructionsText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);
		
		instructionTitle = (TextView) findViewById(R.id.instructionActivity_title_text);
		instructionsText = (TextView) findViewById(R.id.instructionActivity_text);
		
		
		instructionTitle.setTypeface(FontProvider.getTypeface(this));
		// The base size 18 goes through DensityScaler, so the text size depends on the screen.
		instructionsText.setTextSize(DensityScaler.scaleForScreen(18, this));
		
		instructionsText.setTypeface(FontProvider.getTypeface(this));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_instructions, menu);
		return true;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}	

	@Override
	protected void onResume() {
		// The banner is attached before super.onResume, and the container is looked up by id on
		// each resume.
		AdManager.getInstance(this).attachBanner(this, (RelativeLayout) findViewById(R.id.instructionActivity_ad_container));
		super.onResume();
	}
}
