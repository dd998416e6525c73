/*
 * Runs on the UI thread, clearing the parent and putting the banner container back as its only
 * child, then making it visible. Because this already runs on the UI thread, runOnUiThread in
 * addViewToLayout runs AddViewRunnable at once, so the ad view is in the container before the
 * container is added back.
 */
package mivevan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class ShowBannerRunnable implements Runnable {
    final AdManager adManager;
    private final ViewGroup parent;
    private final Activity context;
    private final View childAdView;
    private final int position;

    ShowBannerRunnable(AdManager adManager, ViewGroup parent, Activity context, View childAdView, int position) {
        this.adManager = adManager;
        this.parent = parent;
        this.context = context;
        this.childAdView = childAdView;
        this.position = position;
    }

    @Override
    public synchronized void run() {
        parent.removeAllViews();
        adManager.addViewToLayout(context, AdManager.bannerLayout, childAdView, position);
        parent.addView(AdManager.bannerLayout);
        AdManager.bannerLayout.setVisibility(View.VISIBLE);
    }
}
