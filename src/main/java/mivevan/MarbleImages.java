package mivevan;

import com.bridevio.marblematch.R;

/**
 * The marble levels, lowest first. Merging the last one earns bonus stars instead of a new level.
 */
public class MarbleImages {

	public static final int[] imageIds = {
			R.drawable.marble_level_0, R.drawable.marble_level_1, R.drawable.marble_level_2,
			R.drawable.marble_level_3, R.drawable.marble_level_4, R.drawable.marble_level_5,
			R.drawable.marble_level_6 };
}
