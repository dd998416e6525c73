/*
 * Settings screen with sound, high score, share and back buttons. The sound setting lives in the
 * boolean preference "is_sound_on_key", which defaults to true. onCreate reads it to label the
 * button and to mute or unmute SoundManager, and each tap on sound flips the stored value, the
 * label and the mute state together. High score opens ActivityHighScore, share hands off to
 * AppPromoter, and back finishes with result 8.
 */
package com.bridevio.marblematch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import mivevan.AppPromoter;
import mivevan.FontProvider;
import mivevan.GameAssets;
import mivevan.GameStorage;
import mivevan.SoundManager;

public class ActivitySettings extends Activity implements OnClickListener
{
	/**
	 * Package-private and bound in onCreate; onClick uses them to run the click animation on the
	 * tapped button.
	 */
	Button soundButton,highScoreButton,shareButton,backButton;
	
	@Override
	public void onClick(View targetView)
	{
		// The tap sound plays before the sound toggle below can change the mute state.
		SoundManager.getInstance(this).playMatch();
		switch (targetView.getId()) {			
			case R.id.soundButton:
				soundButton.startAnimation(GameAssets.buttonClickAnimation);
				// isSoundOn is the old value, so the label shows the state after the tap. On
				// becomes "Sound Off" and setMuted(true); off becomes "Sound On" and
				// setMuted(false).
				boolean isSoundOn = GameStorage.getBooleanPref(this, "is_sound_on_key", true);
				if (isSoundOn) {
					soundButton.setText("Sound Off");
				} else {
					soundButton.setText("Sound On");
				}
				GameStorage.putBooleanPref(this, "is_sound_on_key", !isSoundOn);
				SoundManager.getInstance(this).setMuted(isSoundOn);
				break;
				
			case R.id.highScoreButton:
				highScoreButton.startAnimation(GameAssets.buttonClickAnimation);
				startActivity(new Intent(ActivitySettings.this,ActivityHighScore.class));
				break;
				
			case R.id.shareButton:
				shareButton.startAnimation(GameAssets.buttonClickAnimation);
				AppPromoter.shareApp(ActivitySettings.this);
				break;
				
			case R.id.backButton:
				setResult(8);
				this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		soundButton = (Button) findViewById(R.id.soundButton);
		highScoreButton = (Button) findViewById(R.id.highScoreButton);
		shareButton = (Button) findViewById(R.id.shareButton);
		backButton = (Button) findViewById(R.id.backButton);
		
		soundButton.setOnClickListener(this);
		highScoreButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		soundButton.setTypeface(FontProvider.getTypeface(this));
		highScoreButton.setTypeface(FontProvider.getTypeface(this));
		shareButton.setTypeface(FontProvider.getTypeface(this));
		backButton.setTypeface(FontProvider.getTypeface(this));
		
		// Brings SoundManager in line with the stored setting each time this screen is created, so
		// the label and the mute state agree from the start.
		boolean isSoundOn = GameStorage.getBooleanPref(this, "is_sound_on_key", true);
		if (isSoundOn) {
			soundButton.setText("Sound On");
		} else {
			soundButton.setText("Sound Off");
		}
		SoundManager.getInstance(this).setMuted(!isSoundOn);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings_activity, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}
}
