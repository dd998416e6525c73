/*
 * Logs the default display's pixel width and height, its density dpi and its scale factor to
 * standard output; nothing is stored or returned.
 */
package mivevan;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Prints the display's size and density, for diagnostics.
 */
public class ScreenInfo {

	public static void init(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		System.out.println("ScreenInfo.init() width: " + metrics.widthPixels + " height: " + metrics.heightPixels
				+ " densityDpi: " + metrics.densityDpi + " density: " + metrics.density);
	}
}
