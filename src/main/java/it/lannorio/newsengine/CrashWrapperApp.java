/*
 * Sets up the application process. onCreate first picks the dark or light theme from the network
 * manager's dark-mode flag. It then runs the network manager's and RemoteConfigReader's setup
 * calls, loads the URL blacklist and routes GDPR library logs to AppLogger. Unless the font
 * setting is "D", it also installs a Calligraphy font interceptor. attachBaseContext wraps the
 * base context for ViewPump so that interceptor reaches inflated views.
 */
package it.lannorio.newsengine;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.michaelflisar.gdprdialog.GDPR;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import unnamed.AppLogger;
import unnamed.AppNetworkManager;
import unnamed.RemoteConfigReader;

public class CrashWrapperApp extends Application {

    /**
     * Reads the "urls_blacklist" remote string and passes it to the network manager's
     * fetchBlackList; onCreate calls this only after remoteConfig.initRemoteConfig has run.
     */
    public void loadUrlBlacklist() {
        AppLogger.debug("RemoteConfig Blist", "check and load blist");
        String blacklistUrl = RemoteConfigReader.getRemoteString(this,"urls_blacklist");
        AppLogger.debug("RemoteConfig Blist", "check and load blist " + blacklistUrl);
        AppNetworkManager.getInstance().fetchBlackList(this, blacklistUrl);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is attached wrapped, so views inflated from it pass through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context app_context = getApplicationContext();
        AppNetworkManager networkManager = AppNetworkManager.getInstance();
        // Dark mode must be resolved before setTheme, since the chosen style depends on
        // darkMode.
        networkManager.updateDarkMode(app_context);
        if (networkManager.darkMode) {
            setTheme(R.style.AppTheme_ThemeDark);
        } else {
            setTheme(R.style.AppTheme_ThemeLight);
        }
        try {
            // Loads the AsyncTask class during onCreate so its static initialisation runs on the
            // thread calling onCreate; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {}
        RemoteConfigReader remoteConfig = RemoteConfigReader.getInstance(this);
        remoteConfig.initOptionalServices(app_context);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(app_context);

        networkManager.initPrettyTime();
        networkManager.loadBaseUrlAndServers(app_context);
        networkManager.initRealm(app_context);
        remoteConfig.initRemoteConfig(this);
        remoteConfig.logEngineVersion(app_context);
        // load url blacklist for app client
        loadUrlBlacklist();
        // route GDPR library logs to the app logger
        GDPR.getInstance()
                .init(this)
                .setLogger(new GDPR.IGDPRLogger() {
                    @Override
                    public void debug(String tag, String info) {
                        AppLogger.debug(String.format("GDPR [%s]", tag), info);
                    }

                    @Override
                    public void error(String tag, String info, Throwable throwable) {
                        AppLogger.error(String.format("GDPR [%s]", tag), info, throwable);
                    }
                });
        // fontText defaults to "L": "D" leaves ViewPump uninitialised, "B" selects the bold Noto
        // Sans UI font, and any other value, "L" included, selects the regular one.
        String fontText = sharedPrefs.getString("fontText", "L");
        if(!"D".equals(fontText)) {
            CalligraphyConfig.Builder configBuilder = new CalligraphyConfig.Builder();
            if("B".equals(fontText)) {
                configBuilder.setDefaultFontPath("fonts/NotoSansUI-Bold.ttf");
            }
            else {
                configBuilder.setDefaultFontPath("fonts/NotoSansUI-Regular.ttf");
            }
            // The interceptor applies the chosen default font to views and reads per-view font
            // overrides from the fontPath attribute.
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(configBuilder.setFontAttrId(R.attr.fontPath)
                            .build()
                    ))
                    .build()
            );
        }
    }

}
