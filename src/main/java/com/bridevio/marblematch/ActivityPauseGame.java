/*
 * Shows the pause menu, whose four buttons slide in when the screen is created. A tap on any
 * button, or the back key, plays a sound, logs an event with FlurryAgent, sets a result code for
 * the caller and starts the exit animations. The codes are 3 for resume, 4 for restart, 2 for main
 * menu and 6 for save, and back behaves exactly like resume. Exit animation A drives the resume
 * and restart buttons and B drives save and main menu, so onAnimationEnd hides buttons in pairs. A
 * Timer task is scheduled for the end of the longer exit, and an ad rectangle is attached on every
 * resume.
 */
package com.bridevio.marblematch;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

import mivevan.AdManager;
import mivevan.FontProvider;
import mivevan.PauseGameTimerTask;
import mivevan.SoundManager;

import java.util.Timer;

public class ActivityPauseGame extends Activity implements OnClickListener, AnimationListener{

	/**
	 * Filled in onCreate from the layout and null before it runs.
	 */
	private Button restartButton,resumeButton,mainMenuButton,saveButton;
	/**
	 * The same A or B instance is started on two buttons at once, so onAnimationEnd can only tell
	 * the pairs apart by instance, not by view.
	 */
	private Animation enterAnimationA,enterAnimationB,exitAnimationA,exitAnimationB;
	
	private void setButtonListeners() {
		restartButton.setOnClickListener(this);
		resumeButton.setOnClickListener(this);
		mainMenuButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	/**
	 * PauseGameTimerTask runs on a new java.util.Timer background thread, not the UI thread, after
	 * delay milliseconds, and it is handed this activity.
	 */
	private void scheduleFinish(long delay) {
		new Timer().schedule(new PauseGameTimerTask(this), delay);
	}
	
	private void startEnterAnimations() {
		resumeButton.startAnimation(enterAnimationA);
		saveButton.startAnimation(enterAnimationB);
		restartButton.startAnimation(enterAnimationA);
		mainMenuButton.startAnimation(enterAnimationB);		
	}
	
	/**
	 * Listeners are attached before the animations start so the end callbacks reach this class.
	 * The delay is the longer of the two exit durations, e.g. 300 ms and 500 ms give 500, so the
	 * task runs no earlier than the slower exit.
	 */
	private void startExitAnimations(){
		exitAnimationA.setAnimationListener(this);
		exitAnimationB.setAnimationListener(this);
		
		resumeButton.startAnimation(exitAnimationA);
		saveButton.startAnimation(exitAnimationB);
		restartButton.startAnimation(exitAnimationA);
		mainMenuButton.startAnimation(exitAnimationB);
		
		scheduleFinish(Math.max(exitAnimationA.getDuration(), exitAnimationB.getDuration()));
	}

	@Override
	public void onAnimationEnd(Animation currAnimation) {
		if(currAnimation == exitAnimationA){
			resumeButton.setVisibility(View.GONE);
			restartButton.setVisibility(View.GONE);
		}
		if(currAnimation == exitAnimationB){
			saveButton.setVisibility(View.GONE);
			mainMenuButton.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
	
	/**
	 * Back does not finish the screen directly: it reports resume code 3 and leaves closing to the
	 * exit animations and the timer task.
	 */
	@Override
	public void onBackPressed() {
		FlurryAgent.logEvent("Resume");
		setResult(3);
		startExitAnimations();
	}

	@Override
	public void onClick(View targetView) {
		// The sound plays for every click, including ids that the switch ignores.
		SoundManager.getInstance(this).playMatch();
		switch (targetView.getId()) {
			case R.id.resumeButton:
				FlurryAgent.logEvent("Resume");
				setResult(3);
				startExitAnimations();
				break;
				
			case R.id.restartButton:
				FlurryAgent.logEvent("Restart");
				setResult(4);
				startExitAnimations();
				break;
				
			case R.id.mainMenuButton:
				FlurryAgent.logEvent("Main_Menu");
				setResult(2);
				startExitAnimations();
				break;
				
			case R.id.saveButton:
				FlurryAgent.logEvent("Save");
				setResult(6);
				startExitAnimations();
				break;
				
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pause_game);
		resumeButton = (Button) findViewById(R.id.resumeButton);
		restartButton = (Button) findViewById(R.id.restartButton);
		mainMenuButton = (Button) findViewById(R.id.mainMenuButton);
		saveButton = (Button) findViewById(R.id.saveButton);
		
		restartButton.setTypeface(FontProvider.getTypeface(this));
		resumeButton.setTypeface(FontProvider.getTypeface(this));
		mainMenuButton.setTypeface(FontProvider.getTypeface(this));
		saveButton.setTypeface(FontProvider.getTypeface(this));
		
		setButtonListeners();
		
		enterAnimationA = AnimationUtils.loadAnimation(this, R.anim.enter_anim_a);
		enterAnimationB = AnimationUtils.loadAnimation(this, R.anim.enter_anim_b);
		
		exitAnimationA  = AnimationUtils.loadAnimation(this, R.anim.exit_anim_a);
		exitAnimationB  = AnimationUtils.loadAnimation(this, R.anim.exit_anim_b);
		
		startEnterAnimations();
		
		// Fullscreen is requested only after the content view is set and the enter animations have
		// started.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pause_game_activity, menu);
		return true;
	}

	/**
	 * Returning false keeps the options menu from opening, even though onCreateOptionsMenu
	 * inflates one.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}
	
	/**
	 * This runs each time the screen returns to the foreground, so the ad rectangle is attached on
	 * every resume, not just once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AdManager adManager = AdManager.getInstance(this);
		adManager.attachRectangle(this, (RelativeLayout)findViewById(R.id.adMobView));
	}
}
