package mivevan;

import android.app.Activity;

import com.bridevio.marblematch.layout.GameLayout;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Timer threads must not touch views, so the removal is posted to the UI thread. The layout's
 * context must be an Activity.
 */
public class ColumnRemovalTask extends TimerTask {

    final GameLayout mActivity;
    private final ArrayList[] columns;

    public ColumnRemovalTask(GameLayout layout, ArrayList[] lists) {
        mActivity = layout;
        columns = lists;
    }

    @Override
    public void run()
    {
        ((Activity) mActivity.getContext()).runOnUiThread(new ColumnRemovalRunnable(this, columns));
    }
}
