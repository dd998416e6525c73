package mivevan;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides the whole layout passed to attachRectangle.
 */
class HideRectangleRunnable implements Runnable {
    final AdManager mInstance;
    private final RelativeLayout layout;

    HideRectangleRunnable(AdManager adManager, RelativeLayout layout_) {
        mInstance = adManager;
        layout = layout_;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
