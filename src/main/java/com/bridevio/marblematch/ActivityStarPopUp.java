/*
 * Pop-up that tells the player about a star, with its text chosen from intent extras. When
 * "is_top_combination_key" is true, it shows the top combination title and message. Otherwise it
 * reads "bonus_star_key", and a value of 0 or less builds a title with a marble image spanned into
 * the text. The OK button is handled by StarPopUpClickListener, and back plays a sound before the
 * default back handling.
 */
package com.bridevio.marblematch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mivevan.DensityScaler;
import mivevan.FontProvider;
import mivevan.MarbleImages;
import mivevan.SoundManager;
import mivevan.StarPopUpClickListener;

public class ActivityStarPopUp extends Activity {
	private Button okButton;
	private TextView messageText,titleText;
	private ImageView starImage;

	@Override
	public void onBackPressed() {
		SoundManager.getInstance(this).playMatch();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_pop_up);
		titleText = (TextView) findViewById(R.id.titleText);
		messageText = (TextView) findViewById(R.id.messageText);
		okButton = (Button) findViewById(R.id.okButton);
		starImage = (ImageView) findViewById(R.id.starImage);
		
		Intent data = getIntent();
		// Missing extras default to false and 0, which lands in the bonus-star text branch.
		boolean isTopCombinationStar = data.getBooleanExtra("is_top_combination_key", false);
		
		if (isTopCombinationStar) {
			titleText.setText(R.string.top_combination);
			messageText.setText(R.string.top_combination_msg);
		} else {
			int bonusStar = data.getIntExtra("bonus_star_key", 0);
			if(bonusStar > 0) {
				titleText.setText(R.string.top_combination);
			} else {
				messageText.setText(R.string.bonus_msg);
				SpannableString starText=  new SpannableString(getResources().getString(R.string.earn_bonus_star));  
				// the last image of the set is placed inline in the text
				ImageSpan image = new ImageSpan(this, MarbleImages.imageIds[MarbleImages.imageIds.length-1]);
				// The image replaces the two characters from length-12 up to length-10, e.g. a
				// 40-character string gets the span over indices 28 and 29. The string must be at
				// least 12 characters long.
				starText.setSpan(image, starText.length()-12, starText.length()-10, 0);
				titleText.setText(starText);
			}
		}
		
		okButton.setOnClickListener(new StarPopUpClickListener(this));
		
		titleText.setTypeface(FontProvider.getTypeface(this));
		messageText.setTypeface(FontProvider.getTypeface(this));
		okButton.setTypeface(FontProvider.getTypeface(this));
		
		// The sizes are scaled for the screen by DensityScaler and passed to setTextSize, which
		// reads them as scaled pixels.
		titleText.setTextSize(DensityScaler.scaleForScreen(22.0F,this));
		messageText.setTextSize(DensityScaler.scaleForScreen(28.0F,this));
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.star_pop_up_activity, menu);
		return true;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}
}
