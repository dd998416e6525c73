/*
 * End-of-game score card that shows the score from "score_key", its rank among the stored high
 * scores and the best stored score, and takes a player name. onCreate binds the views, applies a
 * font from assets, loads and starts the enter animations, then fills in the text. Both buttons
 * save the typed name and the score through HighScoreStore and set a result, 2 for save and 4 for
 * close. Both then run three exit animations that each make their view invisible, with a
 * ScoreCardTimerTask scheduled for the end of the longest. The back key is ignored, so the card
 * can only be left through the buttons.
 */
package com.bridevio.marblematch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridevio.marblematch.util.Player;

import mivevan.AdManager;
import mivevan.DensityScaler;
import mivevan.GameAssets;
import mivevan.HighScoreStore;
import mivevan.NameFieldEditorListener;
import mivevan.ScoreCardTimerTask;

import java.util.ArrayList;
import java.util.Timer;

public class ActivityUserScoreCard extends Activity implements OnClickListener, AnimationListener
{
	private Button saveButton,closeButton;
	private TextView scoreText,topScoreText,hintText,subtitleText,titleText,messageText,rankValueText,rankLabelText;
	private EditText nameField;
	private LinearLayout detailsLayout,rankLayout;
	private Animation detailsEnterAnimation,detailsExitAnimation ,titleEnterAnimation,titleExitAnimation,rankEnterAnimation,rankExitAnimation;
	/**
	 * Set from the intent in updateScoreDisplay and read by saveScore, so updateScoreDisplay must
	 * run in onCreate before any click can save.
	 */
	private int score;
	
	// gives the editor listener access to the name field
	public static EditText getNameField(ActivityUserScoreCard card) {
		return card.nameField;
	}
	
	/**
	 * Only ranks 1, 2 and 3 get "st", "nd" and "rd"; any other value gets "th", e.g. 2 gives "nd"
	 * and 5 gives "th".
	 */
	private String getOrdinalSuffix(int rank) {
		String ordinalSuffix = "";
		switch (rank) {
		case 1:
			ordinalSuffix = "st";
			break;

		case 2:
			ordinalSuffix = "nd";
			break;

		case 3:
			ordinalSuffix = "rd";
			break;

		default:
			ordinalSuffix = "th";
			break;
		}
		return ordinalSuffix;
	}
	
	/**
	 * The title uses the A enter animation and the rank row uses B, matching the exit pair loaded
	 * in loadAnimations.
	 */
	private void startEnterAnimations() {
		titleText.startAnimation(titleEnterAnimation);
		rankLayout.startAnimation(rankEnterAnimation);
		detailsLayout.startAnimation(detailsEnterAnimation);		
	}
	
	/**
	 * ScoreCardTimerTask runs on a java.util.Timer background thread after delay milliseconds and
	 * is given this activity.
	 */
	private void scheduleFinish(long delay) {
		new Timer().schedule(new ScoreCardTimerTask(this), delay);
	}
	
	private void loadAnimations() {
		detailsEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.details_enter_anim);
		detailsExitAnimation  = AnimationUtils.loadAnimation(this, R.anim.details_exit_anim);
		
		titleEnterAnimation   = AnimationUtils.loadAnimation(this, R.anim.enter_anim_a);
		titleExitAnimation    = AnimationUtils.loadAnimation(this, R.anim.exit_anim_a);
		
		rankEnterAnimation   = AnimationUtils.loadAnimation(this, R.anim.enter_anim_b);
		rankExitAnimation    = AnimationUtils.loadAnimation(this, R.anim.exit_anim_b);
	}
	
	/**
	 * Three sizes from DensityScaler: 30 for the title, 22 for the rank value and 20 for
	 * everything else, including the name field.
	 */
	private void applyTextSizes() {
		int bigTextSize = DensityScaler.scaleForScreen(30.0F, this);
		int midTextSize = DensityScaler.scaleForScreen(22.0F, this);
		int litTextSize = DensityScaler.scaleForScreen(20.0F, this);
		topScoreText.setTextSize(litTextSize);
		subtitleText.setTextSize(litTextSize);
		messageText.setTextSize(litTextSize);
		rankLabelText.setTextSize(litTextSize);
		scoreText.setTextSize(litTextSize);
		hintText.setTextSize(litTextSize);
		nameField.setTextSize(litTextSize);
		titleText.setTextSize(bigTextSize);
		rankValueText.setTextSize(midTextSize);
	}
	
	private void setListeners() {
		saveButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		nameField.setOnEditorActionListener(new NameFieldEditorListener(this));
	}
	
	/**
	 * The rank from HighScoreStore.getRank is used only when the score is positive. A rank of -1
	 * shows the beat-the-high-score text and hides the rank texts and the name field. A rank of 1
	 * shows "top scorer", and any other rank shows its ordinal, e.g. 3 gives "3rd " followed by "
	 * rank ". A score of 0 or less shows the instructions hint instead.
	 */
	private void updateScoreDisplay() {
		Intent data = getIntent();
		score = data.getIntExtra("score_key", 0);
		scoreText.setText(String.valueOf(score));
		int rank = HighScoreStore.getRank(ActivityUserScoreCard.this, score);
		if(score  > 0) {
			switch (rank) {
			case -1:
				titleText.setText("Well Done ");
				messageText.setText("You can beat high score ");
				rankValueText.setVisibility(View.GONE);
				rankLabelText.setVisibility(View.GONE);
				nameField.setVisibility(View.GONE);
				break;
				
			case 1:
				titleText.setText("Congratulations!!! ");
				messageText.setText("You are a ");
				rankValueText.setText("top ");
				rankLabelText.setText("scorer");
				nameField.setVisibility(View.VISIBLE);
				break;

			default:
				titleText.setText("Congratulations!!! ");
				messageText.setText("You have ");
				rankValueText.setText(rank + getOrdinalSuffix(rank) + " ");
				rankLabelText.setText(" rank ");
				nameField.setVisibility(View.VISIBLE);
				break;
			}
		} else {
			titleText.setText("See Instructions ");
			messageText.setText("to know tricks about this game ");
			rankValueText.setVisibility(View.GONE);
			rankLabelText.setVisibility(View.GONE);
			nameField.setVisibility(View.GONE);
		}
		// Replaces the earlier score text with the same number plus a trailing space.
		scoreText.setText(String.valueOf(score) + " ");
		ArrayList<Player> highScores = HighScoreStore.getHighScores(this);
		
		// Falls back to the current score when the high-score list is null or empty; otherwise the
		// first entry is shown as the top score.
		if(highScores != null && highScores.size() != 0){
			topScoreText.setText(String.valueOf(highScores.get(0).getScore()) + " ");
		} else {
			topScoreText.setText(String.valueOf(score) + " ");
		}
	}
	
	private void startExitAnimations() {
		// The card is leaving: later taps on either button would store the score again.
		saveButton.setOnClickListener(null);
		closeButton.setOnClickListener(null);
		titleText.startAnimation(titleExitAnimation);
		detailsLayout.startAnimation(detailsExitAnimation);
		rankLayout.startAnimation(rankExitAnimation);
		
		// The listeners are attached right after the animations start, in the same UI-thread call,
		// so every end callback reaches onAnimationEnd.
		titleExitAnimation.setAnimationListener(this);
		rankExitAnimation.setAnimationListener(this);
		detailsExitAnimation.setAnimationListener(this);
		
		// The delay is the longest of the three exit durations, e.g. 400, 500 and 300 ms give 500.
		scheduleFinish(Math.max(titleExitAnimation.getDuration(), Math.max(rankExitAnimation.getDuration(), detailsExitAnimation.getDuration())));
	}
	
	/**
	 * Stores the trimmed name field text with the current score, so an empty or blank field gives
	 * an empty name. It then hides the soft keyboard for the name field's window.
	 */
	private void saveScore() {
		Player player = new Player();
		player.setName(nameField.getText().toString().trim());
		player.setScore(score);
		HighScoreStore.savePlayer(ActivityUserScoreCard.this,player);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	    inputManager.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE keeps each view's space, so the layout does not shift while
		// the other exits are still running.
		if(animation == titleExitAnimation) 
			titleText.setVisibility(View.INVISIBLE);
		
		if(animation == rankExitAnimation)
			rankLayout.setVisibility(View.INVISIBLE);
		
		if(animation == detailsExitAnimation)
			detailsLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onBackPressed() {}

	@Override
	public void onClick(View currView)
	{
		switch (currView.getId()) {
			// saveScore runs before the click animation here and after it for close, but both
			// buttons store the score before the exit starts.
			case R.id.scoreCardSaveButton:
				saveScore();
				saveButton.startAnimation(GameAssets.buttonClickAnimation);
				setResult(2);
				startExitAnimations();
				break;
				
			case R.id.closeButton:
				closeButton.startAnimation(GameAssets.buttonClickAnimation);
				saveScore();
				setResult(4);
				startExitAnimations();
				break;
	
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_score_card);
		
		saveButton = (Button) findViewById(R.id.scoreCardSaveButton);
		closeButton = (Button) findViewById(R.id.closeButton);
		
		scoreText = (TextView) findViewById(R.id.scoreText);
		topScoreText = (TextView) findViewById(R.id.topScoreText);
		hintText = (TextView) findViewById(R.id.hintText);
		subtitleText = (TextView) findViewById(R.id.subtitleText);
		nameField = (EditText) findViewById(R.id.nameField);
		titleText = (TextView) findViewById(R.id.scoreCardTitleText);
		messageText = (TextView) findViewById(R.id.scoreCardMessageText);
		rankValueText = (TextView) findViewById(R.id.rankValueText);
		rankLabelText = (TextView) findViewById(R.id.rankLabelText);
		
		detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
		rankLayout = (LinearLayout) findViewById(R.id.rankLayout);
		
		// One Typeface is created from the asset and shared by all the text views and the name
		// field; the buttons keep their layout font.
		Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/AGaramondPro-BoldItalic.otf");
		scoreText.setTypeface(typeface);
		topScoreText.setTypeface(typeface);
		hintText.setTypeface(typeface);
		subtitleText.setTypeface(typeface);
		titleText.setTypeface(typeface);
		messageText.setTypeface(typeface);
		rankValueText.setTypeface(typeface);
		rankLabelText.setTypeface(typeface);
		nameField.setTypeface(typeface);
		
		loadAnimations();
		
		// The enter animations start before the text is filled in; updateScoreDisplay still has to
		// run here because it sets score.
		startEnterAnimations();
		setListeners();
		applyTextSizes();
		updateScoreDisplay();
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity_user_score_card, menu);
		return true;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		return false;
	}
	
	/**
	 * Runs on every return to the foreground, so the banner is attached each time.
	 */
	@Override
    protected void onResume() {
           super.onResume();
           AdManager adManager = AdManager.getInstance(this);
           adManager.attachBanner(this, (RelativeLayout)findViewById(R.id.scoreCardAdMobView));
    }
}
