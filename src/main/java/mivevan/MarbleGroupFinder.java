package mivevan;

import com.bridevio.marblematch.views.MarbleView;

import java.util.ArrayList;

public class MarbleGroupFinder {

	/**
	 * The logic as follows: we get the row and column which is clicked, find
	 * its neighbours if they have the same image id and add them to a list.
	 * After that we repeat the same thing for every newly added element until
	 * there are no new elements to add.
	 */

	public static void collectConnected(int row, int col, MarbleView[][] views,
			ArrayList<MarbleView> group) {
		// add current
		if (!group.contains(views[row][col])) {
			// Membership in group is the visited check, so each cell is added once and the
			// recursion ends. views[row][col] must be non-null when this is first called. The
			// search recurses once per cell, so a very large group makes the call stack deep.
			group.add(views[row][col]);

			// top
			if (row - 1 >= 0) {
				// Null cells are treated as holes and stop the search in that direction.
				if (views[row - 1][col] != null) {
					if (views[row - 1][col].getMarbleImageId() == views[row][col]
							.getMarbleImageId()) {
						collectConnected(row - 1, col, views, group);
					}
				}
			}

			// bottom
			if (row + 1 < views.length) {
				if (views[row + 1][col] != null) {
					if (views[row + 1][col].getMarbleImageId() == views[row][col]
							.getMarbleImageId()) {
						collectConnected(row + 1, col, views, group);
					}
				}
			}

			// left
			if (col - 1 >= 0) {
				if (views[row][col - 1] != null) {

					if (views[row][col - 1].getMarbleImageId() == views[row][col]
							.getMarbleImageId()) {
						collectConnected(row, col - 1, views, group);
					}
				}
			}

			// right
			if (col + 1 < views[0].length) {
				// The right edge is taken from row 0, so every row is assumed to be as long as the
				// first.
				if (views[row][col + 1] != null) {

					if (views[row][col + 1].getMarbleImageId() == views[row][col]
							.getMarbleImageId()) {
						collectConnected(row, col + 1, views, group);
					}
				}
			}
		}
	}
}
