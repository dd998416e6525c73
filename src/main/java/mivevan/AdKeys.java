package mivevan;

/**
 * Ad unit ids for AdConstants, taken from AdSettings.
 */
public class AdKeys {

	// The ads come through the Google channel named in AdSettings, not a store content page.
	public static final boolean useStoreContentUrl = false;

	public static String bannerKey(int adMode) {
		return AdSettings.bannerAdUnitId;
	}

	public static String rectangleKey(int adMode) {
		return AdSettings.rectangleAdUnitId;
	}
}
