/*
 * Identical to SplashTimerTask; running it finishes the given activity.
 */
package mivevan;

import android.app.Activity;

public class ScoreCardTimerTask extends SplashTimerTask {

	public ScoreCardTimerTask(Activity activity) {
		super(activity);
	}
}
