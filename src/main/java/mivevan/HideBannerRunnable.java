package mivevan;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides the whole layout passed to attachBanner.
 */
class HideBannerRunnable implements Runnable {
    final AdManager mInstance;
    private final RelativeLayout layout;

    HideBannerRunnable(AdManager adManager, RelativeLayout layout_) {
        mInstance = adManager;
        layout = layout_;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
