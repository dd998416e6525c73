/*
 * Offers resume or restart for a game, with each button sliding in on creation. Any click first
 * plays a sound and stores false under "is_game_saved_key". It then sets result 3 for resume or 4
 * for restart and starts the exit animations. Each button has its own exit animation, so
 * onAnimationEnd hides one button per animation. A ResumeTimerTask is scheduled for the end of the
 * longer exit, and a banner ad is attached on every resume.
 */
package com.bridevio.marblematch;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;

import mivevan.AdManager;
import mivevan.FontProvider;
import mivevan.GameStorage;
import mivevan.ResumeTimerTask;
import mivevan.SoundManager;

import java.util.Timer;

public class ActivityResume extends Activity implements OnClickListener, AnimationListener {
	private Button resumeButton,restartButton;
	private Animation enterAnimationA,enterAnimationB,exitAnimationA,exitAnimationB;

	private void startEnterAnimations() {
		resumeButton.startAnimation(enterAnimationA);
		restartButton.startAnimation(enterAnimationB);
	}
	
	/**
	 * ResumeTimerTask runs on a java.util.Timer background thread after delay milliseconds.
	 */
	private void scheduleFinish(long delay) {
		new Timer().schedule(new ResumeTimerTask(this), delay);
	}
	
	/**
	 * The listeners are attached right after the animations start, within the same call on the UI
	 * thread, so they are in place before any frame is drawn. The delay is the longer exit
	 * duration, e.g. 250 and 400 ms give 400.
	 */
	private void startExitAnimations() {
		resumeButton.startAnimation(exitAnimationA);
		restartButton.startAnimation(exitAnimationB);
		
		exitAnimationA.setAnimationListener(this);
		exitAnimationB.setAnimationListener(this);		
		
		scheduleFinish(Math.max(exitAnimationA.getDuration(), exitAnimationB.getDuration()));
	}

	@Override
	public void onAnimationEnd(Animation currAnimation) {
		if(currAnimation  == exitAnimationA)
			resumeButton.setVisibility(View.GONE);
		if(currAnimation == exitAnimationB)
			restartButton.setVisibility(View.GONE);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onClick(View targetButton) {
		SoundManager.getInstance(this).playMatch();
		// The saved-game flag is cleared on every click, including ids the switch ignores, before
		// any result is chosen.
		GameStorage.putBooleanPref(this, "is_game_saved_key", false);
		switch (targetButton.getId()) {
			case R.id.resumeGameButton:
				setResult(3);
				startExitAnimations();
				break;
	
			case R.id.restartGameButton:
				setResult(4);
				startExitAnimations();
				break;
	
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume);
		resumeButton = (Button) findViewById(R.id.resumeGameButton);
		restartButton = (Button) findViewById(R.id.restartGameButton);
		
		resumeButton.setTypeface(FontProvider.getTypeface(this));
		restartButton.setTypeface(FontProvider.getTypeface(this));
		
		resumeButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);
		
		enterAnimationA = AnimationUtils.loadAnimation(this, R.anim.enter_anim_a);
		enterAnimationB = AnimationUtils.loadAnimation(this, R.anim.enter_anim_b);
		
		exitAnimationA  = AnimationUtils.loadAnimation(this, R.anim.exit_anim_a);
		exitAnimationB  = AnimationUtils.loadAnimation(this, R.anim.exit_anim_b);
		
		startEnterAnimations();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.resume_activity, menu);
		return true;
	}

	/**
	 * Returning false stops the menu inflated in onCreateOptionsMenu from ever opening.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}
	
	/**
	 * Runs on every return to the foreground, so the banner is attached each time, not once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AdManager adManager = AdManager.getInstance(this);
		adManager.attachBanner(this, (RelativeLayout)findViewById(R.id.resumeAdMobView));
	}
}
