/*
 * Holds the networks the consent dialog lists, as static entries, each with a name, a privacy
 * page, a purpose label and two flags.
 */
package unnamed;

import com.michaelflisar.gdprdialog.GDPRNetwork;

/**
 * The networks named in the consent dialog: the ad networks the app loads and the Firebase
 * services it reports to.
 */
public class GdprConfig {

    /**
     * The three entries labelled "ads" pass true as the last flag.
     */
    public static GDPRNetwork adMobNetwork = new GDPRNetwork("AdMob", "https://policies.google.com/privacy", "ads", false, true);
    public static GDPRNetwork appLovinNetwork = new GDPRNetwork("AppLovin", "https://www.applovin.com/privacy/", "ads", false, true);
    public static GDPRNetwork audienceNetwork = new GDPRNetwork("Facebook Audience Network", "https://www.facebook.com/about/privacy", "ads", false, true);
    /**
     * The analytics, crash-report, notification and configuration entries pass false for both
     * flags.
     */
    public static GDPRNetwork analyticsNetwork = new GDPRNetwork("Firebase Analytics", "https://firebase.google.com/support/privacy", "analytics", false, false);
    public static GDPRNetwork crashlyticsNetwork = new GDPRNetwork("Firebase Crashlytics", "https://firebase.google.com/support/privacy", "crash reports", false, false);
    public static GDPRNetwork cloudMessagingNetwork = new GDPRNetwork("Firebase Cloud Messaging", "https://firebase.google.com/support/privacy", "notifications", false, false);
    public static GDPRNetwork remoteConfigNetwork = new GDPRNetwork("Firebase Remote Config", "https://firebase.google.com/support/privacy", "configuration", false, false);
}
