// Stand-in for the ad network's fallback provider: it serves placeholder ads as the primary one
// does, from an instance of its own.
package mivevan;

import android.content.Context;

public class FallbackAdProvider extends PrimaryAdProvider {

	private static FallbackAdProvider instance;

	FallbackAdProvider(Context context) {
		super(context);
	}

	public static FallbackAdProvider getInstance(Context context) {
		if (instance == null) {
			instance = new FallbackAdProvider(context);
		}
		return instance;
	}
}
