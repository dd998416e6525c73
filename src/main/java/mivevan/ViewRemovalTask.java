/*
 * Fires on the Timer thread and posts a ViewRemovalRunnable so the marble views are removed on the
 * layout Activity's UI thread. The layout's context must be an Activity or the cast fails.
 */
package mivevan;

import android.app.Activity;

import com.bridevio.marblematch.layout.GameLayout;
import com.bridevio.marblematch.views.MarbleView;

import java.util.ArrayList;
import java.util.TimerTask;

public class ViewRemovalTask extends TimerTask {
    final GameLayout layout;
    private final ArrayList<MarbleView> views;

    public ViewRemovalTask(GameLayout layout, ArrayList<MarbleView> views) {
        this.layout = layout;
        this.views = views;
    }

    @Override
    public void run()
    {
        ((Activity) layout.getContext()).runOnUiThread(new ViewRemovalRunnable(this, views));
    }
}
