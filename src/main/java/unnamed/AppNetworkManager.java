/*
 * Holds process-wide network and startup state behind an eagerly created singleton. Library setup
 * for Realm, PrettyTime, Mobile Ads, AppLovin and Audience Network runs as jobs on a cached thread
 * pool, each setting a done flag, and the wait methods block on the matching Future until the job
 * ends. OkHttp clients are built on demand, one per connect timeout, sharing a single disk cache,
 * with TLS 1.2 forced on API 16 to 19 and the first client also handed to Picasso. The server list
 * comes from resources and can be replaced by remote config, and a blacklist is downloaded to a
 * file and parsed into a list on the executor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.webkit.WebViewFeature;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import it.lannorio.newsengine.R;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;
import okio.BufferedSink;
import okio.Okio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.ocpsoft.prettytime.PrettyTime;

public class AppNetworkManager {

    /**
     * One disk cache shared by every client in clientCache.
     */
    public Cache httpCache;
    /**
     * Keyed by connect timeout in milliseconds; created lazily inside the synchronized
     * getHttpClient.
     */
    public HashMap<Long, OkHttpClient> clientCache;
    public String baseUrl = null;
    /**
     * After loadBaseUrlAndServers this holds at least one entry, falling back to baseUrl alone;
     * loadRemoteConfig may replace it.
     */
    public String[] fallbackServers = null;
    public String statsUrl = null;
    public String pushUrl = null;
    public boolean darkMode;
    public PrettyTime prettyTime;
    public boolean picassoInitialized = false;
    /**
     * A cached pool, so each init job and blacklist fetch gets its own thread when none is idle.
     */
    public final ExecutorService executor;
    /**
     * Null until initApplovin submits a job; waitApplovinInit reads it only while applovinInitDone
     * is false.
     */
    public Future applovinFuture;
    public Future mobileAdsFuture = null;
    /**
     * The done flags are set as the last step of their job, so a true value means the library's
     * init call has returned.
     */
    public boolean mobileAdsInitDone = false;
    public boolean applovinInitDone = false;

    public boolean audienceNetworkInitialized;
    public boolean realmInitDone = false;
    public Future realmFuture;
    /**
     * The last URL handed to the blacklist fetcher, used to skip repeated fetches of the same URL.
     */
    public String currentBlackListUrl = null;

    public Future prettyTimeFuture;
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    public static final AppNetworkManager instance = new AppNetworkManager();

    /**
     * Each consume call takes one retry while any remain, giving two successes per counter;
     * nothing here refills them.
     */
    public int primaryRetries = 2;
    public int secondaryRetries = 2;

    /**
     * Holds the earliest timestamp reported, as kept by updateBlackListTimestamp.
     */
    public long blackListTimestamp;

    /**
     * Null until a fetch loads a non-empty file; an empty file leaves the previous list in place.
     */
    public ArrayList<String> blackList;

    /**
     * Three states: null means the preference has not been read yet.
     */
    public Boolean showNewButton = null;

    public static void installSecurityProvider(Context context) {
        try {
            // Only probes that TLSv1.2 is available; the returned context is discarded and a
            // missing algorithm is just printed.
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // Asks Google Play services to install or update the security provider; both failure
            // types are printed, not rethrown, so callers go on with the existing provider.
            ProviderInstaller.installIfNeeded(context.getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    public static OkHttpClient.Builder configureTls12(Context context, OkHttpClient.Builder builder) {
        // Only API 16 to 19 are changed; on any other level the builder is returned as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            installSecurityProvider(context);

            try {
                X509TrustManager trustManager = null;
                try {
                    TrustManagerFactory tmf;
                    // With a null KeyStore the factory uses the platform's default trusted
                    // certificates, and the first X509TrustManager found is kept.
                    tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init((KeyStore) null);

                    for (TrustManager tm : tmf.getTrustManagers()) {
                        if (tm instanceof X509TrustManager) {
                            trustManager = (X509TrustManager) tm;
                            break;
                        }
                    }

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                }

                // Without a trust manager the one-argument sslSocketFactory overload is used
                // instead.
                if(trustManager != null) {
                    builder.sslSocketFactory(new Tls12SocketFactory(), trustManager);
                } else {
                    builder.sslSocketFactory(new Tls12SocketFactory());
                }
                // These specs replace the ones getHttpClient set: TLS 1.2 only first, then the
                // compatible set, then cleartext.
                ConnectionSpec tls12Spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(tls12Spec);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                builder.connectionSpecs(specs);

            } catch (Exception exc) {
                // Any failure is logged and the builder, possibly partly configured, is still
                // returned.
                AppLogger.error("OkHttpClientProvider", "Error while enabling TLS 1.2", exc);
            }
        }
        return builder;
    }

    public static AppNetworkManager getInstance() {
        return instance;
    }

    public ArrayList<String> getBlackList() {
        return blackList;
    }

    public AppNetworkManager() {
        executor = Executors.newCachedThreadPool();
    }

    public void initRealm(final Context context) {
        // Realm.init runs off the caller's thread; waitRealmInit must not be called before this,
        // as it dereferences realmFuture while realmInitDone is false.
        realmFuture = executor.submit(new Runnable() {
            @Override
            public void run() {
                io.realm.Realm.init(context);
                realmInitDone = true;
            }
        });
    }

    public void waitRealmInit() {
        // Once the flag is true no waiting happens; an interrupt restarts the wait, and a failed
        // job is printed and the method returns with the flag still false.
        if (!realmInitDone) {
            boolean interrupted;
            do {
                interrupted = false;
                try {
                    realmFuture.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
            } while (interrupted);
        }
    }

    public void initPrettyTime() {
        // PrettyTime is built in the background; getPrettyTime waits for it.
        prettyTimeFuture = executor.submit((new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("initPrettyTime");
                prettyTime = new PrettyTime();
            }
        }));
    }

    public void loadBaseUrlAndServers(Context context) {
        baseUrl = context.getString(R.string.burl);
        try {
            fallbackServers = context.getResources().getStringArray(R.array.fallbackServers);
        } catch ( Exception ignore) {
            // Any failure to read the array, such as a missing resource, leaves it null.
            fallbackServers = null;
        }
        // A missing array, an empty one or one whose first entry is empty becomes a one-element
        // array holding baseUrl, so callers always have a server to try.
        if(fallbackServers == null || fallbackServers.length < 1 || fallbackServers[0].isEmpty()) {
            fallbackServers = new String[1];
            fallbackServers[0] = baseUrl;
        }
    }

    public boolean consumeSecondaryRetry() {
        // Starting from 2, calls return true, true, then false from then on.
        if(secondaryRetries > 0) {
            --secondaryRetries;
            return true;
        }
        return false;
    }

    public void updateDarkMode(Context context) {
        if (isDarkModeForced(context)) {
            // Read only when dark mode is forced; otherwise it is simply off.
            String colorTheme = PreferenceManager.getDefaultSharedPreferences(context).getString("appColorTheme", context.getString(R.string.pref_app_color_theme_default_value));

            // Theme "A" follows the system night mode, so a night UI mode turns it into "D".
            if ("A".equals(colorTheme)) {
                boolean defaultDark = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                if (defaultDark) {
                    colorTheme = "D";
                } else {
                    colorTheme = "L";
                }
            }
            // Only "L" and "D" set the flag; any other stored theme leaves darkMode as it was.
            if ("L".equals(colorTheme)) {
                darkMode = false;
            } else if ("D".equals(colorTheme)) {
                darkMode = true;
            }
        } else {
            darkMode = false;
        }
    }

    public boolean consumePrimaryRetry() {
        if(primaryRetries > 0) {
            --primaryRetries;
            return true;
        }
        return false;
    }

    public void waitApplovinInit() {
        // Same wait as waitRealmInit; initApplovin sets the flag at once when AppLovin is
        // disabled, so no Future is needed then.
        if (!applovinInitDone) {
            boolean interrupted;
            do {
                interrupted = false;
                try {
                    applovinFuture.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
            } while (interrupted);
        }
    }

    public boolean shouldShowNewButton(Context context) {
        // Read from preferences once per process, defaulting to true; setShowNewButton keeps this
        // cache and the stored value in step.
        if (showNewButton == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            showNewButton = preferences.getBoolean("ShowNewButton", true);
        }
        return Boolean.TRUE.equals(showNewButton);
    }

    public void waitMobileAdsInit() {
        AppLogger.log("MobileAds", "waitMobileAdsInitDone");
        // Requires initMobileAds to have run, since mobileAdsFuture is dereferenced while the flag
        // is false.
        if (!mobileAdsInitDone) {
            boolean interrupted;
            do {
                interrupted = false;
                try {
                    AppLogger.log("MobileAds", "suspending");
                    mobileAdsFuture.get();
                    AppLogger.log("MobileAds", "awaken");
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
            } while (interrupted);
        }
    }

    /**
     * One client per timeout in milliseconds, all sharing a single 50 MiB (52,428,800 byte) disk
     * cache. The first client built also becomes the Picasso downloader. A failure there, such as
     * a singleton already being set, is ignored, and setup is retried on the next new client.
     * Synchronized, as the blacklist fetcher asks for a client on an executor thread.
     */
    public synchronized OkHttpClient getHttpClient(Context context, long timeout) {
        if (clientCache == null) {
            clientCache = new HashMap<>();
        }
        OkHttpClient client = clientCache.get(timeout);
        if (client == null) {
            // The cache directory lives under the app's cache dir and is created if missing.
            File cacheDir = new File(context.getCacheDir(), "brightleaf-cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Built once, so later clients reuse it whatever context is passed.
            if (httpCache == null) {
                httpCache = new Cache(cacheDir, 50 * 1024 * 1024);
            }

            List<Protocol> protocols = new ArrayList<>();
            protocols.add(Protocol.HTTP_2);
            protocols.add(Protocol.HTTP_1_1);

            // On API 16 to 19 configureTls12 overrides the connection specs set here.
            client = configureTls12(context, (new OkHttpClient.Builder())
                    .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                    .protocols(protocols)
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .cache(httpCache))
                    .build();
            if (!picassoInitialized) {
                try {
                    Picasso.setSingletonInstance(new Picasso.Builder(context).downloader(new OkHttp3Downloader(client)).build());
                    picassoInitialized = true;
                } catch (Exception e) {
                }
            }
            // The client is cached even when the Picasso setup failed, so each timeout builds only
            // one client.
            clientCache.put(timeout, client);
        }
        return client;
    }

    public OkHttpClient getDefaultHttpClient(Context context) {
        // Uses a 5,000 ms connect timeout, so all default callers share one cached client.
        return getHttpClient(context, 5000);
    }

    public PrettyTime getPrettyTime() {
        // Requires initPrettyTime to have run; if that job failed, the error is printed and null
        // is returned.
        if (prettyTime == null) {
            boolean interrupted;
            do {
                interrupted = false;
                try {
                    prettyTimeFuture.get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
            } while (interrupted);
        }
        return prettyTime;
    }

    public void fetchBlackList(Context context, String url) {
        // Null or empty URLs are ignored, and a URL equal to the last one submitted is not fetched
        // again in this process, even if that fetch failed.
        if (url != null && (!url.isEmpty())) {
            if (currentBlackListUrl == null || !currentBlackListUrl.equals(url)) {
                currentBlackListUrl = url;
                // The fetch runs on the executor, so blackList changes later, on another thread.
                getExecutor().submit(new BlackListFetcher(context, currentBlackListUrl));
            }
        }
    }

    /**
     * Downloads the blacklist only when needed, then loads the saved file line by line into the
     * outer blackList.
     */
    public class BlackListFetcher implements Runnable {

        public String url;
        public Context context;

        public BlackListFetcher(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void run() {
            File blacklistFile = new File(context.getFilesDir(), "blist");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            try {
                // A download happens only when the file is missing or the recorded URL differs;
                // otherwise the saved file is reused. A missing record reads as "" and so never
                // matches.
                if ((!blacklistFile.exists()) || (!preferences.getString("LastBlackListUrl", "").equals(url))) {
                    AppLogger.info("BRIGHTLEAF", "BLIST Fetching blacklist: " + url);
                    Response response = instance.getDefaultHttpClient(context.getApplicationContext()).newCall((new Request.Builder()).url(url).build()).execute();
                    ResponseBody body = response.body();
                    // An error status such as 404 leaves the saved file and the recorded URL as
                    // they are, so its page is not taken for the blacklist.
                    if (response.isSuccessful() && body != null) {
                        BufferedSink blacklistSink = Okio.buffer(Okio.sink(blacklistFile));
                        blacklistSink.writeAll(body.source());
                        blacklistSink.close();
                        // The URL is recorded only after the file write has completed.
                        preferences.edit().putString("LastBlackListUrl", url).commit();
                        body.close();
                    }
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            AppLogger.info("BRIGHTLEAF", "BLIST Loading blacklist " + preferences.getString("LastBlackListUrl", "Not downloaded yet"));
            //read blacklist

            BufferedReader reader = null;
            // The file is read even when the download was skipped or failed; a missing file ends
            // in FileNotFoundException, which is printed.
            try {
                reader = new BufferedReader(
                        new FileReader(blacklistFile));

                String line;

                ArrayList<String> blackList = new ArrayList<>();

                // Each line is one entry, kept as read, including empty lines.
                while ((line = reader.readLine()) != null) {
                    blackList.add(line);
                }
                // An empty file keeps the previous list.
                if (blackList.size() > 0) {
                    AppNetworkManager.this.blackList = blackList;
                }
                reader.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setShowNewButton(Context context, boolean showNewButton) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        preferences.edit().putBoolean("ShowNewButton", showNewButton).apply();
        this.showNewButton = showNewButton;
    }

    public void setStatsUrl(String statsUrl) {
        this.statsUrl = statsUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void updateBlackListTimestamp(String source, long blackListTimestamp) {
        // Keeps the earliest positive timestamp: starting from 0, reports of 100, 50 and 200 leave
        // 100, then 50, then still 50.
        if (this.blackListTimestamp <= 0 || blackListTimestamp < this.blackListTimestamp) {
            this.blackListTimestamp = blackListTimestamp;
        }
    }

    public void setFallbackServers(String[] fallbackServers) {
        this.fallbackServers = fallbackServers;
    }

    public String[] getFallbackServers() {
        return fallbackServers;
    }

    public boolean isDarkModeForced(Context context) {
        // Dark mode counts as forced when the resource flag is set or the WebView supports
        // FORCE_DARK.
        return context.getResources().getBoolean(R.bool.darkModeAlwaysEnabled) || WebViewFeature.isFeatureSupported("FORCE_DARK");
    }

    /**
     * Get the current stats url.
     *
     * @return The current stats url, or null if not set
     */
    public String getStatsUrl() {
        return statsUrl;
    }

    /**
     * Get the current push url.
     *
     * @return The current push url, or null if not set
     */
    public String getPushUrl() {
        return this.pushUrl;
    }

    public void loadRemoteConfig(Context context) {
        String arrayValue = RemoteConfigReader.getRemoteString(context, "SERVERS_ARRAY");
        // An empty string means no remote value, leaving the servers as they are.
        if (!"".equals(arrayValue)) {
            AppLogger.log("RemoteConfigSRVRS_ARRAY", "Get String: " + arrayValue);
            try {
                JSONArray serversArray = new JSONArray(arrayValue);
                // A non-empty JSON array of strings replaces fallbackServers, so a two-element
                // array yields two servers; an empty array or malformed JSON keeps the current
                // list.
                if (serversArray.length() > 0) {
                    String[] servers = new String[serversArray.length()];
                    for (int i = 0; i < serversArray.length(); ++i) {
                        servers[i] = serversArray.getString(i);
                    }
                    setFallbackServers(servers);
                    // String.join needs API 26, hence the version check around this log line.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AppLogger.log("RemoteConfigSRVRS_ARRAY", "Got new servers array: " + String.join(" ", servers));
                    }
                }
            } catch (JSONException e1) {
                AppLogger.log("RemoteConfigSRVRS_ARRAY", "JSON Error " + e1.getMessage());
                e1.printStackTrace();
            }
        } else {
            AppLogger.log("RemoteConfigSRVRS_ARRAY", "Got Default value");
        }
        String statsUrlValue = RemoteConfigReader.getRemoteString(context, "STATS_URL");
        // An empty remote value clears the stats URL to null rather than keeping the old one; the
        // push URL below follows the same rule.
        if (!"".equals(statsUrlValue) && !"".equals(statsUrlValue)) {
            setStatsUrl(statsUrlValue);
        } else {
            setStatsUrl(null);
        }
        String pushUrlValue = RemoteConfigReader.getRemoteString(context, "PUSH_URL");
        if (!"".equals(pushUrlValue) && !"".equals(pushUrlValue)) {
            setPushUrl(pushUrlValue);
        } else {
            setPushUrl(null);
        }
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void initMobileAds(final Context context) {
        AppLogger.log("MobileAds", "initMobileAds");
        // Only the first call submits; later calls find the Future and do nothing.
        if (mobileAdsFuture == null) {
            mobileAdsFuture = executor.submit(new Runnable() {

                @Override
                public void run() {
                    Thread.currentThread().setName("initMobileAds");
                    MobileAds.initialize(context);
                    // After initialize, ad audio is muted and its volume set to 0 for the whole
                    // app.
                    MobileAds.setAppMuted(true);
                    MobileAds.setAppVolume(0);
                    mobileAdsInitDone = true;
                }
            });
        }
    }

    public void initApplovin(final Context context) {
        if (AppLovinInitializer.isEnabled()) {
            // Each enabled call submits a new job and resets the flag, so waitApplovinInit waits
            // for the newest one.
            applovinInitDone = false;
            applovinFuture = executor.submit(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("initApplovin");
                    AppLovinInitializer.init(context);
                    applovinInitDone = true;
                }
            });
        } else {
            // Marked done at once when disabled, so waitApplovinInit never touches the null
            // Future.
            applovinInitDone = true;
        }
    }

    public void initAudienceNetwork(final Context context) {
        if (AudienceNetworkInitializer.isEnabled(context)) {
            // No Future is kept, so nothing here can wait for this job; only the flag shows it
            // finished.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("initAudienceNetwork");
                    AudienceNetworkInitializer.init(context);
                    audienceNetworkInitialized = true;
                }
            });
        }
    }
}
