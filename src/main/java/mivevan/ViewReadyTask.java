/*
 * Timer task that AdManager runs every second. Once the ad view is attached and its first child
 * has width, it posts AttachViewRunnable to the main looper and cancels its timer. It also cancels
 * the timer, without attaching anything, when the view is not a ViewGroup or has no children. A
 * child with zero width leaves the timer running for the next check.
 */
package mivevan;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

class ViewReadyTask extends TimerTask {

    final AdManager adManager;
    private final View adView;
    private final Timer timer;

    ViewReadyTask(AdManager adManager, View adView, Timer timer) {
        this.adManager = adManager;
        this.adView = adView;
        this.timer = timer;
    }

    @Override
    public synchronized void run() {
        if (adView instanceof ViewGroup) {
            if (((ViewGroup) adView).getChildCount() > 0) {
                if (((ViewGroup) adView).getChildAt(0).getWidth() > 0 && adView.getParent() != null) {
                    final ViewGroup parent = (ViewGroup) adView.getParent();
                    new Handler(Looper.getMainLooper()).post(new AttachViewRunnable(this, parent, adView));
                    timer.cancel();
                }
            } else timer.cancel();
        } else timer.cancel();
    }
}
