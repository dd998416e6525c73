package mivevan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

class ShowBannerRunnable implements Runnable {
    final AdManager mInstance;
    private final ViewGroup parent;
    private final Activity context;
    private final View childAdView;
    private final int position;

    ShowBannerRunnable(AdManager adManager, ViewGroup p, Activity c, View childAdView_, int position_) {
        mInstance = adManager;
        parent = p;
        context = c;
        childAdView = childAdView_;
        position = position_;
    }

    /**
     * Runs on the UI thread. The ad view is inserted by a separately posted runnable, so the
     * container is re-added and made visible before its contents arrive.
     */
    @Override
    public synchronized void run() {
        // Clears every other child of the parent, keeping only the banner container.
        parent.removeAllViews();
        mInstance.addViewToLayout(context, AdManager.bannerLayout, childAdView, position);
        parent.addView(AdManager.bannerLayout);
        AdManager.bannerLayout.setVisibility(View.VISIBLE);
    }
}
