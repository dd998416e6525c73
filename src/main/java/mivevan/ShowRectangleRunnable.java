package mivevan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class ShowRectangleRunnable implements Runnable {
    final AdManager mInstance;
    private final ViewGroup parent;
    private final Activity context;
    private final View childAdView;
    private final int position;

    ShowRectangleRunnable(AdManager adManager, ViewGroup p, Activity c, View childAdView_, int position_) {
        mInstance = adManager;
        parent = p;
        context = c;
        childAdView = childAdView_;
        position = position_;
    }

    /**
     * Runs on the UI thread. The ad view arrives through a separately posted runnable, after the
     * container has been re-added and made visible.
     */
    @Override
    public synchronized void run() {
        // Clears every other child of the parent, keeping only the rectangle container.
        parent.removeAllViews();

        mInstance.addViewToLayout(context, AdManager.rectangleLayout, childAdView, position);

        parent.addView(AdManager.rectangleLayout);
        AdManager.rectangleLayout.setVisibility(View.VISIBLE);
    }
}
