/*
 * Acts as the main menu and starting screen. onCreate creates the app singletons, applies the
 * stored mute setting, starts the ad network, starts the marble animation loop and opens
 * ActivitySplash on top. The game, settings and exit screens are started with request code 0, and
 * onActivityResult turns their result codes into exiting, resuming a saved game, starting tutorial
 * mode or starting a new game. The three marble images keep growing and shrinking in a cycle
 * driven by the animation callbacks. onStart and onStop open and close an analytics session.
 */
package com.bridevio.marblematch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import mivevan.AdKeyProvider;
import mivevan.AdManager;
import mivevan.AdNetwork;
import mivevan.AppState;
import mivevan.GameAssets;
import mivevan.GameStorage;
import mivevan.ScreenInfo;
import mivevan.SoundManager;

public class ActivityMarbles extends Activity implements View.OnClickListener, Animation.AnimationListener{

	private ImageView leftMarble;
	private ImageView middleMarble;
	private ImageView rightMarble;
	private TextView rateText;
	
	private Animation leftShrinkAnimation;
	private Animation leftGrowAnimation;
	private Animation middleShrinkAnimation;
	private Animation middleGrowAnimation;
	private Animation rightShrinkAnimation;
	private Animation rightGrowAnimation;
	
	private Button playButton;
	private Button instructionsButton;
	private Button settingsButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marbles);
		
		bindViews();
		registerClickListeners();
		
		// The returned instances are not used; these calls are made for their effect at startup.
		AppState.getInstance(this);
		
		AdManager.getInstance(this);
		
		// Sound is on by default, and it is muted only when the stored preference is false.
		if(GameStorage.getBooleanPref(this, "is_sound_on_key", true) == false){
			SoundManager.getInstance(this).setMuted(true);
		}
		
		AdNetwork.start(getApplicationContext(), "YOUR_APP_ID");
		
		startMarbleAnimations();
		
		// Any exception from ScreenInfo.init is caught and ignored, so onCreate still goes on to
		// open the splash screen.
		try {
			ScreenInfo.init(this);
		}catch(Exception e){
			
		}
		
		Intent splashIntent = new Intent(this, ActivitySplash.class);
		startActivity(splashIntent);
		
	}
	
	@Override
	public void finish() {
		this.leftMarble.setBackgroundDrawable(null);
		this.middleMarble.setBackgroundDrawable(null);
		this.rightMarble.setBackgroundDrawable(null);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Code 7 exits the app, 3 starts a game with the saved-game flag, 8 starts tutorial mode
		// and 4 starts a plain new game. Any other code, or any other request code, does nothing.
		if(requestCode == 0){
			switch(resultCode){
			case 7:
				AppState.getInstance(this).onAppExit();
				finish();
				break;
				
			case 3:
				Intent intent = new Intent(this, ActivityGame.class);
				intent.putExtra("is_game_saved_key", true);
				startActivityForResult(intent, 0);
				break;
			
			case 8:
				Intent tutorialIntent = new Intent(this, ActivityGame.class);
				tutorialIntent.putExtra("start_tutorial_mode_key", true);
				startActivityForResult(tutorialIntent, 0);
				break;
				
			case 4:
				Intent newGameIntent = new Intent(this, ActivityGame.class);
				startActivityForResult(newGameIntent, 0);
				break;
			}
		}
	
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		
		// The cycle goes like this: left grow and middle shrink run first. When middle shrink
		// ends, middle grows and right shrinks. When right shrink ends, right grows and left
		// shrinks. When left shrink ends, left grows and middle shrinks again. Each marble is
		// hidden when its grow animation ends.
		if(animation == this.leftGrowAnimation){
			leftMarble.setVisibility(View.INVISIBLE);
		}
		
		if(animation == this.middleShrinkAnimation){
			middleMarble.startAnimation(middleGrowAnimation);
			rightMarble.startAnimation(rightShrinkAnimation);
		}
		
		if(animation == this.middleGrowAnimation){
			middleMarble.setVisibility(View.INVISIBLE);
		}
		
		if(animation == this.rightShrinkAnimation){
			rightMarble.startAnimation(rightGrowAnimation);
			leftMarble.startAnimation(leftShrinkAnimation);
		}
		
		if(animation == this.rightGrowAnimation){
			rightMarble.setVisibility(View.INVISIBLE);
		}
		
		if(animation == this.leftShrinkAnimation){
			leftMarble.startAnimation(leftGrowAnimation);
			middleMarble.startAnimation(middleShrinkAnimation);
		}
	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
		// Marbles are shown again here. Left and middle appear when their shrink starts, but right
		// appears only when its grow starts, so right stays hidden while it shrinks.
		if(animation == leftShrinkAnimation){
			leftMarble.setVisibility(View.VISIBLE);
		}
		
		if(animation == middleShrinkAnimation){
			middleMarble.setVisibility(View.VISIBLE);
		}
		
		if(animation == rightGrowAnimation){
			rightMarble.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		
		SoundManager.getInstance(this).playMatch();
		startActivityForResult(new Intent(this, ActivityExit.class), 0);
	}
	
	@Override
	public void onClick(View v) {
		
		SoundManager.getInstance(this).playMatch();
		
		switch(v.getId())
		{
		case R.id.marblesActivity_play_button:
			{
				playButton.startAnimation(GameAssets.buttonClickAnimation);
				Intent intent = new Intent(this, ActivityGame.class);
				// The stored saved-game flag is passed on, so ActivityGame restores the saved
				// board when one exists.
				intent.putExtra("is_game_saved_key", GameStorage.getBooleanPref(this, "is_game_saved_key", false));
				startActivityForResult(intent, 0);
				
				GameStorage.getIntPref(this, "show_tutorial_count_key", 0);
			}
			break;
		case R.id.marblesActivity_instructions_button:
			{
				instructionsButton.startAnimation(GameAssets.buttonClickAnimation);
				startActivity(new Intent(this, ActivityInstructions.class));
			}
			break;
		case R.id.marblesActivity_settings_button:
			{
				settingsButton.startAnimation(GameAssets.buttonClickAnimation);
				
				Intent settingsIntent = new Intent(this, ActivitySettings.class);
				startActivityForResult(settingsIntent, 0);
				
				
			}
			break;
		case R.id.marblesActivity_rate_text:
			{
				this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdKeyProvider.STORE_URL)));
			}
			break;
		}
		
	}
	

	
	private void startMarbleAnimations() {
		
		// Each marble gets its own Animation objects loaded from the same two resources, so that
		// onAnimationEnd can tell the six apart by reference.
		leftShrinkAnimation = AnimationUtils.loadAnimation(this, R.anim.marble_shrink);
		leftGrowAnimation = AnimationUtils.loadAnimation(this, R.anim.marble_grow);
		middleShrinkAnimation = AnimationUtils.loadAnimation(this, R.anim.marble_shrink);
		middleGrowAnimation = AnimationUtils.loadAnimation(this, R.anim.marble_grow);
		rightShrinkAnimation = AnimationUtils.loadAnimation(this, R.anim.marble_shrink);
		rightGrowAnimation = AnimationUtils.loadAnimation(this, R.anim.marble_grow);
		
		// Right starts hidden, matching the first step of the cycle, in which only left and middle
		// animate.
		leftMarble.setVisibility(View.VISIBLE);
		middleMarble.setVisibility(View.VISIBLE);
		rightMarble.setVisibility(View.INVISIBLE);
		leftMarble.startAnimation(leftGrowAnimation);
		middleMarble.startAnimation(middleShrinkAnimation);

		leftGrowAnimation.setAnimationListener(this);
		middleGrowAnimation.setAnimationListener(this);
		rightGrowAnimation.setAnimationListener(this);
		middleShrinkAnimation.setAnimationListener(this);
		rightShrinkAnimation.setAnimationListener(this);
		leftShrinkAnimation.setAnimationListener(this);
	}


	private void registerClickListeners() {
		playButton.setOnClickListener(this);
		instructionsButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		rateText.setOnClickListener(this);
	}


	private void bindViews() {
		playButton = (Button) findViewById(R.id.marblesActivity_play_button);
		instructionsButton = (Button) findViewById(R.id.marblesActivity_instructions_button);
		settingsButton = (Button) findViewById(R.id.marblesActivity_settings_button);
		leftMarble = (ImageView) findViewById(R.id.marblesActivity_left_marble);
		middleMarble = (ImageView) findViewById(R.id.marblesActivity_middle_marble);
		rightMarble = (ImageView) findViewById(R.id.marblesActivity_right_marble);
		rateText = (TextView) findViewById(R.id.marblesActivity_rate_text);
	}


	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}	

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.getInstance(this).attachBanner(this, (RelativeLayout)findViewById(R.id.marblesActivity_ad_container));
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The session opens in onStart and closes in onStop, both with the application context.
		FlurryAgent.onStartSession(getApplicationContext(), AdKeyProvider.FLURRY_KEY);
	}
	
	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(getApplicationContext());
		super.onStop();
	}
}
