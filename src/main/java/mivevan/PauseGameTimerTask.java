/*
 * A SplashTimerTask under another name; run finishes the given activity.
 */
package mivevan;

import android.app.Activity;

public class PauseGameTimerTask extends SplashTimerTask {

	public PauseGameTimerTask(Activity activity) {
		super(activity);
	}
}
