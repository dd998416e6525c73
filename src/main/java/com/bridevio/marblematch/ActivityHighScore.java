/*
 * Shows a ten-row high-score list. loadScores fills two parallel arrays of ten strings from
 * HighScoreStore, and rows with no stored player get the default name and score. onCreate loads
 * the arrays before handing them to HighScoreAdapter.
 */
package com.bridevio.marblematch;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridevio.marblematch.util.Player;

import mivevan.DensityScaler;
import mivevan.FontProvider;
import mivevan.HighScoreAdapter;
import mivevan.HighScoreStore;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityHighScore extends ListActivity {

	/**
	 * The two arrays are parallel: index i holds the name and the score of the same row.
	 */
	private String[] playerNames = new String[10];
	private String[] playerScores = new String[10];
	private TextView titleText;
	
	public void loadScores(){
		ArrayList<Player> playerList = HighScoreStore.getHighScores(this.getApplicationContext());
		String playerName = "";
		String playerScore = "";
		
		if(playerList != null){
			int i = 0;
			for(Player player : playerList){
				
				// The name is trimmed and a name left empty becomes "Anonymous ". A space is then
				// appended to both fields, so "  Ann " with 120 becomes "Ann " and "120 ", while a
				// blank name becomes "Anonymous  ".
				playerName = player.getName().trim();
				playerScore = String.valueOf(player.getScore());
				playerScore = playerScore + " ";
				
				if(playerName.equals("")){
					playerName = "Anonymous ";
				}
				playerName = playerName + " ";
				playerNames[i] = playerName;
				playerScores[i] = playerScore ;
			
				i++;
			}
			
			// With fewer than ten players the remaining rows get defaults; for example, three
			// players leave rows 3 to 9 as "Anonymous " with "0 ".
			if(playerList.size() < 10){
				for(int j = i; j<playerNames.length; j++)
				{
					playerNames[j] = "Anonymous ";
					playerScores[j] = "0 ";
				}
			}
			
		}else {
			// A null list fills all ten rows with the defaults.
			Arrays.fill(playerNames, "Anonymous ");
			
			Arrays.fill(playerScores, "0 ");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_score);
		
		titleText = (TextView) findViewById(R.id.highScoreActivity_title_text);
		titleText.setTypeface(FontProvider.getTypeface(this));
		titleText.setTextSize(DensityScaler.scaleForScreen(28, this));
	
		// This must run before the adapter is created, because the adapter receives the filled
		// arrays.
		loadScores();
		
		setListAdapter(new HighScoreAdapter(this, playerNames, playerScores));
		getListView();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_high_score, menu);
		return true;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}	
}
