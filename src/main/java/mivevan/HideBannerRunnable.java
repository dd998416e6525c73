/*
 * Run on the UI thread from AdManager.attachBanner when ads are disabled; it hides the parent
 * layout it was given, not the banner container.
 */
package mivevan;

import android.view.View;
import android.widget.RelativeLayout;

class HideBannerRunnable implements Runnable {
    final AdManager adManager;
    private final RelativeLayout layout;

    HideBannerRunnable(AdManager adManager, RelativeLayout layout) {
        this.adManager = adManager;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
