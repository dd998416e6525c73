/*
 * Same behavior as SplashTimerTask: running it finishes the given activity.
 */
package mivevan;

import android.app.Activity;

public class ResumeTimerTask extends SplashTimerTask {

	public ResumeTimerTask(Activity activity) {
		super(activity);
	}
}
