/*
 * Derives the banner and rectangle unit keys from AdKeys using the AdSettings mode when the
 * interface loads; the store address and the version both switch on flags.
 */
package mivevan;

public interface AdConstants {

    public static final String bannerUnitKey = AdKeys.bannerKey(AdSettings.adMode);
    public static final String rectangleUnitKey = AdKeys.rectangleKey(AdSettings.adMode);
    public static final String storeContentUrl = AdKeys.useStoreContentUrl ? "http://appworld.blackberry.com/webstore/content/" : bannerUnitKey;
    public static final int adVersion = AdSettings.enabled ? 45642891 : 45642890;

}
