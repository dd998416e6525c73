/*
 * Shows the splash layout and schedules SplashTimerTask to run on a java.util.Timer thread 3000 ms
 * after creation; the back key is ignored in the meantime.
 */
package com.bridevio.marblematch;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import mivevan.SplashTimerTask;

import java.util.Timer;

public class ActivitySplash extends Activity {
	
	private void scheduleMainScreen() {
		new Timer().schedule(new SplashTimerTask(this), 3000);
	}
	
	@Override
	public void onBackPressed() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		scheduleMainScreen();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_splash, menu);
		return true;
	}
}
