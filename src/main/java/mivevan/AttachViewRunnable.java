/*
 * Posted by ViewReadyTask to the main thread, where it clears the container and keeps only the ad
 * view that is now laid out, dropping any placeholder beside it.
 */
package mivevan;

import android.view.View;
import android.view.ViewGroup;

class AttachViewRunnable implements Runnable {
    final ViewReadyTask viewReadyTask;
    private final ViewGroup parent;
    private final View adView;

    AttachViewRunnable(ViewReadyTask viewReadyTask, ViewGroup parent, View adView) {
        this.viewReadyTask = viewReadyTask;
        this.parent = parent;
        this.adView = adView;
    }

    @Override
    public void run() {
        parent.removeAllViews();
        parent.addView(adView);
    }
}
