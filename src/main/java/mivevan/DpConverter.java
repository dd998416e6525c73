package mivevan;

import android.content.Context;
import android.util.DisplayMetrics;

public class DpConverter {

	/**
	 * Use this class for dp to pixel conversion
	 */

	public static float dpToPx(float dp, Context context) {
		// For example, 10 dp at densityDpi 240 gives 10 * 240/160 = 15 px.
		return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}
}
