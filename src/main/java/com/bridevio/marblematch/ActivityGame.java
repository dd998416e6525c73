/*
 * Runs one game: a GameLayout board, a row of marble images that marks the current level, and
 * score and bonus-star counters. It adds itself to AdEventDispatcher in onResume and removes
 * itself in onPause, and it implements AdStateListener's score, level, bonus and board-full
 * callbacks, which update the counters and the highlighted marble. Child screens are started with
 * request code 0, and any result from them other than 3 is passed back to the caller before this
 * activity finishes. Result 6 saves score, stars and board to GameStorage, and a launch with
 * is_game_saved_key loads them back.
 */
package com.bridevio.marblematch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridevio.marblematch.layout.GameLayout;

import mivevan.AdEventDispatcher;
import mivevan.AdKeyProvider;
import mivevan.AdManager;
import mivevan.AdStateListener;
import mivevan.BitmapCache;
import mivevan.DensityScaler;
import mivevan.MarbleImages;
import mivevan.GameStorage;
import mivevan.SoundManager;
import mivevan.TipOkClickListener;
import mivevan.TipOverlay;
import mivevan.TutorialNoClickListener;
import mivevan.TutorialYesClickListener;

public class ActivityGame extends Activity implements View.OnClickListener, AdStateListener{

	private LinearLayout marbleRow;
	private ImageView[] marbleViews;
	
	private Animation bounceAnimation;
	
	private TextView scoreText;
	private TextView bonusText;
	private TextView linkText;
	private LinearLayout starContainer;
	
	private int score;
	private int bonusStars;
	private GameLayout gameLayout;
	/**
	 * Index into marbleViews of the highlighted marble; createMarbles sets it to 0 and
	 * onLevelReached moves it.
	 */
	private int selectedIndex;
	
	private AlertDialog.Builder dialogBuilder;
	
	/**
	 * Set on a restore from a save or on reaching level 3; checkTutorial reads it back from the
	 * saved instance state, so a re-created activity does not ask the tutorial question again.
	 */
	private boolean tutorialPauseShown;
	/**
	 * Limits the automatic star popup to the first bonus of a game; it is saved and restored with
	 * the instance state.
	 */
	private boolean isShownOnce;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		// bindViews has to run before checkTutorial, because restoreScore writes to scoreText,
		// bonusText and gameLayout.
		bindViews();
		score = 0;
		checkTutorial(savedInstanceState);
		
		bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
	
	}
	
	private void checkTutorial(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		
		// For a saved game, score, stars and board are loaded first, and then ActivityResume opens
		// on top; its result comes back through onActivityResult with request code 0.
		if(intent.getBooleanExtra("is_game_saved_key", false)){
			restoreScore();
			startActivityForResult(new Intent(this, ActivityResume.class), 0);
			tutorialPauseShown = true;
		}
		
		
		// On the very first play the tips are switched on and the flag is stored, with no dialog;
		// later plays go through the branches below.
		if(GameStorage.getBooleanPref(this, "is_more_than_first_time_play", false) == false){
			TipOverlay.getInstance().setEnabled(true);
			GameStorage.putBooleanPref(this, "is_more_than_first_time_play", true);
		}else {
			// The flag is read here rather than in onRestoreInstanceState, which runs after
			// onCreate, because it decides during onCreate whether the dialog is shown.
			if(savedInstanceState != null){
				tutorialPauseShown = savedInstanceState.getBoolean("activity_pause_tutorial_shown_key");
			}
			// The tutorial question appears only when the tutorial is not switched off, tutorial
			// mode was not requested and the flag is still false; an explicit tutorial-mode
			// request turns the tips on without asking.
			if(GameStorage.getBooleanPref(this, "is_tutorial_off_key", false) == false &&
					intent.getBooleanExtra("start_tutorial_mode_key", false) == false){
				
				if(tutorialPauseShown == false){
					showTutorialDialog(false);
				}else {
					TipOverlay.getInstance().setEnabled(false);
				}
			}else {
				
				if(intent.getBooleanExtra("start_tutorial_mode_key", false) == true){
					
					TipOverlay.getInstance().setEnabled(true);
					
				}else {
					TipOverlay.getInstance().setEnabled(false);
				}
			}
		}
		
		
	}

	private void showHintAt(ImageView imageView) {
		Rect imageRect = new Rect();
		// getGlobalVisibleRect fills in screen coordinates, so the tip is anchored at the marble's
		// right edge and top.
		imageView.getGlobalVisibleRect(imageRect);
		TipOverlay.getInstance().showSideTip(this, imageRect.right, imageRect.top);
	}

	private void registerListener() {
		AdEventDispatcher.getInstance().addListener(this);
	}

	private void bindViews() {
		marbleRow = (LinearLayout) findViewById(R.id.gameActivity_marble_row);
		scoreText = (TextView) findViewById(R.id.gameActivity_score_text);
		gameLayout = (GameLayout) findViewById(R.id.gameActivity_game_layout);
		starContainer = (LinearLayout) findViewById(R.id.gameActivity_star_container);
		linkText = (TextView) findViewById(R.id.gameActivity_link_text);
		linkText.setOnClickListener(this);
		starContainer.setOnClickListener(this);
		bonusText = (TextView) findViewById(R.id.gameActivity_bonus_text);
		
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AGaramondPro-BoldItalic.otf") ;
		scoreText.setTypeface(typeface);
		bonusText.setTypeface(typeface);
		int textSize = DensityScaler.scaleForScreen(22, this);
		scoreText.setTextSize(textSize);
		bonusText.setTextSize(textSize);
		
		
		createMarbles();
	}

	private void createMarbles() {
		
		// There is one view per marble image. The weight sum equals the image count and each child
		// has weight 1, so with four images each marble gets one quarter of the row.
		marbleViews = new ImageView[MarbleImages.imageIds.length];
		marbleRow.setWeightSum(MarbleImages.imageIds.length);
		
		// The loop runs from the last index down, so the last image is added to the row first and
		// marble 0 is added last.
		for(int i = marbleViews.length - 1 ; i >=0; i--)
		{
			marbleViews[i] = new ImageView(this);
			Bitmap bitmap = BitmapCache.getBitmap(MarbleImages.imageIds[i], getResources());
			marbleViews[i].setImageBitmap(bitmap);
			marbleViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			marbleViews[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			marbleRow.addView(marbleViews[i]);
		}
		
		// The level 0 marble starts highlighted, to match selectedIndex 0.
		if(marbleViews[0] != null){
			marbleViews[0].setBackgroundColor(getResources().getColor(R.color.room_red));
			selectedIndex = 0;
		}
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_game, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerListener();
		AdManager.getInstance(this).attachBanner(this, (RelativeLayout) findViewById(R.id.gameActivity_ad_container));
	}
	
	
	
	@Override
	protected void onPause() {
		// Paired with registerListener in onResume, so this activity stays in the dispatcher's
		// listener list only between resume and pause.
		AdEventDispatcher.getInstance().removeListener(this);
		super.onPause();
	}

	private void showTutorialPrompt() {
		
		showTutorialDialog(true);
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Runs on every focus change, gained or lost, and swaps each marble's bitmap for one
		// scaled to GameLayout's current cell width and height.
		for(int i = marbleViews.length - 1 ; i >=0; i--)
		{
			Bitmap bitmap = BitmapCache.getBitmap(MarbleImages.imageIds[i], getResources());
			Bitmap scaledBitmap = BitmapCache.getScaledBitmap(MarbleImages.imageIds[i], bitmap, gameLayout.getCellWidth(), gameLayout.getCellHeight());
			marbleViews[i].setImageBitmap(scaledBitmap);
		}
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	@Override
	public void onScoreAdded(int points) {
		// points are added to the running score and can be negative. Example: score 40, points 15
		// shows "Score: 55 ".
		score = score + points;
		scoreText.setText("Score: " + String.valueOf(score) + " ");
		
	}

	@Override
	public void onBoardFull() {
		
		// With no bonus stars a full board ends the game and opens the score card; with any stars
		// the small tip dialog is shown instead and play continues.
		if(bonusStars <= 0){
			openScoreCard();
		}else {
			showTutorialPrompt();
		}
	}

	private void openScoreCard() {
		Intent scoreIntent = new Intent(this, ActivityUserScoreCard.class);
		scoreIntent.putExtra("score_key", score);
		// Request code 0 sends this screen's result to onActivityResult, which finishes this
		// activity unless the result is 3.
		startActivityForResult(scoreIntent, 0);
	}

	@Override
	public void onLevelReached(int level) {
		
		// A level outside 0 to marbleViews.length - 1 is ignored; with five marbles, level 5
		// changes nothing.
		if(level < marbleViews.length && level >= 0){
			// The old marble's highlight is cleared and its animation cancelled before the index
			// moves, so only one marble is ever highlighted and bouncing.
			marbleViews[selectedIndex].setBackgroundColor(getResources().getColor(android.R.color.transparent));
			if(marbleViews[selectedIndex].getAnimation()!= null){
				marbleViews[selectedIndex].getAnimation().cancel();
			}
			selectedIndex = level;
			marbleViews[selectedIndex].setBackgroundColor(getResources().getColor(R.color.room_red));
			
			// The one shared animation is reset so that it plays from the start on the newly
			// selected marble.
			bounceAnimation.reset();
			marbleViews[selectedIndex].startAnimation(bounceAnimation);
			// Levels 0 to 2 show a side tip next to the marble; from level 3 on the tips are
			// switched off and the tutorial flag is set.
			if(selectedIndex < 3){
				showHintAt(marbleViews[selectedIndex]);
			}else {
				tutorialPauseShown = true;
				TipOverlay.getInstance().setEnabled(false);
			}
		}
	}

	@Override
	public void onBonusChanged(int stars) {
		
		// While the total is 0, only positive changes apply. For example, a total of 0 with stars
		// -1 leaves everything as it is, while a total of 2 with stars -1 shows " x 1 ". The first
		// change that applies also opens the star popup, once.
		if(bonusStars > 0 || stars > 0){
			bonusStars = bonusStars + stars;
			bonusText.setText(" x " + bonusStars + " ");
			
			if(isShownOnce == false){
				Intent starIntent = new Intent(this, ActivityStarPopUp.class);
				starIntent.putExtra("is_top_combination_key", true);
				startActivity(starIntent);
				isShownOnce = true;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Result 3 keeps this game running. Any other result finishes this activity and passes the
		// code on to the caller, after saving the game when the code is 6; ActivityMarbles acts on
		// the codes 4, 7 and 8.
		if(requestCode == 0 && resultCode != 3){
			
			if(resultCode == 6){
				saveGame();
			}
			
			setResult(resultCode);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		
		SoundManager.getInstance(this).playMatch();
		
		// Back opens the pause screen instead of leaving, and its choice comes back through
		// onActivityResult.
		startActivityForResult(new Intent(this, ActivityPauseGame.class), 0);
		
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.gameActivity_star_container){
			SoundManager.getInstance(this).playMatch();
			Intent starIntent = new Intent(this, ActivityStarPopUp.class);
			starIntent.putExtra("bonus_star_key", bonusStars);
			starIntent.putExtra("is_top_combination_key", false);
			startActivity(starIntent);
		}
		
		if(v.getId() == R.id.gameActivity_link_text){
			this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdKeyProvider.STORE_URL)));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// tutorialPauseShown is read back in checkTutorial during onCreate, not in
		// onRestoreInstanceState.
		outState.putInt("bonus_star_key", bonusStars);
		outState.putInt("score_key", score);
		outState.putBoolean("is_shown_once_key", isShownOnce);
		outState.putBoolean("activity_pause_tutorial_shown_key", tutorialPauseShown);
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		super.onRestoreInstanceState(savedInstanceState);
		
		// This runs after onCreate, so these values replace any that restoreScore loaded, and the
		// texts are refreshed to match.
		bonusStars = savedInstanceState.getInt("bonus_star_key");
		score = savedInstanceState.getInt("score_key");
		isShownOnce = savedInstanceState.getBoolean("is_shown_once_key");
		
		scoreText.setText("Score: " + String.valueOf(score) + " ");
		bonusText.setText(" x " + bonusStars + " ");
		
	}
	
	public void showTutorialDialog(boolean isSmallTutorial) {

		// When isSmallTutorial is true, the dialog shows a tip with a single Ok button. Otherwise
		// it asks about tutorial mode and passes the checkbox to both the Yes and No listeners.
		dialogBuilder = new AlertDialog.Builder(this);
		
		final CheckBox checkBox = new CheckBox(this);
        checkBox.setText("Do not show this message again");
        checkBox.setTextColor(0xffffffff);

        if(isSmallTutorial){
        	 dialogBuilder.setMessage("Use power to burst a clob using double tap.");
             dialogBuilder.setNeutralButton("Ok",  new TipOkClickListener(this));
             
        }else {
        	 dialogBuilder.setMessage("Play with tutorial mode?");
             dialogBuilder.setView(checkBox);
             dialogBuilder.setPositiveButton("Yes", new TutorialYesClickListener(this, checkBox));
             dialogBuilder.setNegativeButton("No", new TutorialNoClickListener(this, checkBox));
        }
       
        dialogBuilder.show();
		
	}

	private void saveGame(){
		
		// Score, stars and board are written first, and is_game_saved_key is set last;
		// ActivityMarbles passes that flag to the next game started from Play.
		GameStorage.putIntPref(this, "bonus_star_key", bonusStars);
		GameStorage.putIntPref(this, "score_key", score);
		gameLayout.saveGame();
		GameStorage.putBooleanPref(this, "is_game_saved_key", true);
	}
	
	private void restoreScore(){
		
		// Both values default to 0 when nothing was saved.
		bonusStars = GameStorage.getIntPref(this, "bonus_star_key", 0);
		score = GameStorage.getIntPref(this, "score_key", 0);
		scoreText.setText("Score: " + String.valueOf(score) + " ");
		bonusText.setText(" x " + bonusStars + " ");
		gameLayout.loadGame();
	}
}
