package mivevan;

import com.bridevio.marblematch.layout.GameLayout;
import com.bridevio.marblematch.views.MarbleView;

import java.util.ArrayList;

/**
 * Runs on the UI thread and hands the marble groups to GameLayout for removal.
 */
class ColumnRemovalRunnable implements Runnable {
    
    final ColumnRemovalTask task;
    private final ArrayList<MarbleView>[] groups;
    
    ColumnRemovalRunnable(ColumnRemovalTask task, ArrayList<MarbleView>[] groups) {
        this.task = task;
        this.groups = groups;
    }

    @Override
    public void run() {
        GameLayout.runRemoval(task.layout, groups);
    }
}
