package mivevan;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Closes its screen from the timer thread by posting finish to the UI thread. The screen has
 * already set its result. The pause, resume and score-card tasks are this task under their names.
 */
public class SplashTimerTask extends TimerTask {

	private final Activity activity;

	public SplashTimerTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
