package mivevan;

import android.app.Activity;

/**
 * App-wide state, made once by the menu. On exit it drops the game event listeners, so a relaunch
 * in the same process starts without stale ones.
 */
public class AppState {

	private static AppState instance;

	public static AppState getInstance(Activity activity) {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	public void onAppExit() {
		AdEventDispatcher.instance = null;
	}
}
