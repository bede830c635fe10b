/*
 * Holds app-wide AdMob settings in static fields filled by a static initializer; SplashActivity
 * reads INTRESTITIAL_AD_PUB_ID as its interstitial ad unit.
 */
package video.editor.slow.motion.video.fast.motion.video;

public class TheCardShop_Const {

    public static boolean isActive_adMob;
    public static String BANNER_AD_PUB_ID;
    public static String INTRESTITIAL_AD_PUB_ID;
    public static String NATIVE_AD_PUB_ID;

    static {
        isActive_adMob=true;
        BANNER_AD_PUB_ID="ca-app-pub-0000000000000000/0000000000";
        INTRESTITIAL_AD_PUB_ID="ca-app-pub-0000000000000000/0000000001";
        NATIVE_AD_PUB_ID="ca-app-pub-0000000000000000/0000000002";
	}
}
