/*
 * Runs on a timer thread and posts a hide of its view group to the UI thread, so the group's
 * context must be an Activity.
 */
package mivevan;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.TimerTask;

class HideTask extends TimerTask {
	final TipOverlay overlay;
	private final ViewGroup group;

	HideTask(final TipOverlay overlay, final ViewGroup group) {
		this.overlay = overlay;
		this.group = group;
	}

	public void run() {
		((Activity) group.getContext())
				.runOnUiThread(new HideRunnable(this, group));
	}
}
