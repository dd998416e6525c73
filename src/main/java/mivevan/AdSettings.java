/*
 * Holds global ad switches and identifiers that can be changed: enabled gates attaching in
 * AdManager, and adMode selects the keys in AdConstants.
 */
package mivevan;

public class AdSettings {

    public static boolean enabled = true;

    public static int adMode = 0;

    public static String bannerAdUnitId = "BANNER_AD_UNIT_ID";
    public static String rectangleAdUnitId = "RECTANGLE_AD_UNIT_ID";
    public static String channelName = "ExampleStudio_google";

    public static String publisherId = "PUBLISHER_ID";

}
