/*
 * Shows an exit confirmation screen with three buttons that all share one click handler. Each
 * click plays a sound and animates the pressed button. The yes button returns result code 7 to the
 * caller and closes this screen, while the other two hand off to AppPromoter. The views are bound
 * and styled once in onCreate, and a rectangle ad is attached to the ad container on every resume.
 */
package com.bridevio.marblematch;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mivevan.AdManager;
import mivevan.AppPromoter;
import mivevan.DensityScaler;
import mivevan.FontProvider;
import mivevan.GameAssets;
import mivevan.SoundManager;

public class ActivityExit extends Activity implements View.OnClickListener {

	private Button yesButton;
	private Button moreAppsButton;
	private Button shareButton;
	private RelativeLayout adContainer;
	private TextView messageText;
	
	
	@Override
	public void onClick(View v) {
		
		// The sound plays before the switch, so any click reaching this handler plays it, even for
		// a view id that has no case below.
		SoundManager.getInstance(this).playMatch();
		
		switch(v.getId())
		{
		case R.id.exitActivity_yes_button:
			{
				yesButton.startAnimation(GameAssets.buttonClickAnimation);
				// Result code 7 must be set before finish() for the caller to receive it;
				// ActivityMarbles reacts to 7 by calling AppState.onAppExit and finishing itself.
				setResult(7);
				finish();
			}
			break;
		case R.id.exitActivity_more_apps_button:
			{
				moreAppsButton.startAnimation(GameAssets.buttonClickAnimation);
				
				AppPromoter.showMoreApps(this);
			}
			break;
		case R.id.exitActivity_share_button:
			{
				shareButton.startAnimation(GameAssets.buttonClickAnimation);
				AppPromoter.shareApp(this);
			}
			break;
		}
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		
		yesButton = (Button) findViewById(R.id.exitActivity_yes_button);
		moreAppsButton = (Button) findViewById(R.id.exitActivity_more_apps_button);
		shareButton = (Button) findViewById(R.id.exitActivity_share_button);
		adContainer = (RelativeLayout) findViewById(R.id.exitActivity_ad_container);
		messageText = (TextView) findViewById(R.id.exitActivity_text);
		
		yesButton.setOnClickListener(this);
		moreAppsButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		yesButton.setTypeface(FontProvider.getTypeface(this));
		moreAppsButton.setTypeface(FontProvider.getTypeface(this));
		shareButton.setTypeface(FontProvider.getTypeface(this));
		messageText.setTypeface(FontProvider.getTypeface(this));
		
		// The base size 25 goes through DensityScaler, so the message text size depends on the
		// screen.
		messageText.setTextSize(DensityScaler.scaleForScreen(25, this));
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_exit, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The ad is attached on every resume, not once in onCreate, so it is attached again each
		// time the screen returns; adContainer is already bound because onCreate runs before
		// onResume.
		AdManager.getInstance(this).attachRectangle(this, adContainer);
	}
}
