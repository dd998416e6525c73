/*
 * Turns a dp value into a pixel count, then raises or lowers it by a percentage chosen from the
 * screen-size bucket and the density bucket, so the same dp gives a size tuned per device class.
 * The percentage math is integer, so each step truncates toward zero.
 */
package mivevan;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DensityScaler {

	/**
	 * Converts a dp value to pixels and adjusts it for the screen size and
	 * density, e.g. to scale fonts.
	 */ 
	
	public static int scaleForScreen(float valueInDp, Context context) {
		Configuration config = context.getResources().getConfiguration();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The float pixel count is truncated to int before any adjustment; e.g. 17 dp at 120 dpi
		// is 12.75 px, which becomes 12.
		int scaledValue = (int) DpConverter.dpToPx(valueInDp, context);
		System.out.println("densityDpi: " + metrics.densityDpi + "  Density: " + metrics.density);
		// Screen sizes outside these four buckets, and densities with no case in the small and
		// normal buckets, return the converted value unchanged.
		switch (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL: // SmallScreenSize
			switch (metrics.densityDpi) {	
			case DisplayMetrics.DENSITY_LOW: // 120
				// E.g. 12 px becomes 12 + 360/100 = 15.
				scaledValue = scaledValue + ((scaledValue * 30) / 100);
				break;
			case DisplayMetrics.DENSITY_MEDIUM: // 160
				// Reductions here apply only above 4 px, so tiny values keep their size rather
				// than shrinking toward zero.
				if(scaledValue>4) scaledValue = scaledValue - ((scaledValue * 10)/100);
				break;
			case DisplayMetrics.DENSITY_TV: 
				if(scaledValue>4) scaledValue = scaledValue - ((scaledValue * 20)/100);
				break;
			case DisplayMetrics.DENSITY_HIGH: // 240
				if(scaledValue>4) scaledValue = scaledValue - ((scaledValue * 30)/100);
				break;
			case DisplayMetrics.DENSITY_XHIGH: // 320
				if(scaledValue>4) scaledValue = scaledValue - ((scaledValue * 50)/100);
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				if(scaledValue>4) scaledValue = scaledValue - ((scaledValue * 60)/100);
				break;
			}
			break;

		case Configuration.SCREENLAYOUT_SIZE_NORMAL: // NormalScreenSize
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW: // 120
				scaledValue = scaledValue + ((scaledValue * 40)/100);
				break;
			case DisplayMetrics.DENSITY_XHIGH: // 320
				// E.g. 17 dp at 320 dpi converts to 34 px, and 34 - 1700/100 gives 17.
				if(scaledValue>4) scaledValue = scaledValue - ((scaledValue * 50)/100);
				break;
			case DisplayMetrics.DENSITY_HIGH: // 240
				if(scaledValue>4) scaledValue = scaledValue - ((scaledValue * 25)/100);
				break;
			case DisplayMetrics.DENSITY_TV: 
				if(scaledValue>4) scaledValue = scaledValue - ((scaledValue * 5)/100);
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				if(scaledValue>4) scaledValue = scaledValue - ((scaledValue * 65)/100);
				break;
			}
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE: // LargeScreenSize
			// In the large bucket reductions have no 4 px guard, high and TV densities stay
			// unchanged, and any unlisted density gets +40%.
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW: //120
				scaledValue = scaledValue + ((scaledValue * 50)/100);
				break;
			case DisplayMetrics.DENSITY_MEDIUM: // 160
				scaledValue = scaledValue + ((scaledValue * 40)/100);
				break;
			case DisplayMetrics.DENSITY_XHIGH: // 320
				scaledValue = scaledValue - ((scaledValue * 20)/100);
				break;
			case DisplayMetrics.DENSITY_TV:
			case DisplayMetrics.DENSITY_HIGH: // 240
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				scaledValue = scaledValue - ((scaledValue * 30)/100);
				break;
			default: 
				scaledValue = scaledValue + ((scaledValue * 40)/100);
				break;
			}
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE: // XLargeScreenSize
			// In the extra-large bucket only the highest listed density shrinks the value; 320 dpi
			// is unchanged, low density doubles it and unlisted densities get +50%.
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_HIGH: // 240
				scaledValue = scaledValue + ((scaledValue * 20)/100);
				break;
			case DisplayMetrics.DENSITY_MEDIUM: // 160
				scaledValue = scaledValue + ((scaledValue * 60)/100);
				break;
				case DisplayMetrics.DENSITY_LOW: // 120
				scaledValue = scaledValue + ((scaledValue * 100)/100);
				break;
			case DisplayMetrics.DENSITY_TV:
				scaledValue = scaledValue + ((scaledValue * 30)/100);
				break;
			case DisplayMetrics.DENSITY_XHIGH: // 320
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				if(scaledValue>4) scaledValue = scaledValue - ((scaledValue * 20)/100);
				break;
			default: 
				scaledValue = scaledValue + ((scaledValue * 50)/100);
				break;
			}
			break;
		}
		return scaledValue;
	}
}
