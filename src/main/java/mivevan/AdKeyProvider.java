/*
 * Constants: the game's store page, used in AppPromoter's share text, and a key name.
 */
package mivevan;

public class AdKeyProvider {

	public static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.bridevio.marblematch";

	public static final String FLURRY_KEY = "FLURRY_API_KEY";
}
