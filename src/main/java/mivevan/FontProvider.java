package mivevan;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The game's asset font, loaded once and shared.
 */
public class FontProvider {

	private static Typeface typeface;

	public static Typeface getTypeface(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AGaramondPro-BoldItalic.otf");
		}
		return typeface;
	}
}
