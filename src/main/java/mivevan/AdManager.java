/*
 * Keeps one banner container and one rectangle container, and fills each with an ad view from a
 * primary or a fallback provider. The attach methods place a container in the caller's layout. The
 * adjust methods pick a provider view and call show, which puts the container back in its parent
 * and adds the ad view through addViewToLayout. A view added at position 1, or beside an existing
 * child, starts a per-container Timer that polls through ViewReadyTask until the view is laid out;
 * the view then replaces the container's contents. Both providers receive this manager in
 * registerListeners.
 */
package mivevan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Timer;

public class AdManager {

    /**
     * Created by the first getInstance call; later calls return it and ignore their Activity
     * argument.
     */
    private static AdManager instance;

    /**
     * Each start method cancels the previous timer before creating a new one, so only the newest
     * poll runs for each container.
     */
    private Timer bannerTimer;
    private Timer rectangleTimer;

    /**
     * Static so the runnables can reach them; AddViewRunnable compares its layout with
     * bannerLayout to decide which timer to start.
     */
    static RelativeLayout bannerLayout;
    static RelativeLayout rectangleLayout;

    public static AdManager getInstance(Activity context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Both containers are centred in whatever parent they are attached to. They are built on the
     * application context, so they hold no screen; each use takes its Activity from the current
     * parent. The manager then registers itself with both providers.
     */
    private AdManager(Activity context) {
        bannerLayout = new RelativeLayout(context.getApplicationContext());
        rectangleLayout = new RelativeLayout(context.getApplicationContext());

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams rmlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rmlp.addRule(RelativeLayout.CENTER_IN_PARENT);

        bannerLayout.setLayoutParams(rlp);
        rectangleLayout.setLayoutParams(rmlp);

        // Runs after both containers exist, because the unload methods read them.
        registerListeners(context);
    }

    /**
     * Only the posting is synchronized. When called on the UI thread, runOnUiThread runs
     * AddViewRunnable at once; otherwise it runs later.
     */
    final synchronized void addViewToLayout(Activity context, RelativeLayout layout, View adView, int position) {
        context.runOnUiThread(new AddViewRunnable(this, adView, layout, position));
    }

    // polls every second until the ad view has been laid out
    private void scheduleViewCheck(Timer timer, View adView) {
        // The first check runs at once. ViewReadyTask cancels this timer itself, and a later start
        // call cancels it from outside.
        timer.schedule(new ViewReadyTask(this, adView, timer), 0, 1000L);
    }

    /**
     * The primary view always goes in at position 1, which starts the poll that swaps it in once
     * it has width. The fallback goes in at position 0 in two cases: alone when the primary has no
     * ad, or first as the visible placeholder when both are ready and the primary's first child is
     * missing or has zero width. A laid-out primary, or one that is not a ViewGroup, is shown
     * alone.
     */
    private synchronized void adjustRectangleLayout(Activity context) {
        if (PrimaryAdProvider.getInstance(context).hasRectangleAd()) { // primary rectangle available
            View rectangleAdView = PrimaryAdProvider.getInstance(context).getRectangleView();
            if (FallbackAdProvider.getInstance(context).hasRectangleAd()) { // fallback also available
                if (rectangleAdView instanceof ViewGroup) {
                    View childAdView = ((ViewGroup) rectangleAdView).getChildAt(0);
                    if (childAdView == null || childAdView.getWidth() <= 0) { // primary ad not laid out yet
                        showRectangleAd(FallbackAdProvider.getInstance(context).getRectangleView(), 0);
                    }
                }
            }
            showRectangleAd(rectangleAdView, 1);
        } else { // use the fallback rectangle
            // Also reached when neither provider has an ad; showRectangleAd ignores a null view.
            showRectangleAd(FallbackAdProvider.getInstance(context).getRectangleView(), 0);
        }
    }

    /**
     * Uses the same selection as adjustRectangleLayout, applied to the banner views of both
     * providers.
     */
    private synchronized void adjustBannerLayout(Activity context) {
        if (PrimaryAdProvider.getInstance(context).hasBannerAd()) { // primary banner available
            View bannerAdView = PrimaryAdProvider.getInstance(context).getBannerView();
            if (FallbackAdProvider.getInstance(context).hasBannerAd()) { // fallback also available
                if (bannerAdView instanceof ViewGroup) {
                    View childAdView = ((ViewGroup) bannerAdView).getChildAt(0);
                    if (childAdView == null || childAdView.getWidth() <= 0) { // primary ad not laid out yet
                        showBannerAd(FallbackAdProvider.getInstance(context).getBannerView(), 0);
                    }
                }
            }
            showBannerAd(bannerAdView, 1);
        } else { // use the fallback banner
            showBannerAd(FallbackAdProvider.getInstance(context).getBannerView(), 0);
        }
    }

    public void onBannerAdUnloaded() {
        System.out.println("AdManager.onBannerAdUnloaded()");
        // Re-selects an ad only while the container is attached, taking its Activity from the
        // container's parent.
        if (bannerLayout.getParent() != null) {
            adjustBannerLayout((Activity) ((View) bannerLayout.getParent()).getContext());
        }
    }

    public void registerListeners(Activity context) {
        FallbackAdProvider.getInstance(context).setAdManager(this);
        PrimaryAdProvider.getInstance(context).setAdManager(this);
    }

    /**
     * The first attach adds the hidden container and fills it if either provider has a banner. A
     * later attach only moves the container to the new parent and brings it forward, without
     * choosing an ad again. With ads disabled it hides the given parent instead.
     */
    public void attachBanner(Activity context, RelativeLayout parent) {

        if (AdSettings.enabled) {
            if (bannerLayout.getParent() == null) {
                // The container stays gone until a show runnable makes it visible, so an empty
                // container takes no space.
                bannerLayout.setVisibility(View.GONE);
                parent.addView(bannerLayout);
                if (PrimaryAdProvider.getInstance(context).hasBannerAd() || FallbackAdProvider.getInstance(context).hasBannerAd()) {
                    adjustBannerLayout(context);
                }
            } else {
                ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
                if (PrimaryAdProvider.getInstance(context).hasBannerAd() || FallbackAdProvider.getInstance(context).hasBannerAd()) {
                    parent.removeAllViews(); // clear previous adviews if any
                }
                parent.addView(bannerLayout);
                // Raises the container above anything still in the parent, which keeps its other
                // views when neither provider has a banner.
                bannerLayout.bringToFront();
            }
        } else {
            // Hides the parent layout that was passed in, not the banner container.
            context.runOnUiThread(new HideBannerRunnable(this, parent));
        }
    }

    /**
     * Called from AddViewRunnable after the ad view is in the container.
     */
    public void startBannerTimer(View adView) {
        if (bannerTimer != null) bannerTimer.cancel();
        bannerTimer = new Timer();
        scheduleViewCheck(bannerTimer, adView);
    }

    /**
     * Does nothing unless the container is attached and the view is non-null. The parent's context
     * must be an Activity or the cast fails. Position 1 always starts a poll before the view
     * replaces the container's contents.
     */
    public synchronized void showBannerAd(View adView, int position) {
        if (bannerLayout.getParent() != null && adView != null) {
            final ViewGroup parent = (ViewGroup) bannerLayout.getParent();
            final Activity context = (Activity) parent.getContext();
            context.runOnUiThread(new ShowBannerRunnable(this, parent, context, adView, position));
        }
    }

    public void onRectangleAdUnloaded() {
        System.out.println("AdManager.onRectangleAdUnloaded()");
        if (rectangleLayout.getParent() != null) {
            adjustRectangleLayout((Activity) ((View) rectangleLayout.getParent()).getContext());
        }
    }

    /**
     * Follows the same flow as attachBanner, applied to the rectangle container and the rectangle
     * ads of both providers.
     */
    public void attachRectangle(Activity context, RelativeLayout parent) {
        if (AdSettings.enabled) {
            if (rectangleLayout.getParent() == null) {
                rectangleLayout.setVisibility(View.GONE);
                parent.addView(rectangleLayout);
                if (PrimaryAdProvider.getInstance(context).hasRectangleAd() || FallbackAdProvider.getInstance(context).hasRectangleAd()) {
                    adjustRectangleLayout(context);
                }
            } else {
                ((ViewGroup) rectangleLayout.getParent()).removeView(rectangleLayout);
                if (PrimaryAdProvider.getInstance(context).hasRectangleAd() || FallbackAdProvider.getInstance(context).hasRectangleAd()) {
                    parent.removeAllViews(); // clear previous adviews if any
                }
                parent.addView(rectangleLayout);
                rectangleLayout.bringToFront();
            }
        } else {
            // Hides the parent layout that was passed in, not the rectangle container.
            context.runOnUiThread(new HideRectangleRunnable(this, parent));
        }
    }

    public void startRectangleTimer(View adView) {
        if (rectangleTimer != null) rectangleTimer.cancel();
        rectangleTimer = new Timer();
        scheduleViewCheck(rectangleTimer, adView);
    }

    /**
     * Applies the same conditions as showBannerAd, using the rectangle container.
     */
    public synchronized void showRectangleAd(View adView, int position) {
        if (rectangleLayout.getParent() != null && adView != null) {
            final ViewGroup parent = (ViewGroup) rectangleLayout.getParent();
            final Activity context = (Activity) parent.getContext();
            context.runOnUiThread(new ShowRectangleRunnable(this, parent, context, adView, position));
        }
    }

}
