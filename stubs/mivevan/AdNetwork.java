// Stand-in for the ad network's SDK, which can't be had here: start only marks the network as
// started, after which the two providers serve placeholder ads.
package mivevan;

import android.content.Context;

public class AdNetwork {

	static boolean started;

	public static void start(Context context, String appId) {
		started = true;
	}
}
