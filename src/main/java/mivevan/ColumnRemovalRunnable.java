package mivevan;

import com.bridevio.marblematch.layout.GameLayout;

import java.util.ArrayList;

/**
 * Runs on the UI thread and hands the column lists to GameLayout for removal.
 */
class ColumnRemovalRunnable implements Runnable {
    
    final ColumnRemovalTask task;
    private final ArrayList[] columns;
    
    ColumnRemovalRunnable(ColumnRemovalTask columnRemovalTask, ArrayList[] lists) {
        task = columnRemovalTask;
        columns = lists;
    }

    @Override
    public void run() {
        GameLayout.runRemoval(task.mActivity, columns);
    }
}
