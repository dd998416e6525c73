/*
 * Sets a view group GONE when run; the hide timer task posts it to the UI thread.
 */
package mivevan;

import android.view.ViewGroup;

class HideRunnable implements Runnable {
	private final ViewGroup group;
	final HideTask task;

	HideRunnable(final HideTask task, final ViewGroup group) {
		this.task = task;
		this.group = group;
	}

	public void run() {
		this.group.setVisibility(ViewGroup.GONE);
	}
}
