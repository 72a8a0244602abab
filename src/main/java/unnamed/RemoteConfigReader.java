/*
 * Gathers analytics, crash reporting, remote config and consent helpers behind one shared
 * INSTANCE. Static helpers cover stateless calls, and instance methods keep a cached
 * FirebaseAnalytics or FirebaseRemoteConfig. initRemoteConfig is the only place remoteConfig is
 * set, so fetchRemoteConfig does nothing until it has run. Its completion listener reloads the
 * blacklist, network settings and pending notifications whether or not the fetch succeeded.
 * getRemoteString returns an empty string until a fetch has succeeded.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.michaelflisar.gdprdialog.GDPRSetup;

import it.lannorio.newsengine.CrashWrapperApp;
import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;
import it.lannorio.notifications.Notifications;

public class RemoteConfigReader {

    public FirebaseAnalytics analytics;
    public FirebaseRemoteConfig remoteConfig;

    public static final RemoteConfigReader INSTANCE = new RemoteConfigReader();
    /**
     * The context is ignored; callers all get the same eagerly created INSTANCE.
     */
    public static RemoteConfigReader getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Returns true unconditionally, with no configuration check behind it.
     */
    public static boolean isInviteEnabled(){
        return true;
    }

    /**
     * Always builds an AdMobAdController, passing activity, handler and mode through unchanged.
     */
    public static AdsManager createAdsManager(LannorioRssReaderActivity activity, Handler handler, int mode) {
        return new AdMobAdController(activity, handler, mode);
    }

    /**
     * Builds a store listing address from the installed package name plus fixed campaign tracking
     * parameters.
     */
    public static String getInviteLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                + "&utm_source=InAppInvite&utm_medium=InAppInvite&utm_campaign=InAppInvite&utm_id=InAppInvite";
    }

    public static String getRemoteString(Context context, String key) {
        // Starts empty, so any fetch status other than success, such as before the first fetch
        // finishes, yields an empty string rather than the XML defaults.
        String value = "";
        if (FirebaseRemoteConfig.getInstance().getInfo().getLastFetchStatus() == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
            value = FirebaseRemoteConfig.getInstance().getString(key);
        }
        AppLogger.debug("RemoteConfig","Get String " + key);
        return value;
    }

    /**
     * Each network flag is read from GdprConfig's static fields at the moment of the call.
     */
    public static GDPRSetup createGdprSetup(Context context) {
        return new GDPRSetup(GdprConfig.adMobNetwork, GdprConfig.appLovinNetwork, GdprConfig.audienceNetwork, GdprConfig.analyticsNetwork, GdprConfig.crashlyticsNetwork, GdprConfig.cloudMessagingNetwork, GdprConfig.remoteConfigNetwork);
    }

    /**
     * Passes the user's choice to AppLovinInitializer as its consent value.
     */
    public static void setPersonalizedAds(Context context, boolean accepted) {
        if (accepted)
            AppLovinInitializer.setUserConsent(true, context);
        else {
            AppLovinInitializer.setUserConsent(false, context);
        }
    }

    public static void configureGdpr(GDPRSetup setup) {
        // Passes a fixed publisher id to the setup's withLoadAdMobNetworks.
        setup.withLoadAdMobNetworks("pub-0000000000000000");
    }

    /*** Firebase **/

    public static void logMessage(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void recordException(Throwable exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    /**
     * Creates the analytics handle on first use and caches it on INSTANCE for later calls.
     */
    public void logEvent(Context context, String name, Bundle bundle) {
        if (INSTANCE.analytics == null)
            INSTANCE.analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent(name, bundle);
    }
    public void setUserProperty(Context context, String name, String value) {
        if (INSTANCE.analytics == null)
            INSTANCE.analytics = FirebaseAnalytics.getInstance(context);
        analytics.setUserProperty(name, value);
    }

    /**
     * Calls cb.onEvent with no token when Play services are missing, when the lookup fails or when
     * the result is null; only a successful result delivers its token.
     */
    public void fetchInstanceId(Context context, final Callback cb) {
        if (!isPlayServicesAvailable(context))
            cb.onEvent();
        else
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                AppLogger.error("Firebase", "getInstanceId failed", task.getException());
                                cb.onEvent();
                            } else {
                                InstanceIdResult result = task.getResult();
                                if (result == null)
                                    cb.onEvent();
                                else {
                                    String token = result.getToken();
                                    cb.onEvent(token);
                                }
                            }
                        }
                    });
    }

    public void initRemoteConfig(final CrashWrapperApp app) {
        // Stores the instance so fetchRemoteConfig can later refetch, and sets the XML defaults
        // first so values exist before remote ones activate.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                                try {
                                    if (task.isSuccessful()) {
                                        AppLogger.debug("FirebaseRemoteConfig", "FetchAndActivate completed, updated: " + String.valueOf(task.getResult()));
                                        crashlytics.log("WARN: FirebaseRemoteConfigFetchAndActivate completed, updated: " + String.valueOf(task.getResult()));
                                    } else {
                                        AppLogger.debug("FirebaseRemoteConfig", "FetchAndActivate completed task not successful");
                                        crashlytics.log("WARN: FirebaseRemoteConfigFetchAndActivate completed task not succesful");
                                    }
                                    // Runs after both success and failure, so these loads use
                                    // whatever values are active, defaults included.
                                    app.loadUrlBlacklist();

                                    AppNetworkManager.getInstance().loadRemoteConfig(app.getApplicationContext());
                                    Notifications.sendPendingNotifications(app.getApplicationContext());
                                } catch (Throwable t) {
                                    String message = "";
                                    crashlytics.log("FirebaseRemoteConfig crashed ");
                                    if (t.getMessage() != null)
                                        message = t.getMessage();
                                    else message = "Null message";
                                    crashlytics.log(message);
                                }
                            }
                        });
    }

    /**
     * Does nothing before initRemoteConfig has run, and fetch alone does not activate the new
     * values.
     */
    public void fetchRemoteConfig() {
        if (remoteConfig != null)
            remoteConfig.fetch();
    }

    public void logEngineVersion(Context context) {
        // Attaches the engine version string resource as a custom key on later crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("PnutsEngineVer", context.getResources().getString(R.string.pnuts_ngine_ver));
    }

    public void initOptionalServices(Context context) {
        FirebaseApp.initializeApp(context);
    }

    /**
     * True only for SUCCESS; any other status, such as missing or outdated services, counts as
     * unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailabilityLight
                .getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
