package mivevan;

import android.view.View;
import android.view.ViewGroup;

/**
 * Replaces every child of the parent with the ad view. This drops any fallback shown earlier.
 */
class AttachViewRunnable implements Runnable {
    final ViewReadyTask mInstance;
    private final ViewGroup parent;
    private final View adView;

    AttachViewRunnable(ViewReadyTask viewReadyTask, ViewGroup p, View adView_) {
        mInstance = viewReadyTask;
        parent = p;
        adView = adView_;
    }

    @Override
    public void run() {
        parent.removeAllViews();
        parent.addView(adView);
    }
}
