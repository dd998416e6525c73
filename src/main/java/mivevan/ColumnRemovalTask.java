/*
 * Fires on the Timer thread and posts a ColumnRemovalRunnable to the UI thread of the layout's
 * Activity, where GameLayout removes the marble groups. The layout's context must be an Activity
 * or the cast fails.
 */
package mivevan;

import android.app.Activity;

import com.bridevio.marblematch.layout.GameLayout;
import com.bridevio.marblematch.views.MarbleView;

import java.util.ArrayList;
import java.util.TimerTask;

public class ColumnRemovalTask extends TimerTask {

    final GameLayout layout;
    private final ArrayList<MarbleView>[] groups;

    public ColumnRemovalTask(GameLayout layout, ArrayList<MarbleView>[] groups) {
        this.layout = layout;
        this.groups = groups;
    }

    @Override
    public void run()
    {
        ((Activity) layout.getContext()).runOnUiThread(new ColumnRemovalRunnable(this, groups));
    }
}
