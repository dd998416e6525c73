package mivevan;

import com.bridevio.marblematch.views.MarbleView;

import java.util.ArrayList;

class ViewRemovalRunnable implements Runnable {

    final ViewRemovalTask task;
    private final ArrayList views;

    ViewRemovalRunnable(ViewRemovalTask task, ArrayList views) {
        this.task = task;
        this.views = views;
    }

    @Override
    public void run() {
        // The raw list is cast without a check. Any element that is not a MarbleView throws
        // ClassCastException.
        for (MarbleView mv : (ArrayList<MarbleView>) views) {
            task.layout.removeView(mv);
        }
    }
}
