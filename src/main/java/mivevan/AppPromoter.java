package mivevan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Links from the exit and settings screens to the store and to a share chooser.
 */
public class AppPromoter {

	private static final String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Bridevio";

	public static void showMoreApps(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS_URL)));
	}

	public static void shareApp(Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "Try Marble Match: " + AdKeyProvider.STORE_URL);
		activity.startActivity(Intent.createChooser(share, "Share via"));
	}
}
