/*
 * Runs on the UI thread to place an ad view in a container and, where needed, start the timer that
 * waits for it to be laid out.
 */
package mivevan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class AddViewRunnable implements Runnable {
    final AdManager adManager;
    private final View adView;
    private final RelativeLayout layout;
    private final int position;

    AddViewRunnable(AdManager adManager, View adView, RelativeLayout layout, int position) {
        this.adManager = adManager;
        this.adView = adView;
        this.layout = layout;
        this.position = position;
    }

    @Override
    public synchronized void run() {
        // A view that still has a parent cannot be added elsewhere; addView would throw
        // IllegalStateException.
        if (adView.getParent() != null) { // detach from any previous parent
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        // Position is used as the index only when the container already has children. For example,
        // a container holding the fallback receives the primary at index 1; an empty container
        // takes it at index 0.
        int index = ((layout.getChildCount() > 0 && position > 0) ? position : 0);
        layout.addView(adView, index);
        // bringToFront moves child 0 to the end of the child list so it draws on top. After an
        // insert at index 1, this keeps the earlier view over the new one while the new one loads.
        layout.getChildAt(0).bringToFront();

        if (position > 0) { // wait for the added view to be laid out
            // Any layout other than bannerLayout is treated as the rectangle container.
            if (layout.equals(AdManager.bannerLayout)) {
                adManager.startBannerTimer(adView);
            } else {
                adManager.startRectangleTimer(adView);
            }
        } else {
            // With position 0 and two children, the insert at 0 followed by bringToFront leaves
            // the new view last, so the poll watches the view just added. A lone child starts no
            // poll.
            if (layout.getChildCount() > 1) { // wait for the last child to be laid out
                if (layout.equals(AdManager.bannerLayout)) {
                    adManager.startBannerTimer(layout.getChildAt(layout.getChildCount() - 1));
                } else {
                    adManager.startRectangleTimer(layout.getChildAt(layout.getChildCount() - 1));
                }
            }
        }
    }
}
