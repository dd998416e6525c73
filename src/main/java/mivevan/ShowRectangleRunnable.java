/*
 * Runs on the UI thread, clearing the parent, filling the rectangle container through
 * addViewToLayout, and putting the container back as the parent's only visible child.
 */
package mivevan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class ShowRectangleRunnable implements Runnable {
    final AdManager adManager;
    private final ViewGroup parent;
    private final Activity context;
    private final View childAdView;
    private final int position;

    ShowRectangleRunnable(AdManager adManager, ViewGroup parent, Activity context, View childAdView, int position) {
        this.adManager = adManager;
        this.parent = parent;
        this.context = context;
        this.childAdView = childAdView;
        this.position = position;
    }

    @Override
    public synchronized void run() {
        // Removing the container here lets addView below attach it without an
        // IllegalStateException for a view that already has a parent.
        parent.removeAllViews();

        adManager.addViewToLayout(context, AdManager.rectangleLayout, childAdView, position);

        parent.addView(AdManager.rectangleLayout);
        AdManager.rectangleLayout.setVisibility(View.VISIBLE);
    }
}
