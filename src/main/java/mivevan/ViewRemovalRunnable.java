/*
 * Runs on the UI thread and removes each marble view in the list from the task's GameLayout.
 */
package mivevan;

import com.bridevio.marblematch.views.MarbleView;

import java.util.ArrayList;

class ViewRemovalRunnable implements Runnable {

    final ViewRemovalTask task;
    private final ArrayList<MarbleView> views;

    ViewRemovalRunnable(ViewRemovalTask task, ArrayList<MarbleView> views) {
        this.task = task;
        this.views = views;
    }

    @Override
    public void run() {
        for (MarbleView mv : views) {
            task.layout.removeView(mv);
        }
    }
}
