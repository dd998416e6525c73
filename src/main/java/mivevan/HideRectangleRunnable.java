/*
 * Run on the UI thread from AdManager.attachRectangle when ads are disabled; it hides the parent
 * layout it was given, not the rectangle container.
 */
package mivevan;

import android.view.View;
import android.widget.RelativeLayout;

class HideRectangleRunnable implements Runnable {
    final AdManager adManager;
    private final RelativeLayout layout;

    HideRectangleRunnable(AdManager adManager, RelativeLayout layout) {
        this.adManager = adManager;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
