package unnamed;

import com.michaelflisar.gdprdialog.GDPRNetwork;

/**
 * The networks named in the consent dialog: the ad networks the app loads and the Firebase
 * services it reports to.
 */
public class GdprConfig {

    public static GDPRNetwork firstNetwork = new GDPRNetwork("AdMob", "https://policies.google.com/privacy", "ads", false, true);
    public static GDPRNetwork secondNetwork = new GDPRNetwork("AppLovin", "https://www.applovin.com/privacy/", "ads", false, true);
    public static GDPRNetwork thirdNetwork = new GDPRNetwork("Facebook Audience Network", "https://www.facebook.com/about/privacy", "ads", false, true);
    public static GDPRNetwork fourthNetwork = new GDPRNetwork("Firebase Analytics", "https://firebase.google.com/support/privacy", "analytics", false, false);
    public static GDPRNetwork fifthNetwork = new GDPRNetwork("Firebase Crashlytics", "https://firebase.google.com/support/privacy", "crash reports", false, false);
    public static GDPRNetwork sixthNetwork = new GDPRNetwork("Firebase Cloud Messaging", "https://firebase.google.com/support/privacy", "notifications", false, false);
    public static GDPRNetwork seventhNetwork = new GDPRNetwork("Firebase Remote Config", "https://firebase.google.com/support/privacy", "configuration", false, false);
}
