/*
 * Runs a news reader screen that shows feeds as swipeable pages of lists and opens a chosen
 * article in a shared web view that slides over the list. onCreate picks the theme, starts the
 * consent flow and builds the layout through initMainContent. onStart then fills feedCollection
 * through loadFeeds and installs a pager adapter. Each page is filled by bindFeedPage, which
 * either attaches an existing list adapter or submits a FeedLoader whose result returns through
 * FeedHandler and triggers a rebind. viewMode is the shared switch between list (0) and article
 * (1) and drives the options menu, the back key and closeArticle. Ads are created only by the two
 * consent methods and attached once both a consent choice and the layout exist.
 */
package it.lannorio.newsengine;

import CustomWebView.MyWebView;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import it.lannorio.Preferences.PrefsFragmentActivity;
import it.lannorio.notifications.Notifications;
import it.lannorio.utils.ChangelogHelper;
import it.lannorio.utils.ScrollAwareFABBehavior;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import unnamed.ArticleItem;
import unnamed.RssItemAdapter;
import unnamed.AdsManager;
import unnamed.AppLogger;
import unnamed.AppNetworkManager;
import unnamed.AppUtils;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import io.github.inflationx.viewpump.ViewPump;
import unnamed.ConfigurationChangeListener;
import unnamed.ConsentDialogManager;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import unnamed.BadgeDrawable;
import unnamed.ContentManager;
import androidx.webkit.WebViewFeature;
import unnamed.BaseRssItemAdapter;
import unnamed.FeedCollection;
import unnamed.NewsItemData;
import unnamed.FeedInfoStore;
import unnamed.FeedItemListener;
import unnamed.FeedResult;
import unnamed.FeedSource;
import unnamed.FeedLoader;
import androidx.webkit.WebSettingsCompat;
import unnamed.HistoryPagerAdapter;
import unnamed.LanguageHelper;
import unnamed.ManagedPagerAdapter;
import unnamed.ReadItem;
import unnamed.NewsPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import unnamed.RatingHelper;
import unnamed.ReadLaterPagerAdapter;
import unnamed.RemoteConfigReader;
import androidx.core.view.MenuItemCompat;
import unnamed.StarredPagerAdapter;
import org.ocpsoft.prettytime.PrettyTime;
import unnamed.UpdateChecker;
import unnamed.WebChromeHandler;
import unnamed.BrowserWebViewClient;
import unnamed.WebViewPool;

/**
 * Implements the consent callback, the drawer item listener and the pager page listener, so these
 * events arrive on the activity itself; of the page callbacks only onPageSelected does work.
 */
public class LannorioRssReaderActivity extends AppCompatActivity
        implements com.michaelflisar.gdprdialog.GDPR.IGDPRCallback,
        NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Request code used when starting the settings screen; onActivityResult only inspects the
     * result flags when this code comes back.
     */
    private static final int REQUEST_PREFERENCES = 5;

    /**
     * Ids for menu entries that onPrepareOptionsMenu adds in code and onOptionsItemSelected
     * matches; they must stay distinct from one another and from android.R.id.home, which shares
     * the same switch.
     */
    private static final int MENU_PREFERENCES = 3;
    private static final int MENU_SHARE = 4;
    private static final int MENU_HOME = 5;
    private static final int MENU_REFRESH = 6;
    private static final int MENU_EXIT = 7;
    private static final int MENU_CONTACT = 8;
    private static final int MENU_LOAD_IMAGES = 10;
    private static final int MENU_CHANGELOG = 11;
    private static final int MENU_JUMP_TO = 14;
    private static final int MENU_PROMOTE_APP_1 = 18;
    private static final int MENU_PROMOTE_APP_2 = 19;
    private static final int MENU_PROMOTE_APP_3 = 20;
    private static final int MENU_FONTPLUS = 21;
    private static final int MENU_FONTMINUS = 22;

    private static final String TAG = "LannoRioReader";
    
    public Toolbar mainToolbar = null;
    public Toolbar articleToolbar = null;
    /**
     * 0 while the feed list is shown and 1 while an article is open; openArticle sets 1,
     * closeArticle sets 0, and the menu, back handling and snackbar anchor all branch on it.
     */
    public int viewMode;
    /**
     * Created in initMainContent; loadFeeds replaces its feeds list, and positions in that list
     * are the feed indexes used by pager pages, FeedLoader results and the item callbacks.
     */
    public FeedCollection feedCollection;
    /**
     * Set to the article link by openArticle, then replaced by onPageStarted as the web view
     * navigates; used by share and open-in-browser, and emptied when the article closes.
     */
    public String currentUrl;
    public String currentTitle;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Image policy read from preferences: "N" disables images, "W" enables them only while Wi-Fi
     * is connected, any other value enables them.
     */
    public String imagesDownload;
    public int defaultPage;
    /**
     * Preferred web text size; -1 or any value up to 0 means not read yet or not set, and
     * applyFontSize reads it from preferences lazily.
     */
    public int webFontSize = -1;
    /**
     * Stock font sizes measured from a throwaway WebView by applyFontSize; -1 means not measured
     * yet, and onActivityResult resets them so they are measured again.
     */
    public int defaultFontSize = -1;
    public int defaultFixedFontSize = -1;
    public int defaultMinFontSize = -1;
    /**
     * Wall-clock milliseconds recorded in onStop; onStart compares it with the ad reload delay and
     * then resets it to 0, so 0 means there is nothing to check.
     */
    public long stoppedAt;
    public FloatingActionButton fabMain = null;
    public FloatingActionButton fabFontPlus;
    public FloatingActionButton fabFontMinus;
    public FloatingActionButton fabBrowser;
    public FloatingActionButton fabShare;
    public FloatingActionButton fabStar;
    public FloatingActionButton fabReadLater;
    /**
     * True while the satellite buttons around fabMain are expanded; the main button's click reads
     * it to decide between showFabMenu and hideFabMenu.
     */
    public boolean fabMenuOpen;
    public ViewFlipper newsAdFlipper;
    public ViewFlipper articleAdFlipper;
    public DrawerLayout drawerLayout;
    public androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public CoordinatorLayout coordinatorLayout;
    public RelativeLayout articleContainer;
    public RelativeLayout listContainer;
    /**
     * Obtained from WebViewPool by attachWebView, which also replaces it when articles are
     * recycled; most methods that touch it first call awaitWebViewReady.
     */
    public MyWebView webView;
    public WebChromeHandler webChromeHandler;
    public ProgressBar webProgressBar;
    /**
     * 1 after non-personalized consent, 2 after personalized consent, 0 before any choice;
     * openArticle passes the article URL to the ads manager only when it is 2.
     */
    public int consentChoice;
    public AdsManager adsManager;
    /**
     * Receives the configuration, pause and resume events the activity forwards; the ads manager
     * is added by attachAdsManager and removed before it is replaced.
     */
    public ArrayList<ConfigurationChangeListener> configListeners;
    /**
     * Keys of the enabled feeds in display order, with their titles and URLs in the two maps
     * below; loadFeeds rebuilds all three together.
     */
    public ArrayList<String> feedKeys;
    public HashMap<String, String> feedUrls;
    public HashMap<String, String> feedTitles;
    public Handler uiHandler;
    public RelativeLayout newsAdPortrait;
    public RelativeLayout newsAdLandscape;
    public RelativeLayout articleAdPortrait;
    public RelativeLayout articleAdLandscape;
    /**
     * True while the consent dialog is outstanding; it stops initMainContent from initializing the
     * ad containers, and attachAdsManager clears it.
     */
    public boolean gdprPending;
    /**
     * When true, showFabMenu treats the open article as unknown, hiding the star and read-later
     * buttons and checking state against currentUrl instead; opening or closing an article resets
     * it.
     */
    public boolean itemStale;
    /**
     * Makes onStart jump to the first pager page once; onCreate sets it and confirmExit sets it
     * again just before finishing.
     */
    public boolean firstStart = false;
    public BadgeDrawable readLaterDrawable;
    public DrawerArrowDrawable defaultDrawable;
    public PrettyTime prettyTime;
    /**
     * Milliseconds when the last article was opened; closeArticle reloads the banner when the
     * article stayed open longer than the configured delay.
     */
    public long articleOpenedAt;
    /**
     * User agent computed once by cleanUserAgent during attachWebView and reused for later web
     * views; onActivityResult sets it to null so it is computed again.
     */
    public String userAgent;
    /**
     * Headers sent with full-page loads, created on the first such load and reused afterwards.
     */
    public HashMap<String, String> extraHeaders;
    /**
     * Read from the HW_ACCEL_DISABLED preference; when true it wins over the per-feed and default
     * hardware acceleration choices in openArticle.
     */
    public boolean hwAccelDisabled = false;
    public UpdateChecker updateChecker;
    /**
     * Inline HTML of the open article, or null when the article was loaded by URL; the load-images
     * menu entry reloads from it.
     */
    public String currentHtml;

    public FeedInfoStore feedInfoStore;
    /**
     * Latch with a count of one, created and released in initMainContent around attachWebView;
     * awaitWebViewReady blocks on it.
     */
    public CountDownLatch webViewReady;
    /**
     * Becomes true once initMainContent has found the ad containers; attachAdsManager only
     * initializes layouts when it is set, so whichever of consent and layout finishes second
     * performs that step.
     */
    public boolean layoutReady;
    /**
     * Article built from notification extras by handleLaunchIntent; onStart or onNewIntent opens
     * it and then clears it so it is shown once.
     */
    public ArticleItem pendingNotification;
    /**
     * Counts back presses when the exit dialog is disabled: the first press shows a toast and the
     * second finishes; page changes and opening an article reset it.
     */
    public int backPresses;
    public it.lannorio.utils.ChangelogHelper changelogHelper = null;
    public ArticleItem currentItem;
    /**
     * Receives FeedLoader results; created in onCreate so its messages are handled on the main
     * thread.
     */
    public FeedHandler feedHandler;
    public int zoomToastsLeft;

    /**
     * Wraps the base context with ViewPump so the font interceptor set up through ViewPump.init
     * applies to views inflated by this activity.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Resets the cached font sizes and user agent first, so the next applyFontSize and
     * attachWebView read preferences again. For the settings request, resultCode is treated as a
     * set of bits, each checked separately; for example a result of 6 contains bits 4 and 2, so
     * the feeds are rebuilt and the image policy is read again.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {

        RemoteConfigReader.logMessage("onActivityResult "+requestCode+ " result "+resultCode);
        webFontSize = -1;
        defaultFontSize = -1;
        defaultFixedFontSize = -1;
        defaultMinFontSize = -1;
        userAgent = null;
        if(coordinatorLayout != null) {

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            coordinatorLayout.setKeepScreenOn(sharedPrefs.getBoolean("KeepScreenOn", true));
        }

        if(requestCode==REQUEST_PREFERENCES) {// settings
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Bit 4: every feed adapter is removed as a ContentManager listener before the list is
            // cleared, so discarded adapters stop receiving updates; loadFeeds then rebuilds the
            // sources and a fresh NewsPagerAdapter replaces the pages.
            if (AppUtils.hasFlag(resultCode, 4)&&feedCollection!=null&& feedCollection.feeds != null) {
                ContentManager mgr = ContentManager.getInstance();
                for (FeedSource feedSource : feedCollection.feeds) {
                    if (feedSource.adapter != null) {
                        mgr.removeListener(feedSource.adapter);
                    }
                }
                feedCollection.feeds.clear();

                loadFeeds();

                setPagerAdapter(new NewsPagerAdapter(this));
                if(webView!=null) {
                    // restoreDefaults is true here, so if the font preference went back to unset
                    // the web view returns to the measured stock sizes instead of keeping the
                    // previous custom size.
                    applyFontSize(webView,true);
                }

            }

            if (AppUtils.hasFlag(resultCode, 2)) {
                imagesDownload = sharedPrefs.getString("ImagesDownload", "Y");
            }
            // Bit 32: rebuilds the ViewPump font interceptor from the fontText preference; "D"
            // leaves the current setup alone, "B" selects the bold font and any other value the
            // regular one, affecting views inflated from now on.
            if (AppUtils.hasFlag(resultCode, 32)) {
                String fontText =  sharedPrefs.getString("fontText", "L");
                if (!"D".equals(fontText)) {
                    CalligraphyConfig.Builder fontConfig = new CalligraphyConfig.Builder();
                    if ("B".equals(fontText)) {
                        fontConfig.setDefaultFontPath("fonts/NotoSansUI-Bold.ttf");
                    } else {
                        fontConfig.setDefaultFontPath("fonts/NotoSansUI-Regular.ttf");
                    }
                    CalligraphyInterceptor fontInterceptor = new CalligraphyInterceptor(fontConfig.setFontAttrId(R.attr.fontPath).build())
                    ;
                    ViewPump.init(
                           ViewPump.builder()
                                    .addInterceptor(fontInterceptor)
                                    .build()
                    );
                }

            }
            // Bit 64: sends any notifications that are waiting.
            if (AppUtils.hasFlag(resultCode, 64)) {
                Notifications.sendPendingNotifications(getApplicationContext());
            }
            // Bits 8 or 16: the ads manager refreshes its model and the activity is recreated; the
            // return skips the super call on this path.
            if (AppUtils.hasFlag(resultCode, 8)|| AppUtils.hasFlag(resultCode, 16)) {
                if (adsManager != null) {
                    adsManager.refreshAdModel();
                }
                recreate();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls super first, then forwards the new configuration to each registered listener, which
     * includes the ads manager once it is attached.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        RemoteConfigReader.logMessage("onConfigurationChanged "+newConfig.toString());
        AppLogger.log(TAG, "onConfigurationChanged "+newConfig.toString());

        super.onConfigurationChanged(newConfig);
        if(configListeners!=null) {
            for (ConfigurationChangeListener configurationChangeListener : configListeners) {
                configurationChangeListener.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Personal consent leads to personalized ads and any other consent state to non-personalized
     * ones; isNewState does not change the outcome.
     */
    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState) {
        if (consentState.getConsent().isPersonalConsent()) {
            applyPersonalizedConsent();
        }
        else {
            applyNonPersonalizedConsent();
        }
    }

    /**
     * When the resource flag disables the form, the code falls back to non-personalized ads so an
     * ads manager is still created.
     */
    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData data) {
        if (getResources().getBoolean(R.bool.enableConsentDialog)) {
            AppLogger.log("GDPR","showing dialog");
            ConsentDialogManager.getInstance(this).showForm(this,data.getLocation());
        } else {
            AppLogger.log("GDPR","consent dialog disabled -> NON_PERSONALIZED");
            applyNonPersonalizedConsent();
        }
    }

    /**
     * The theme must be set before super.onCreate and setContentView, which is why dark mode is
     * resolved first. Consent work is posted 10 ms later so it runs after onCreate returns and the
     * layout exists; both paths end in one of the consent methods that create the ads manager.
     * initMainContent then builds the views, and handleLaunchIntent may store a notification
     * article that onStart opens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        final RemoteConfigReader rc = RemoteConfigReader.getInstance(this);
        AppNetworkManager mgr = AppNetworkManager.getInstance();
        if(savedInstanceState!=null) {
            RemoteConfigReader.logMessage("onCreate: " + savedInstanceState.toString());
            AppLogger.log(TAG,"onCreate: " + savedInstanceState.toString());
        } else {
            RemoteConfigReader.logMessage("onCreate: savedInstanceState null");
            AppLogger.log(TAG,"onCreate: savedInstanceState null");
        }

        // The ad SDKs start initializing here; the consent methods later wait for these
        // initializations before creating the ads manager.
        mgr.initMobileAds(this);
        mgr.initAudienceNetwork(this);
        mgr.initApplovin(this);
        mgr.updateDarkMode(this);
        if (mgr.darkMode) {
            this.setTheme(R.style.AppTheme_ThemeDark);
            rc.setUserProperty(this, "colorTheme", "Dark");
            RemoteConfigReader.logMessage("Dark Mode on");
        } else {
            this.setTheme(R.style.AppTheme_ThemeLight);
            rc.setUserProperty(this, "colorTheme", "Light");
            RemoteConfigReader.logMessage("Dark Mode off");
        }

        // The decor view is requested early inside a try block; a runtime failure is logged and
        // reported instead of stopping the activity.
        try {
            this.getWindow().getDecorView();
        } catch(RuntimeException rte) {
            RemoteConfigReader.logMessage("Workaround for #37095334 not working");
            RemoteConfigReader.recordException(rte);
        }

        super.onCreate(savedInstanceState);
        firstStart = true;
        defaultPage = 4;
        webFontSize = -1;
        defaultFontSize = -1;
        defaultFixedFontSize = -1;
        defaultMinFontSize = -1;

        uiHandler = new Handler();
        feedHandler = new FeedHandler();
        if(configListeners==null) {
            configListeners = new ArrayList<ConfigurationChangeListener>();
        }

        layoutReady = false;

        // With consent enabled, gdprPending holds back ad layout setup in initMainContent until
        // the dialog resolves.
        if (getResources().getBoolean(R.bool.enableGDPR)) {
            gdprPending = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConsentDialogManager.getInstance(LannorioRssReaderActivity.this).showDialog(LannorioRssReaderActivity.this);
                }
            }, 10);
        } else {
            // Without the consent feature, personalized ads start directly, still deferred so the
            // layout is built first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyPersonalizedConsent();
                }
            }, 10);

        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        rc.setUserProperty(this,"imgPosition",sharedPrefs.getString("imgPosition",getString(R.string.defaultImagePosition)));
        rc.setUserProperty(this,"appTheme",sharedPrefs.getString("appTheme",getString(R.string.defaultAppTheme)));
        initMainContent(sharedPrefs);
        handleLaunchIntent(getIntent(), sharedPrefs);
        
        if( getResources().getBoolean(R.bool.config_use_ratings)) {
            RatingHelper.showRatingPrompt(this, getString(R.string.app_name));
        }

        Notifications.sendPendingNotifications(getApplicationContext());
    }

    /**
     * On devices whose brand is LGE the menu key press is consumed here and the menu opens on key
     * up instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_MENU){
            if ("LGE".equalsIgnoreCase(Build.BRAND)) {
                // do nothing, it is processed on key up
                 return true;
           }
        }

        return super.onKeyDown(keyCode, event);
    }   

    /**
     * On LGE devices the menu key opens the options menu on release. For back, only a first,
     * non-canceled, non-repeated release acts: stepping back in the web view takes precedence when
     * the BackWebViewHistory preference is on (default true), otherwise handleBackPress decides.
     * Other keys return false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)  {
        if(keyCode == KeyEvent.KEYCODE_MENU){
            if ("LGE".equalsIgnoreCase(Build.BRAND)) {
                openOptionsMenu();
                return true;
            }
        }

        AppLogger.log("","Key Up "+Integer.toString(keyCode)+" : "+event.toString());

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.getRepeatCount() == 0) {
                if(!event.isCanceled()) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    // canGoBackInWebView performs the navigation itself when it returns true, so
                    // the press is consumed.
                    if(prefs.getBoolean("BackWebViewHistory",true) && canGoBackInWebView()) {
                        return true;
                    }

                    return this.handleBackPress();
                }
            }

        } return false;
    }

    /**
     * The first four entries swap the pager adapter to a different list; the others launch
     * activities or dialogs. The drawer is closed for every entry, and returning false leaves the
     * item unmarked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

    	final AppNetworkManager mgr = AppNetworkManager.getInstance();
        if (id == R.id.nav_news) {
            setPagerAdapter(new NewsPagerAdapter(this));
    	} else if (id == R.id.nav_history) {
            setPagerAdapter(new HistoryPagerAdapter(this));
    	} else if (id == R.id.nav_starred) {
            setPagerAdapter(new StarredPagerAdapter(this));
        } else if (id == R.id.nav_read_later) {
            setPagerAdapter(new ReadLaterPagerAdapter(this));

        } else if (id == R.id.nav_contact) {
            AppUtils.openContact(this);

    	} else if (id == R.id.nav_invite_friends) {
    	    // Shares the invite link as plain text through a chooser without a title.
    	    String shareBody = RemoteConfigReader.getInviteLink(this);
            Uri.parse(shareBody);
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(android.content.Intent.ACTION_SEND);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, null));

        } else if (id == R.id.nav_settings) {
            startActivityForResult(new Intent(this, PrefsFragmentActivity.class), REQUEST_PREFERENCES);

        } else if (id == R.id.nav_changelog) {
            it.lannorio.utils.ChangelogHelper clh = new it.lannorio.utils.ChangelogHelper(this);
            AlertDialog dlg = clh.getFullLogDialog();
            dlg.show();

        } else if (id == R.id.nav_app_web_page) {
            openUrl(this,getString(R.string.AppWebPage));

        } else if (id == R.id.nav_promote_app_1) {
            openAppOrStore(this,getString(R.string.promote_other_app_1_package_name));

        } else if (id == R.id.nav_promote_app_2) {
            openAppOrStore(this,getString(R.string.promote_other_app_2_package_name));

        } else if (id == R.id.nav_promote_app_3) {
            openAppOrStore(this,getString(R.string.promote_other_app_3_package_name));

        } else if (id == R.id.nav_logout) {

            this.confirmExit();
        }

        drawerLayout.closeDrawers();

        return false;
    }


    /**
     * The intent is checked at once; when it carries a new notification the article opens
     * immediately and pendingNotification is cleared, so onStart does not open it a second time.
     */
    @Override
    public void onNewIntent(Intent intent) {
    	RemoteConfigReader.logMessage("onNewIntent");
        AppLogger.log(TAG, "onNewIntent");
    	super.onNewIntent(intent);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	if(this.handleLaunchIntent(intent, sharedPrefs)) {
    		this.openArticle(pendingNotification, -1); 
    		pendingNotification = null;
    	}
    }

    /**
     * Most handled entries return true; the load-images, preferences and home cases break out and
     * reach the final return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        RemoteConfigReader.logMessage("onOptionsItemSelected "+item.getItemId());
        AppLogger.log(TAG,"onOptionsItemSelected "+item.getItemId());

        switch (item.getItemId()) {
            case MENU_LOAD_IMAGES: {
                // Images are enabled first; if the article came from inline HTML (no URL, or an
                // about: URL) the stored HTML is loaded again with the same base, otherwise the
                // page is reloaded.
                awaitWebViewReady();
                    // if they haven't loaded
                if(currentHtml!=null && (webView.getUrl()==null || webView.getUrl().startsWith("about:"))) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.loadDataWithBaseURL("LANNORIO",currentHtml,"text/html","utf-8",null);
                } else {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.reload();
                }
            } break;
            case MENU_FONTPLUS: {
                increaseFontSize();
                return true;
            }
            case MENU_FONTMINUS: {
                decreaseFontSize();
                return true;
            }
            case MENU_HOME: {
                openInBrowser();
                return true;
            }
            case MENU_SHARE: {
                shareArticle(currentTitle,currentUrl);
                return true;
            }
            case MENU_EXIT: {
                this.finish();
                return true;
            }
            case MENU_CONTACT: {
                AppUtils.openContact(this);
                return true;
            }
            case MENU_JUMP_TO: {
                // With no feeds there is nothing to jump to. The dialog lists feed titles in
                // feedCollection order and the tapped position becomes the pager page, so the
                // pages are assumed to follow the same order.
                if (feedCollection == null || feedCollection.feeds == null || feedCollection.feeds.size() == 0)
                    return false;

                CharSequence[] items = new CharSequence[feedCollection.feeds.size()];
                for (int i = 0; i < feedCollection.feeds.size(); i++) {
                    items[i] = feedCollection.feeds.get(i).title;
                }

                View dialogLayout = getLayoutInflater().inflate(R.layout.alert_dialog_jumpto, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogLayout);
                builder.setTitle(R.string.DialogJumpToName);
                final AlertDialog dialog = builder.create();
                ListView listView = dialogLayout.findViewById(R.id.feedlist);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        viewPager.setCurrentItem(position);
                        dialog.dismiss();

                    }
                });

                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item_1, items);
                listView.setAdapter(adapter);
                dialog.show();

                return true;
            }
            case MENU_REFRESH: {
        	    // The current page position is passed on as the feed index to refresh.
        	    if(this.viewPager != null) {
                    this.refreshFeed(this.viewPager.getCurrentItem());
        	    }
                return true;
            }
            case MENU_PREFERENCES: {
                startActivityForResult(new Intent(this, PrefsFragmentActivity.class), REQUEST_PREFERENCES);
                break;
            }
            case  MENU_CHANGELOG: {
                it.lannorio.utils.ChangelogHelper clh = new it.lannorio.utils.ChangelogHelper(this);
                AlertDialog dlg = clh.getFullLogDialog();
                dlg.show();
            } return true;
            case MENU_PROMOTE_APP_1: {
                this.openAppOrStore(this,getString(R.string.promote_other_app_1_package_name));
            } return true;
            case MENU_PROMOTE_APP_2: {
                this.openAppOrStore(this,getString(R.string.promote_other_app_2_package_name));
            } return true;
            case MENU_PROMOTE_APP_3: {
                this.openAppOrStore(this,getString(R.string.promote_other_app_3_package_name));
            } return true;
            case android.R.id.home: {
            	
            	// In article mode the toolbar home button acts as back; in list mode the drawer
            	// toggle handles it.
            	if (viewMode == 1) {
            		this.handleBackPress();
            	} else {
            		if (drawerToggle.onOptionsItemSelected(item)) {
            			return true;
                    }
            	}
            	break;
            } 
        }

        return false;
    }

    /**
     * A page change restarts the double-press exit count.
     */
    @Override
    public void onPageSelected(int page) {
        backPresses = 0;
    }

    // Not implemented events
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }   
    
    /**
     * Drops the update checker's handler, returns the web view to the pool and tells each listener
     * to pause before calling super.
     */
    @Override
    public void onPause() {
        AppLogger.log(TAG, "onPause");
    	RemoteConfigReader.logMessage("onPause");

    	if(updateChecker!=null) {
    	    updateChecker.clearHandler();
        }

        if(webView!=null) {
            WebViewPool.release(webView);
        }
        if(configListeners!=null) {
            for (ConfigurationChangeListener configurationChangeListener : configListeners) {
                configurationChangeListener.onPause();
            }
        }
        super.onPause();
    }

    /**
     * The menu is rebuilt from scratch on every call according to viewMode; openArticle and
     * closeArticle invalidate it after switching toolbars.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.clear();

        Resources resources = getResources();

        switch(this.viewMode) {
            case 0:{// feed mode
                // List mode offers jump-to as an always-visible action and refreshes the
                // read-later badge.
                MenuItem item = menu.add(0,MENU_JUMP_TO, 0,
                    R.string.MenuJumpTo).setIcon(
                    AppUtils.resolveAttribute(this,R.attr.mytheme_drawable_icon_jump_to));
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                updateReadLaterBadge();
            } break;
            case 1: {// article mode
                boolean displayImages = true;
                // Toolbar actions for font size, browser and share appear only when there is no
                // floating button, since the button menu offers the same actions.
                if (fabMain == null) {
                    MenuItemCompat.setShowAsAction(menu.add(0,MENU_FONTMINUS, 0,
                            R.string.MenuFontSizeMinus).setIcon(
                                    R.drawable.ic_action_appbar_text_size_minus_white),
                       MenuItem.SHOW_AS_ACTION_ALWAYS);
                    MenuItemCompat.setShowAsAction(menu.add(0,MENU_FONTPLUS, 0,
                            R.string.MenuFontSizePlus).setIcon(
                            R.drawable.ic_action_appbar_text_size_plus_white),
                        MenuItem.SHOW_AS_ACTION_ALWAYS);
                    MenuItemCompat.setShowAsAction(menu.add(0,MENU_HOME, 0,
                           R.string.MenuHome).setIcon(R.drawable.ic_action_location_web_site_white),
                            MenuItem.SHOW_AS_ACTION_ALWAYS);
                    MenuItemCompat.setShowAsAction(menu.add(0,MENU_SHARE, 0,
                        R.string.ShareNews).setIcon(
                        R.drawable.ic_action_social_share_white), MenuItem.SHOW_AS_ACTION_ALWAYS);
                }


                // Same image decision as openArticle: "N" means off, "W" means on only with a
                // connected Wi-Fi network, and a device without Wi-Fi or a missing network info
                // counts as off.
                if (imagesDownload.equals("N")) {
                    displayImages = false;
                } else if (imagesDownload.equals("W")) {
                       // check if user is on wi-fi
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI)) {
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo wifiNetwork = null;
                        if (cm != null) {
                            wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        }
                        if (wifiNetwork != null) {
                            displayImages = wifiNetwork.isConnected();
                        } else {
                            displayImages = false;
                        }
                    } else {
                        displayImages = false;
                    }
                }

                // The load-images entry is offered only when images are currently blocked.
                if (!displayImages) {
                    MenuItemCompat.setShowAsAction(menu.add(0,MENU_LOAD_IMAGES, 0,getString(R.string.MenuLoadImages))
                            .setIcon(android.R.drawable.ic_menu_camera), MenuItem.SHOW_AS_ACTION_NEVER);
                }
               
            } break;
        }

        return true;

    }
    
    /**
     * The web view is resumed only in article mode; listeners are told to resume, and the user
     * properties are logged again with "Default" as fallback.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log(TAG, "onResume");
    	RemoteConfigReader.logMessage("onResume");
        if(updateChecker!=null) {
            updateChecker.ensureHandler();
        }
        if(webView!=null && viewMode == 1) {
            WebViewPool.resume(webView);
        }
        if(configListeners!=null) {
            for (ConfigurationChangeListener configurationChangeListener : configListeners) {
                configurationChangeListener.onResume();
            }
        }

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        RemoteConfigReader rc = RemoteConfigReader.getInstance(this);
        rc.setUserProperty(this,"imgPosition",sharedPrefs.getString("imgPosition","Default"));
        rc.setUserProperty(this,"appTheme",sharedPrefs.getString("appTheme","Default"));

    }

    /**
     * Banners are reloaded when the activity was stopped for at least the configured delay; for
     * example stoppedAt 1,000,000 and a delay of 60,000 reload from 1,060,000 on. A delay of 1 or
     * less disables the check.
     */
    @Override
    public void onStart() {
        super.onStart();
        RemoteConfigReader.logMessage("onStart");
        AppLogger.log(TAG,"onStart");
        long adReloadAfter = getResources().getInteger(R.integer.RemoteConfigDefault_ad_reload_after);

        if(adsManager!=null && adsManager.hasBanners()) {
            if(stoppedAt>0 && adReloadAfter >1) { // check if we have to refresh ad
                if ((new Date().getTime()) >= (stoppedAt + adReloadAfter )) {
                    adsManager.reloadNewsAd( getResources().getConfiguration());
                }
            }
        }
        stoppedAt = 0;
        if(prettyTime==null) {
            AppNetworkManager mgr = AppNetworkManager.getInstance();
            prettyTime = mgr.getPrettyTime();
        } else {
            prettyTime.setReference(new Date());
        }
        RemoteConfigReader.getInstance(this).fetchRemoteConfig();

        if(this.updateChecker==null) {
            updateChecker = new UpdateChecker(this);
        }

        // Feeds are loaded on first start or after they were never built; the pager gets a
        // NewsPagerAdapter only if it has none yet.
        if (feedCollection.feeds == null)
            loadFeeds();

        if (viewPager.getAdapter() == null) {
            NewsPagerAdapter adapter = new NewsPagerAdapter(this);
            viewPager.setAdapter(adapter);
        }

        if(adsManager!=null) {
            adsManager.shouldShowOneADayInterstitial();
        }

        // Jumps to the first page once; later restarts keep the page the user was on.
        if (firstStart) {
            viewPager.setCurrentItem(0);
            firstStart = false;
        }

        // check for changelog
        it.lannorio.utils.ChangelogHelper clh = new it.lannorio.utils.ChangelogHelper(this);

        try {
            // Changelog dialogs appear only when a raw resource named changelog exists: the full
            // log on the very first run, otherwise the shorter log when isFirstRun reports true.
            // Any exception is ignored.
            int rawChangelogId = getResources().getIdentifier("changelog", "raw", getPackageName());
            if (rawChangelogId != 0) {
                if (clh.isFirstRunEver()) {
                    AlertDialog dlg = clh.getFullLogDialog();
                    dlg.show();
                } else if (clh.isFirstRun()) {
                    AlertDialog dlg = clh.getLogDialog();
                    dlg.show();
                }
            }
        } catch (Exception ignored) {
        }

        if (getResources().getBoolean(R.bool.config_use_updatecheck)) {
            updateChecker.checkForUpdate();
        }

        // check if there's a pending notification
        if (pendingNotification != null) {
            openArticle(pendingNotification, -1);
            pendingNotification = null;
        }
    }

    @Override
    public void onStop() {
        RemoteConfigReader.logMessage("onStop");
        AppLogger.log(TAG, "onStop");
        if (feedCollection != null && feedCollection.feeds != null) {
            for (FeedSource feedSource : feedCollection.feeds) {
            }
        }
        // Records the stop time that onStart uses for the banner reload check.
        stoppedAt = new Date().getTime();
        super.onStop();
    }

    /**
     * A previous ads manager is paused and unregistered before being replaced, so it stops
     * receiving configuration events. The SDK waits block until initialization started in onCreate
     * finishes. Consent choice 2 marks personalized ads, and the logged event differs for users
     * outside the EEA.
     */
    public final void applyPersonalizedConsent() {
        if (adsManager != null) {
            adsManager.onPause();
            configListeners.remove(adsManager);
        }
        consentChoice = 2;
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        AppNetworkManager nmgr = AppNetworkManager.getInstance();
        nmgr.waitApplovinInit();
        nmgr.waitMobileAdsInit();
        adsManager = RemoteConfigReader.createAdsManager(this, uiHandler,consentChoice);
        RemoteConfigReader.setPersonalizedAds(this, true);
        AppLogger.log("GDPR","onConsentInfoUpdate start PERSONALIZED");

        final RemoteConfigReader rc = RemoteConfigReader.getInstance(this);
        if (com.michaelflisar.gdprdialog.GDPR.getInstance().getConsentState().getLocation().equals(com.michaelflisar.gdprdialog.GDPRLocation.NOT_IN_EAA)) {
            rc.logEvent(this, "Start_Ads_Pers_NO_EAA", null);
        } else {
            rc.logEvent(this, "Start_Ads_Pers", null);
        }

        attachAdsManager();
    }


    /**
     * Refreshes the Read Later counter shown in the navigation drawer.
     */
    public void updateReadLaterBadge() {
        // Counts ReadItem records whose read field is true; the counter view stays hidden when the
        // count is zero. The same count then drives the drawer toggle badge.
        MenuItem readLater = navigationView.getMenu().findItem(R.id.nav_read_later);
        View actionView = readLater.getActionView();
        actionView.setVisibility(View.GONE);

        long readLaterCount = ReadItem.getRealm().where(ReadItem.class)
                .equalTo("read", true).count();

        if (readLaterCount > 0) {
            TextView counter = actionView.findViewById(R.id.item_counter);
            counter.setText(String.valueOf(readLaterCount));
            actionView.setVisibility(View.VISIBLE);
        }

        updateReadLaterDrawerItem(readLaterCount);
    }

    /**
     * Blocks until the latch is released; an interruption is logged and the wait starts again
     * instead of continuing early. Because initMainContent releases the latch right after
     * attaching the view, later calls return immediately.
     */
    public final void awaitWebViewReady() {
        boolean resume;

        do {
            resume = false;
            try {
                webViewReady.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                resume = true;
            }
        } while (resume);
    }

    /**
     * Builds an article record from a list entry without content: feedName is the entry's source
     * name for feeds that use source names, otherwise the feed key, and the link doubles as the
     * id. The boolean returned by setStarredWithEntry becomes favoriteChanged's error argument.
     */
    public final void setFavoriteEntry(int feedIdx, NewsItemData feedEntry, boolean favorite) {
        ArticleItem article = new ArticleItem();

        article.link = feedEntry.link;
        article.ampLink = feedEntry.ampLink;
        if (feedCollection.feeds.get(feedIdx).result.useSourceName) {
            article.feedName = feedEntry.sourceName.toString();
        } else {
            article.feedName = feedCollection.feeds.get(feedIdx).feedKey;
        }

        article.title = feedEntry.title;
        article.content = null;
        article.date = feedEntry.date;
        article.id = feedEntry.link;

        ContentManager mgr = ContentManager.getInstance();
        favoriteChanged(favorite,
            favorite ? mgr.setStarredWithEntry(article, true) : mgr.setStarredWithEntry(article, false));
    }

    /**
     * Opens a list entry. The entry's date, or the current time when it has none, is stored
     * against its link; its content, or summary when content is null, is wrapped in a styled page,
     * and the result goes to openArticle.
     */
    public void showEntry(int feedIdx, int entryPos) {
        if(isInvalidIndex(feedIdx, entryPos))
            return;

        NewsItemData feedEntry = feedCollection.feeds.get(feedIdx).result.items.get(entryPos);

        Date updated = feedEntry.date;
        if (updated==null) {
            updated = new Date();
        }
        AppNetworkManager mgr = AppNetworkManager.getInstance();
        mgr.updateBlackListTimestamp(feedEntry.link,updated.getTime());


        String data = feedEntry.getContent();
        CharSequence title = feedEntry.title;

        if (data == null) {
            data = feedEntry.getSummary();
        }

        // An empty or missing link removes the anchors from the title, source line and
        // read-on-site footer.
        boolean hasUrl = (feedEntry.link != null) && (!"".equalsIgnoreCase(feedEntry.link));
        String html = data;

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String preferredUrl =  feedEntry.link;
        // The AMP link is preferred only when it starts with http and the pref_prefer_amp
        // preference is on (default true).
        if (feedEntry.ampLink!=null && !feedEntry.ampLink.isEmpty() && feedEntry.ampLink.startsWith("http") &&
            sharedPrefs.getBoolean("pref_prefer_amp", true)) {
            preferredUrl = feedEntry.ampLink;
        }


        // When neither content nor summary exists, html stays null and openArticle loads the page
        // by URL instead.
        if (data!=null) {
            final String linkColor = "#006ea7";
            String fontFace = "";

            String backgroundColor;
            String fontColor;
            if (mgr.darkMode) {
                backgroundColor = "#1F2023";
                fontColor = "rgba(255,255,255,0.85)";
            } else {
                backgroundColor = "#e6e6e6";
                fontColor = "#000000";
            }
            // fontText "D" adds no font face, "L" (the default) the regular font, and any other
            // value the bold font, all loaded from the app assets.
            if(!"D".equals(sharedPrefs.getString("fontText", "L"))) {
                if("L".equals(sharedPrefs.getString("fontText", "L"))) {
                    fontFace = "@font-face { font-family: 'Noto'; src: url('file:///android_asset/fonts/NotoSansUI-Regular.ttf');}";
                }
                else {
                    fontFace = "@font-face { font-family: 'Noto'; src: url('file:///android_asset/fonts/NotoSansUI-Bold.ttf');}";
                }
            }

            // Page colors follow the dark-mode choice; images are centered and capped at 98%
            // width, and the source heading shows the entry's source name or the feed's display
            // name depending on useSourceName.
            html = "<html><head><meta name=\"viewport\" content=\"width=device-width\">" +
                "<style type=\"text/css\">a {color: " + (linkColor) + ";}" +
                "body {color: " + fontColor + "; background-color:" + backgroundColor + ";}" +
                "img {display: block; margin: auto;" +
                "max-width:98%;height:auto;}" +
                "h2 {text-align: center;max-width:98%;height:auto;}" +
                "h3 {text-align: center;max-width:98%;height:auto;}" +

                fontFace+
                "body {text-align: justify;padding: 4px;font-family: 'Noto';}"+
                "</style></head><body><h2>" +
                ((hasUrl) ? "<a href=\"" + (preferredUrl) + "\">" : "") +
                (title) +
                ((hasUrl) ? "</a>" : "") +
                "</h2><h3>" + getString(R.string.Source) +
                ": " + (hasUrl?("<a href=\"" + (preferredUrl) + "\">"):"")+(feedCollection.feeds.get(feedIdx).result.useSourceName?feedEntry.sourceName.toString():feedCollection.feeds.get(feedIdx).getDisplayName())+(hasUrl?"</a>":"")+"</h3>" + (html)
                + "<br><center>" + (hasUrl?("<a href=\"" + (preferredUrl) + "\">"+getString(R.string.ReadOnSite)+"</a>"):"") + "</center>"
                + "<br><br><br></body></html>";
        }

        // Same record as in setFavoriteEntry, but carrying the generated HTML so openArticle shows
        // it inline.
        ArticleItem article = new ArticleItem();

        article.link = feedEntry.link;
        article.ampLink = feedEntry.ampLink;
        if(feedCollection.feeds.get(feedIdx).result.useSourceName) {
            article.feedName = feedEntry.sourceName.toString();
        } else {
            article.feedName = feedCollection.feeds.get(feedIdx).feedKey;
        }


        article.title = title;
        article.content = html;
        article.date = feedEntry.date;
        article.id = feedEntry.link;

        openArticle(article, feedIdx);
    }

    /**
     * Returns true only after calling goBack. Walking history from the current entry, it skips
     * entries whose previous URL equals the current one or is empty, the lowercased inline base
     * "lannorio", about:blank or a data: URL. For example, with history [LANNORIO, A] and A
     * current, the only earlier entry is the inline page, so the result is false and back closes
     * the article.
     */
    public boolean canGoBackInWebView() {
        
        awaitWebViewReady();
        if(webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            int currentIdx = history.getCurrentIndex();
            while(currentIdx>=1) { //  skip all redirects
                String url = history.getItemAtIndex(currentIdx).getUrl().toLowerCase();
                String previousUrl = history.getItemAtIndex(currentIdx-1).getUrl().toLowerCase();
                currentIdx--;
                if(!url.equals(previousUrl) && previousUrl!=null && !"".equals(previousUrl) && !"lannorio".equals(previousUrl) && 
                    !"about:blank".equals(previousUrl) && !previousUrl.startsWith("data:")) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collapses the menu with each button's own hide animation; fabHideListener resets position
     * and visibility when each hide ends. The scroll behavior calls this when the main button
     * disappears.
     */
    public final void hideFabMenuWithListener() {
        if (fabMain == null)
            return;

        fabFontPlus.hide(fabHideListener);
        fabFontMinus.hide(fabHideListener);
        fabBrowser.hide(fabHideListener);
        fabShare.hide(fabHideListener);
        fabStar.hide(fabHideListener);
        fabReadLater.hide(fabHideListener);

        this.fabMenuOpen = false;
    }

    /**
     * Builds the enabled feed keys, titles and URLs, then turns them into FeedSource objects. A
     * saved EnabledFEEDS list is the source when present; otherwise the localized resource arrays
     * provide it and the list is written back to preferences.
     */
    public void loadFeeds() {

        this.feedInfoStore = new FeedInfoStore(this);
        this.feedKeys = new ArrayList<String>();
        this.feedUrls = new HashMap<String, String>();
        this.feedTitles = new HashMap<String, String>();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Resources resources = getResources();

        // Comma-separated feed keys saved by earlier runs or by the settings screen.
        String enabledFeedSet = sharedPrefs.getString("EnabledFEEDS", null);

        if (enabledFeedSet != null) {
        	// check enabled feed are valid, maybe they have been changed in the last update
        	
        	AppLogger.log("Feed Settings", "EnabledFeedSetKey found " + enabledFeedSet);
        	ArrayList<String> allfeeds = this.feedInfoStore.feedKeys;

        	String[] feeds = enabledFeedSet.split(",");

        	// check for changed or removed feed
        	boolean cleaningUp = false;
        	// Keys the FeedInfoStore no longer knows are dropped and the list is saved again; for
        	// example "a,b,c" with b unknown becomes "a,c". If no key remains, the preference is
        	// left unchanged.
        	for (int i = 0; i < feeds.length; i++) {
        		if (!allfeeds.contains(feeds[i])) {
        			AppLogger.log("New Settings", "Removed " + feeds[i]);
        			feeds[i] = null;
        			cleaningUp = true;
        		}
        	}

        	if (cleaningUp) {
        		enabledFeedSet = null;
        		for (int i = 0; i < feeds.length; i++) {
        			if (feeds[i] != null) {
        				if (enabledFeedSet == null)
        					enabledFeedSet = feeds[i];
        				else
        					enabledFeedSet += "," + feeds[i];
        			}
        		}
        		if (enabledFeedSet != null) {
        			feeds = enabledFeedSet.split(",");

        			SharedPreferences.Editor editor = sharedPrefs.edit();
        			editor.putString("EnabledFEEDS", enabledFeedSet);
        			editor.commit();
        		}

        	}

        	// add all feeds enabled by settings
        	for (String feedKey : feeds) {
        		// A key is used unless its own boolean preference is false, and only when its
        		// stored data has both a title at index 0 and a URL at index 1.
        		if(sharedPrefs.getBoolean(feedKey, true)) {


        			String[] feedData = feedInfoStore.feeds.get(feedKey);

        			if (feedData != null && feedData[0] != null && feedData[1] != null) {
        				feedKeys.add(feedKey);
        				feedTitles.put(feedKey, feedData[0]);
        				feedUrls.put(feedKey, feedData[1]);


        			}

        		}

        	}
        }
        else {
        	// Without a supportedLocalizationsFeeds array no feed keys are added and the list
        	// stays empty.
        	int localizationsArrayId = resources.getIdentifier("supportedLocalizationsFeeds", "array", getPackageName());

        	if (localizationsArrayId!=0) {
        		String[] supportedLocalizations = resources.getStringArray(localizationsArrayId);

        		String defaultFeedSetKey = null;
        		String defaultFeedArray = null;
        		if (supportedLocalizations.length>0) {
        			// The Language preference picks the preference key and resource array; without
        			// a match, RSSFEEDS and the first listed array are used.
        			LanguageHelper.FeedSet resolved = LanguageHelper.resolve(this, sharedPrefs.getString("Language",""));
        			if (resolved != null) {
        				defaultFeedSetKey = resolved.prefKey;
        				defaultFeedArray = resolved.arrayName;

        			} else {
        				defaultFeedSetKey = "RSSFEEDS";
        				defaultFeedArray = supportedLocalizations[0];
        			}

        			String feedSet = sharedPrefs.getString(defaultFeedSetKey, null);
        			int defaultFeedArrayId = getResources().getIdentifier(defaultFeedArray, "array", getPackageName());
        			// The array is flat triples: key at i, title at i+1 and URL at i+2, which is
        			// why the loops step by 3.
        			String[] supportedFeeds = getResources().getStringArray(defaultFeedArrayId);
        			SharedPreferences.Editor editor = sharedPrefs.edit();
        			// handle adding of new feeds
        			if (feedSet!=null && !feedSet.equals("")) {

        				// Set whenever the saved list must be written back, either because keys
        				// were added or because unsupported ones were dropped.
        				boolean feedAdded = false;

        				// look for new added feeds
        				for (int i = 0; i < supportedFeeds.length; i += 3) {
        					// A key with no preference of its own is new: it is appended and
        					// enabled; for example "a,b" with array keys a, b, c and no preference
        					// for c becomes "a,b,c".
        					if (!(sharedPrefs.contains(supportedFeeds[i]))) {

        						feedSet += "," + supportedFeeds[i];
        						editor.putBoolean(supportedFeeds[i], true);
        						editor.putString(defaultFeedSetKey, feedSet);
        						editor.putString("EnabledFEEDS", feedSet);
        						editor.commit();
        						feedAdded = true;
        					}
        				}

        				// Keeps only keys still in the array, in saved order; disabled keys stay
        				// in the saved list but are not loaded. For example "a,x,b" with x gone
        				// becomes "a,b," and the trailing comma is stripped to "a,b".
        				String[] currentFeeds = feedSet.split(",");
        				String newFeedSet="";
        				for (String item:currentFeeds) {
        					int i;

        					// check if feed is still supported
        					for (i = 0; i < supportedFeeds.length;i += 3) {
        						if (item.equals(supportedFeeds[i])) break;
        					}
        					if (i < supportedFeeds.length) {
        						newFeedSet += item+",";
        						if(sharedPrefs.getBoolean(item, true) ) {
        							feedKeys.add(item);
        						}
        					}
        					else {
        						// feed not found
        						feedAdded = true;
        					}
        				}

        				if(feedAdded) {
        					newFeedSet = newFeedSet.replaceAll(",$", "");
        					editor.putString(defaultFeedSetKey, newFeedSet);
        					editor.putString("EnabledFEEDS", newFeedSet);
        					editor.commit();
        					feedSet = newFeedSet;
        				}
        				editor.putString("EnabledFEEDS", feedSet);
        				editor.commit();
        			}
        			else {
        				// set all feeds
        				feedSet = supportedFeeds[0];
        				// With no saved list, every key in the array is enabled in array order;
        				// this branch reads supportedFeeds[0] unconditionally, so the array must
        				// hold at least one triple.
        				feedKeys.add(supportedFeeds[0]);
        				editor.putBoolean(supportedFeeds[0], true);

        				for (int i = 3; i < supportedFeeds.length; i += 3) {
        					feedSet += "," + supportedFeeds[i];

        					feedKeys.add(supportedFeeds[i]);
        					editor.putBoolean(supportedFeeds[i], true);
        				}

        				editor.putString(defaultFeedSetKey, feedSet);
        				editor.putString("EnabledFEEDS", feedSet);
        				editor.commit();
        			}

        			// store associated url
        			for (int i = 0; i < supportedFeeds.length; i += 3) {
        				// URLs and titles are stored only for complete triples, so a trailing
        				// partial entry is ignored.
        				if ((i + 2) < supportedFeeds.length) {
        					feedUrls.put(supportedFeeds[i], supportedFeeds[i + 2]);
        					feedTitles.put(supportedFeeds[i], supportedFeeds[i + 1]);
        				}
        			}
        		}

        	}

        }

        // Both resource flags are read inside try blocks, so a missing resource leaves them false.
        boolean fakeAgent = false;
        try {
        	fakeAgent = getResources().getBoolean(R.bool.defaultFakeAgent);
        } catch (Exception ignored) {
        }

        boolean hwAccel = false;
        try {
        	hwAccel = getResources().getBoolean(R.bool.defaultHWAccel);
        } catch (Exception ignored) {
        }

        // A new list replaces the old one, so indexes taken from the previous list no longer
        // match; callers that rebuild feeds also install a new pager adapter.
        feedCollection.feeds = new ArrayList<>();

        if(changelogHelper==null) {
            changelogHelper = new ChangelogHelper(this,sharedPrefs);
        }

        // When the feature resource and the EnableMR preference allow it, a combined source is
        // built from every enabled feed URL, sorted by key, as "/mr?f=u1&f=u2". A URL containing
        // "feedapp?url=" after its first character keeps only the part after it: keys a with
        // "/feedapp?url=X" and b with "Y" give "/mr?f=X&f=Y". With no keys the URL is "/mr?".
        if(getResources().getBoolean(R.bool.enableMR) && sharedPrefs.getBoolean("EnableMR",getResources().getBoolean(R.bool.enableMRByDefault))) {
            int count = feedKeys.size();
            String[] feedKeyList = new String[count];
            for(int i=0; i<this.feedKeys.size(); i++) {
                feedKeyList[i] = this.feedKeys.get(i);
            }
            Arrays.sort(feedKeyList);
            String url = "/mr?";
            if(count>0) {
                url = feedUrls.get(feedKeyList[0]);
                if(url!=null && (url.startsWith("http") || url.startsWith("/feedapp"))) {
                    int i = url.indexOf("feedapp?url=");
                    if(i>0) url=url.substring(i+"feedapp?url=".length());
                }
                url = "/mr?f="+url;
            }
            StringBuilder sUrl= new StringBuilder(url);
            for(int i=1; i<count; i++) {
                String furl = feedUrls.get(feedKeyList[i]);
                if(furl!=null && (furl.startsWith("http") || furl.startsWith("/feedapp"))) {
                    int ix = furl.indexOf("feedapp?url=");
                    if(ix>0) furl=furl.substring(ix+"feedapp?url=".length());
                }
                sUrl.append("&f=").append(furl);
            }
            // The combined source is added first, so it becomes page 0 and every regular feed's
            // index is one higher than its position in feedKeys.
            FeedSource feedSource = new FeedSource(this,getString(R.string.feed_most_recent),getString(R.string.feed_most_recent),sUrl.toString(),fakeAgent);
            feedCollection.feeds.add(feedSource);
        }

        for (String feedKey : feedKeys) {
            FeedSource feedSource = new FeedSource(this, feedKey, feedTitles.get(feedKey), feedUrls.get(feedKey), fakeAgent);
            // With the defaultHWAccel resource set, each source gets flag 4, which openArticle
            // checks when choosing hardware acceleration.
            if(hwAccel) {
                feedSource.setFlag(4);
            }
        	feedCollection.feeds.add(feedSource);
        }

        imagesDownload = sharedPrefs.getString("ImagesDownload", "Y");
                
        // Sources whose key contains "Twitter" use the compact layout.
        for (int i = 0; i < feedCollection.feeds.size(); i++) {
        	if(feedCollection.feeds.get(i).feedKey.contains("Twitter")) {
        		feedCollection.feeds.get(i).setCompact(true);
        	}
        }
        
        imagesDownload = sharedPrefs.getString("ImagesDownload", "Y");
    }
        

    /**
     * Steps down by 25 at or below 100 and by 50 above, stopping once 50 is reached: 150 goes to
     * 100, 75, 50 and then stays.
     */
    public final void decreaseFontSize() {
        awaitWebViewReady();
        int textZoom = webView.getSettings().getTextZoom();
        if (textZoom>50) {
            if(textZoom<=100) {
                webView.getSettings().setTextZoom(textZoom - 25);
            } else {
                webView.getSettings().setTextZoom(textZoom - 50);
            }
            webView.invalidate();
        }
    }



    /**
     * Steps up by 25 below 100 and by 50 from 100, stopping at 300: 50 goes to 75, 100, 150 and so
     * on up to 300.
     */
    public final void increaseFontSize() {
        awaitWebViewReady();
        int textZoom = webView.getSettings().getTextZoom();
        if (textZoom<300) {
            if(textZoom<100) {
                webView.getSettings().setTextZoom(textZoom + 25);
            } else {
                webView.getSettings().setTextZoom(textZoom + 50);
            }
            webView.invalidate();
        }
    }
    
    /**
     * With no app able to view the URL, a toast shows the URL instead of crashing.
     */
    public final void openInBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(currentUrl));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(
                    this,
                    getString(
                            R.string.errorActivityNotFoundMessage,
                            Uri.parse(currentUrl)), Toast.LENGTH_SHORT).show();
        }
    }

    
    /**
     * An open drawer is closed first. In article mode the article closes and the ads manager may
     * then show an ad that is due; in list mode closeArticle leads to the exit confirmation.
     */
    public final boolean handleBackPress() {

        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
            return true;
        } else {
            if (viewMode == 1) {
                AppLogger.log("interstitials","Perform Back item visible");
                boolean result = closeArticle();
                if(adsManager!=null) {
                    adsManager.showAdsIfDue();
                }
                return result;
            } else {
                return closeArticle();
            }
        }
    }

    /**
     * In list mode this only asks to exit. In article mode it returns to the list: the banner is
     * reloaded if the article stayed open longer than the configured delay, the main toolbar and
     * menu come back, article state is cleared, and the web view is blanked and either recycled or
     * left with a client that clears its history.
     */
    public final boolean closeArticle() {

        switch (viewMode) {
            case 0: {
                confirmExit();
                return true;
            }
            case 1: {
                viewMode = 0;
                if(adsManager!=null && adsManager.hasBanners()) {
                    long adReloadAfter = getResources().getInteger(R.integer.RemoteConfigDefault_ad_reload_after);
                    if (articleOpenedAt>0 && adReloadAfter >1) { // check if we have to refresh ad
                        if ((new Date().getTime()) >= (articleOpenedAt + adReloadAfter)) {
                            adsManager.reloadNewsAd( getResources().getConfiguration());
                        }
                    }
                }
                // The toolbar must be switched before invalidating so the rebuilt menu lands on
                // the main toolbar.
                setSupportActionBar(mainToolbar);
                supportInvalidateOptionsMenu();
                currentUrl = "";
                currentTitle = "";
                currentItem = null;
                itemStale = false;
                if(webView!=null) {
                    webView.loadUrl("about:blank");
                    // With recycling on, the view goes back to the pool and attachWebView installs
                    // a fresh one; otherwise the same view is kept, and the new client clears
                    // history on each load so pages from the closed article drop out of back
                    // navigation.
                    if(getResources().getBoolean(R.bool.recycleWebViewBetweenArticles)) {
                        webView.stopLoading();
                        WebViewPool.release(webView);
                        attachWebView(this, coordinatorLayout);
                    } else {
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onLoadResource(WebView view, String url) {
                                view.clearHistory();
                                super.onLoadResource(view, url);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                view.clearHistory();
                                super.onPageFinished(view,url);
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });

                        WebViewPool.release(webView);
                    }
                }
                // The list is made visible before the slide starts so it appears beneath the
                // departing article; the article container is hidden only when the animation ends.
                listContainer.setVisibility(RelativeLayout.VISIBLE);
                Animation slideDown = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.slidedown);

                slideDown.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }


                    @Override
                    public void onAnimationEnd(Animation animation) {
                        articleContainer.setVisibility(View.INVISIBLE);
                    }

                });
                articleContainer.startAnimation(slideDown);
                hideFabMenuImmediately();
                return true;
            }
        }

        return false;
    }

    /**
     * Collapses without animation and resets each translation, so the next showFabMenu starts from
     * the main button's position.
     */
    public final void hideFabMenuImmediately() {
        if (fabMain == null)
            return;

        fabMenuOpen = false;

        fabFontPlus.setVisibility(View.INVISIBLE);
        fabFontMinus.setVisibility(View.INVISIBLE);
        fabBrowser.setVisibility(View.INVISIBLE);
        fabShare.setVisibility(View.INVISIBLE);
        fabStar.setVisibility(View.INVISIBLE);
        fabReadLater.setVisibility(View.INVISIBLE);

        fabFontPlus.setTranslationY(0);
        fabFontMinus.setTranslationY(0);
        fabBrowser.setTranslationY(0);
        fabShare.setTranslationY(0);
        fabStar.setTranslationY(0);
        fabReadLater.setTranslationY(0);
    }

    /**
     * Stacks every satellite button on the main button's center and then animates each to its own
     * vertical offset. Star and read-later click handlers are rebuilt on every open from the
     * current saved state. Without a known article (stale or null) both buttons are hidden and the
     * state checks use currentUrl with no date.
     */
    public final void showFabMenu() {
        if (fabMain == null)
            return;

        fabMenuOpen = true;

        // Center of the main button; each satellite is offset by half its own size so the centers
        // line up.
        float centerX = fabMain.getX()  + fabMain.getWidth()  / 2.0f;
        float centerY = fabMain.getY() + fabMain.getHeight()  / 2.0f;

        float fabX = (centerX - fabFontPlus.getWidth() / 2.0f);
        float fabY = (centerY - fabFontPlus.getHeight() / 2.0f);

        fabFontPlus.setX(fabX);
        fabFontPlus.setY(fabY);
        fabFontPlus.show();
        fabFontPlus.setVisibility(View.VISIBLE);

        fabFontMinus.setX(fabX);
        fabFontMinus.setY(fabY);
        fabFontMinus.show();
        fabFontMinus.setVisibility(View.VISIBLE);

        fabBrowser.setX(fabX);
        fabBrowser.setY(fabY);
        fabBrowser.show();
        fabBrowser.setVisibility(View.VISIBLE);

        fabShare.setX(fabX);
        fabShare.setY(fabY);
        fabShare.show();
        fabShare.setVisibility(View.VISIBLE);

        fabStar.setX(fabX);
        fabStar.setY(fabY);
        fabStar.show();
        fabStar.setVisibility(View.VISIBLE);

        final ContentManager favorites = ContentManager.getInstance();

        final String favoriteLink;
        final Date articleDate;

        if (!itemStale && currentItem != null) {
            favoriteLink = currentItem.link;
            articleDate = currentItem.date;
        } else {
            favoriteLink = currentUrl;
            articleDate = null;

            fabStar.hide();
            fabStar.setVisibility(View.GONE);
        }

        // A starred article shows the filled star and a tap removes the star; otherwise the empty
        // star adds it. setFavorite works from the URL alone.
        if (favorites.isStarred(favoriteLink, articleDate)) {
            fabStar.setImageResource(R.drawable.ic_baseline_star_full_24);
            fabStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFavorite(favoriteLink, false);
                    hideFabMenu();
                }
            });

        } else {
            fabStar.setImageResource(R.drawable.ic_baseline_star_empty_24);
            fabStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFavorite(favoriteLink, true);
                    hideFabMenu();
                }
            });
        }


        fabReadLater.setX(fabX);
        fabReadLater.setY(fabY);
        fabReadLater.show();
        fabReadLater.setVisibility(View.VISIBLE);

        // Read later is hidden for an unknown article; its listeners are still set below but
        // cannot be reached while hidden.
        if (itemStale || currentItem == null) {
            fabReadLater.hide();
            fabReadLater.setVisibility(View.GONE);
        }

        // Saved state decides between the filled and empty notebook icon and whether a tap removes
        // or adds the article.
        if (favorites.isSaved(favoriteLink, articleDate)) {
            fabReadLater.setImageResource(R.drawable.ic_icon_notebook_full);
            fabReadLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    favorites.setSaved(favoriteLink, false);
                    hideFabMenu();
                }
            });
        } else {
            fabReadLater.setImageResource(R.drawable.ic_icon_notebook_empty);

            fabReadLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    favorites.setSaved(favoriteLink, true);
                    hideFabMenu();
                    
                    webView.saveWebArchive(getFilesDir().getAbsolutePath() +  "/TestWebArchive", false, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            android.util.Log.d("Test", "TestWebArchive saved "+value);                 
                        }
                    });
                     android.util.Log.d("Test", "TestWebArchive");
                }
            });
        }

        // Each button gets its own translation dimension, from font-plus nearest to read-later
        // farthest, so the menu fans out in this fixed order.
        fabFontPlus.animate().setDuration(100).translationY(getResources().getDimension(R.dimen.standard_55));
        fabFontMinus.animate().setDuration(100).translationY(getResources().getDimension(R.dimen.standard_105));
        fabBrowser.animate().setDuration(100).translationY(getResources().getDimension(R.dimen.standard_155));
        fabShare.animate().setDuration(100).translationY(getResources().getDimension(R.dimen.standard_205));
        fabStar.animate().setDuration(100).translationY(getResources().getDimension(R.dimen.standard_255));
        fabReadLater.animate().setDuration(100).translationY(getResources().getDimension(R.dimen.standard_305));
    }

    /**
     * Releases ads the manager currently holds, clears gdprPending and initializes the ad
     * containers when the layout is ready; otherwise initMainContent does it once the containers
     * are found. The manager is then registered for configuration, pause and resume events.
     */
    public void attachAdsManager() {
        if(this.adsManager != null) {
            this.adsManager.releaseAds();
            gdprPending = false;
            if (layoutReady) {
                adsManager.initLayouts(this.getResources().getConfiguration(),newsAdFlipper,articleAdFlipper,newsAdPortrait,newsAdLandscape,articleAdPortrait,articleAdLandscape);
            }
            configListeners.add(adsManager);
        }
    }

    /**
     * Mirror of applyPersonalizedConsent with consent choice 1 and personalized ads turned off.
     */
    public final void applyNonPersonalizedConsent() {
        if (adsManager != null) {
            adsManager.onPause();
            configListeners.remove(adsManager);
        }
        consentChoice = 1;
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        AppNetworkManager nmgr = AppNetworkManager.getInstance();
        nmgr.waitApplovinInit();
        nmgr.waitMobileAdsInit();

        adsManager = RemoteConfigReader.createAdsManager(this, uiHandler, consentChoice);
        RemoteConfigReader.setPersonalizedAds(this, false);
        AppLogger.log("GDPR","onConsentInfoUpdate start NON_PERSONALIZED");

        RemoteConfigReader.getInstance(this).logEvent(this, "Start_Ads_Non_Pers", null);
        attachAdsManager();
    }

    /**
     * Returns true after storing a notification article in pendingNotification. The extras need
     * "link" and "ts", and ts must be newer than LastNotificationProcessed; for example a stored
     * 1000 and ts 900 ignore the intent, so a notification is not opened twice. The link, title
     * and newsfeed extras are all required; otherwise the field is cleared and false is returned.
     */
    public final boolean handleLaunchIntent(Intent intent, SharedPreferences sharedPrefs) {
        final Bundle extras = intent.getExtras();

        if (extras != null) {
            AppLogger.log("Launch intent contains", " extras");

            long lastNotification = sharedPrefs.getLong("LastNotificationProcessed", 0);

            if (extras.containsKey("link") && extras.containsKey("ts")) {
                long notificationTs = extras.getLong("ts");
                if (notificationTs > lastNotification) {
                    pendingNotification = new ArticleItem();

                    pendingNotification.link = extras.getString("link");
                    pendingNotification.ampLink = extras.getString("mlink", null);
                    pendingNotification.feedName = extras.getString("newsfeed", null);
                    pendingNotification.title = extras.getString("title", null);
                    pendingNotification.content = extras.getString("content", null);
                    pendingNotification.feedTitle = extras.getString("nfname", null);

                    long ts = extras.getLong("ts", 0);

                    if (pendingNotification.link != null && pendingNotification.title != null && pendingNotification.feedName != null) {
                        AppLogger.log("Launch intent contains", "url: " + pendingNotification.link);
                        // The current time, not the notification's ts, is stored as the processed
                        // mark.
                        sharedPrefs.edit().putLong("LastNotificationProcessed", (new Date()).getTime()).apply();
                        RemoteConfigReader rc = RemoteConfigReader.getInstance(this);
                        if (rc != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("item_id", pendingNotification.link);
                            bundle.putString("item_name", pendingNotification.title.toString());
                            bundle.putString("item_brand", pendingNotification.feedName);
                            bundle.putString("item_url", pendingNotification.link);
                            rc.logEvent(this, "My_Notif_Open", bundle);
                        }

                        Context context = getApplicationContext();
                        AppUtils.logNotificationEvent(
                                context,
                                "nopen",
                                pendingNotification.link,
                                pendingNotification.id,
                                pendingNotification.ampLink,
                                pendingNotification.feedName,
                                pendingNotification.feedTitle,
                                pendingNotification.title,ts
                        );

                        return true;
                    } else {
                        AppLogger.log("Launch intent","error, null fields in launch intent");
                        pendingNotification = null;
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Invalid indexes are ignored, so a stale list position cannot throw.
     */
    public void shareItem(int feedIdx, int pos) {
        if(isInvalidIndex(feedIdx, pos))
            return;

        NewsItemData feedEntry = feedCollection.feeds.get(feedIdx).result.items.get(pos);
        this.shareArticle(
                feedEntry.title.toString(),
                feedEntry.link
        );
    }

    /**
     * Same guard as shareItem before reading the entry.
     */
    public void favoriteItem(int feedIdx, int pos, boolean favorite) {
        if(isInvalidIndex(feedIdx, pos))
            return;

        NewsItemData feedEntry = feedCollection.feeds.get(feedIdx).result.items.get(pos);
        setFavoriteEntry(feedIdx, feedEntry, favorite);
    }

    /**
     * Unlike openInBrowser, a missing handler is not caught here.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }


    /**
     * Titles of the inline article page (base LANNORIO) or of data URLs are skipped, so
     * currentTitle keeps the title set by openArticle.
     */
    public void onPageTitleReceived(String title) {
        if (title.startsWith("LANNORIO") || title.startsWith("data:")) {
            // do nothing
        } else {
            currentTitle = title;
        }
    }

    /**
     * Builds the whole main screen: fullscreen flag, content view, offline warning, the
     * FeedCollection sizing, toolbars, drawer and navigation menu, the web view, pager and tabs,
     * the floating buttons and the ad containers. It ends by setting layoutReady and showing the
     * container that matches viewMode.
     */
    public void initMainContent(SharedPreferences sharedPrefs) {
      AppLogger.log(LannorioRssReaderActivity.TAG, "InitMainContent");


        // Fullscreen must be set or cleared before setContentView.
        if (sharedPrefs.getBoolean("FullScreen", false)) {
            getWindow().setFlags(
            		  WindowManager.LayoutParams.FLAG_FULLSCREEN,
            		  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        this.hwAccelDisabled = sharedPrefs.getBoolean("HW_ACCEL_DISABLED",false);
        setContentView(R.layout.main);
        this.webChromeHandler = new WebChromeHandler(this);

        webProgressBar = findViewById(R.id.wvProgressBar);

        backPresses = 0;

        // When offline, a dialog whose only button finishes the activity is shown; the layout is
        // still built behind it.
        if (AppUtils.isOffline(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getString(R.string.noConnection));

            builder.setNeutralButton(getString(R.string.exitButton), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LannorioRssReaderActivity.this.finish();
                }
            });
            builder.show();

        }

        feedCollection = new FeedCollection();


        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        feedCollection.screenWidth = metrics.widthPixels;
        // get screen h and calculate starting positions
        int screenHeight = metrics.heightPixels;
        int maxWH = feedCollection.screenWidth;

        if (screenHeight > maxWH)
            maxWH = screenHeight;

        // Thumbnails are a third of the longer screen side; for example a 1080 by 2340 screen
        // gives 780 pixels.
        feedCollection.thumbSize = maxWH / 3;



        coordinatorLayout = this.findViewById(R.id.coordinatorLayout2);

        articleContainer = findViewById(R.id.relativeLayoutWV);
        listContainer = findViewById(R.id.linearLayoutLV);
        mainToolbar = findViewById(R.id.toolbar1);
        articleToolbar = findViewById(R.id.toolbar2);
        // The article toolbar carries a back arrow, while the main toolbar shows the drawer
        // toggle.
        articleToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        this.setSupportActionBar(mainToolbar);

        if(this.getResources().getBoolean(R.bool.ngineUseIconInToolbar)) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            mainToolbar.setLogo(R.drawable.ngineIconForToolbarText);
        }


        // =============== Drawer =================================
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.app_name,
            R.string.app_name);

        // Badge drawable that replaces the toggle arrow to show "new" or the read-later count.
        readLaterDrawable = new BadgeDrawable(this, R.color.red, R.color.red, R.color.white);

        {
        	// The toggle's original arrow drawable is kept so updateReadLaterDrawerItem can
        	// restore it.
        	defaultDrawable = drawerToggle.getDrawerArrowDrawable();
        	drawerLayout.addDrawerListener(drawerToggle);

        	drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

    			@Override
    			public void onDrawerSlide(View drawerView, float slideOffset) {
    			}

    			@Override
    			public void onDrawerOpened(View drawerView) {
            // Opening the drawer consumes the pending "new" indicator and refreshes the badge
            // once.
            if(AppNetworkManager.getInstance().shouldShowNewButton(getApplicationContext())) {
                AppNetworkManager.getInstance().setShowNewButton(getApplicationContext(),false);
                updateReadLaterBadge();
            }
    			}

    			@Override
    			public void onDrawerClosed(View drawerView) {
    			}

    			@Override
    			public void onDrawerStateChanged(int newState) {
    			}
        	});

        	this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        	this.getSupportActionBar().setHomeButtonEnabled(true);
        	// After syncing the toggle, updateReadLaterDrawerItem is called with -1, which shows
        	// either the "new" label or the default arrow until a real count is known.
        	drawerToggle.syncState();

        	// ========= END DRAWER ==========================
          updateReadLaterDrawerItem(-1);
    		navigationView = findViewById(R.id.navigation_view);
    		navigationView.setNavigationItemSelectedListener(this);
    		// show the app web page entry if a link is configured
            String appWebPageUrl = getString(R.string.AppWebPage);
            // The web page entry becomes visible only when the AppWebPage string is not empty.
            if(!appWebPageUrl.isEmpty()) {
                MenuItem item = navigationView.getMenu().findItem(R.id.nav_app_web_page);
                item.setVisible(true);
                item.setTitle(String.format(getString(R.string.navigation_app_website), getString(R.string.app_name)));
            }

            String country = Locale.getDefault().getCountry();
            String language = Locale.getDefault().getLanguage();

            // Each promoted-app entry becomes visible only when the current country and language
            // match its configured lists.
            if (AppUtils.isPromoted(country, language, getString(R.string.promote_other_app_1_countries), getString(R.string.promote_other_app_1_languages))) {
                navigationView.getMenu().findItem(R.id.nav_promote_app_1).setVisible(true);
            }
            if (AppUtils.isPromoted(country, language, getString(R.string.promote_other_app_2_countries), getString(R.string.promote_other_app_2_languages))) {
                navigationView.getMenu().findItem(R.id.nav_promote_app_2).setVisible(true);
            }
            if (AppUtils.isPromoted(country, language, getString(R.string.promote_other_app_3_countries), getString(R.string.promote_other_app_3_languages))) {
                navigationView.getMenu().findItem(R.id.nav_promote_app_3).setVisible(true);
            }


    		// The invite entry's visibility follows the remote setting.
    		if (RemoteConfigReader.isInviteEnabled()) {
    			navigationView.getMenu().findItem(R.id.nav_invite_friends).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.nav_invite_friends).setVisible(false);
        }

            try {
                // The changelog entry appears only when a raw changelog resource exists.
                int rawChangelogId = getResources().getIdentifier("changelog", "raw", getPackageName());
                if (rawChangelogId != 0) {
                    navigationView.getMenu().findItem(R.id.nav_changelog).setVisible(true);
                }
            } catch (Exception ignored) {
            }

            coordinatorLayout.setKeepScreenOn(sharedPrefs.getBoolean("KeepScreenOn", true));

            // The latch is created, the web view attached and the latch released, all on this
            // thread, so awaitWebViewReady callers proceed from here on.
            webViewReady = new CountDownLatch(1);
            attachWebView(this, coordinatorLayout);
            webViewReady.countDown();

            // Tabs follow the pager, and the activity listens for page changes to reset the
            // back-press count.
            viewPager = findViewById(R.id.viewflow);
            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(this);
            
            fabMain = findViewById(R.id.floatingActionButton);

            // Below Lollipop the floating button is detached from its behavior and anchor, hidden
            // and set to null; every fab method then returns early and onPrepareOptionsMenu adds
            // the toolbar actions instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && fabMain != null) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) fabMain.getLayoutParams();
                lp.setBehavior(null);
                lp.setAnchorId(View.NO_ID);
                fabMain.setLayoutParams(lp);
                fabMain.setVisibility(View.GONE);
                fabMain= null;
            }

            // Font, browser and share buttons get fixed handlers here; star and read-later
            // handlers depend on the article and are set in showFabMenu.
            if (fabMain != null) {
                fabFontPlus = findViewById(R.id.fab_font_plus);
                fabFontPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        increaseFontSize();
                    }
                });

                fabFontMinus = findViewById(R.id.fab_font_minus);
                fabFontMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        decreaseFontSize();
                    }
                });

                fabBrowser = findViewById(R.id.fab_browser);
                fabBrowser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openInBrowser();
                        hideFabMenu();
                    }
                });

                fabShare = findViewById(R.id.fab_share);
                fabShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareArticle(currentTitle, currentUrl);
                        hideFabMenu();
                    }
                });

                fabStar = findViewById(R.id.fab_star);
                fabReadLater = findViewById(R.id.fab_read_later);

                fabMenuOpen = false;

                // The main button toggles the satellite menu open or closed.
                fabMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!fabMenuOpen) {
                            showFabMenu();
                        } else {
                            hideFabMenu();
                        }
                    }
                });

                // When the scroll-aware behavior hides the main button, an open menu is collapsed
                // with it.
                ViewGroup.LayoutParams layoutParams = fabMain.getLayoutParams();
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) layoutParams;
                    if (clp.getBehavior() instanceof ScrollAwareFABBehavior) {
                        ((ScrollAwareFABBehavior) clp.getBehavior()).setOnVisibilityListener(new ScrollAwareFABBehavior.OnVisibilityListener() {
                            @Override
                            public void onHide() {
                                if (fabMenuOpen) {
                                    hideFabMenuWithListener();
                                }
                            }

                            @Override
                            public void onShow() {

                            }
                        });
                    }
                }
            }

          if(changelogHelper==null) {
            changelogHelper = new ChangelogHelper(this, sharedPrefs);
          }
          // Written only once: true on the very first run, false for installs that already ran.
          if(!sharedPrefs.contains("allowOneadayInterstitial")) {
            if (changelogHelper.isFirstRunEver()) {
                sharedPrefs.edit().putBoolean("allowOneadayInterstitial", true).apply();
            } else {
                sharedPrefs.edit().putBoolean("allowOneadayInterstitial", false).apply();
            }
          }

          if(configListeners==null) {
            configListeners = new ArrayList<ConfigurationChangeListener>();
          }

          // Each ad container is looked up only while its field is still null.
          if (newsAdFlipper == null) {
            newsAdFlipper = findViewById(R.id.admob_newsfeed);
          }
          if (newsAdPortrait == null) {
            newsAdPortrait = findViewById(R.id.admob_newsfeed_portrait);
          }
          if (newsAdLandscape == null) {
            newsAdLandscape = findViewById(R.id.admob_newsfeed_landscape);
          }
          if (articleAdFlipper == null) {
            articleAdFlipper = findViewById(R.id.admob_article);
          }
          if (articleAdPortrait == null) {
            articleAdPortrait = findViewById(R.id.admob_article_portrait);
          }
          if (articleAdLandscape == null) {
            articleAdLandscape = findViewById(R.id.admob_article_landscape);
          }
          // If consent already resolved, the existing ads manager gets its containers now;
          // otherwise attachAdsManager does it later because layoutReady is now true.
          layoutReady = true;
          if(!gdprPending) {
            if (adsManager != null) {
                adsManager.initLayouts(this.getResources().getConfiguration(), newsAdFlipper,articleAdFlipper,newsAdPortrait,newsAdLandscape,articleAdPortrait,articleAdLandscape);
            }
          }


                // On a fresh create viewMode is 0, so the list is visible and the article
                // container hidden.
                if (viewMode == 0) {
                    listContainer.setVisibility(RelativeLayout.VISIBLE);
                    articleContainer.setVisibility(RelativeLayout.INVISIBLE);
                } else {
                    listContainer.setVisibility(RelativeLayout.INVISIBLE);
                    articleContainer.setVisibility(RelativeLayout.VISIBLE);
                }
                CrashWrapperApp application = (CrashWrapperApp) getApplication();
        }
    }

    /**
     * With the ExitConfirmation preference on (default true) a non-cancelable dialog asks before
     * finishing. With it off, the first back shows a toast and the next one finishes, unless a
     * page change or opened article resets the count. firstStart is set before finishing.
     */
    public final void confirmExit() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "ExitConfirmation", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getString(R.string.CloseMessage, getString(R.string.app_name)))
                    .setCancelable(false).setPositiveButton(R.string.exitButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                  firstStart = true;
                  LannorioRssReaderActivity.this.finish();
                }
            }).setNegativeButton(R.string.cancelButton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            if(backPresses==0) {
                backPresses++;
                Toast.makeText(this, R.string.exitConfirmationToast, Toast.LENGTH_SHORT).show();
            } else {
              firstStart = true;
              LannorioRssReaderActivity.this.finish();
            }
        }
    }


    /**
     * Snackbars anchor to the ad area of whichever mode is visible.
     */
    public View getSnackbarAnchor() {
        if (viewMode == 1) {
            return articleAdFlipper;
        } else {
            return newsAdFlipper;
        }
    }

    /**
     * Pages are tagged with their feed index; when that page is not instantiated the lookup yields
     * null and bindFeedPage does nothing.
     */
    public void reloadFeedPage(int feedIdx) {

        ViewGroup vg = viewPager.findViewWithTag(feedIdx);
        this.bindFeedPage(vg,feedIdx);

    }


    /**
     * consumeSecondaryRetry decides whether the favorite result is shown at all.
     */
    public void favoriteChanged(boolean saved, boolean error) {
        boolean showResult = AppNetworkManager.getInstance().consumeSecondaryRetry();
        this.showFavoriteSnackbar(saved, error, showResult);
    }

    /**
     * When showResult is false nothing is displayed; otherwise the message reflects both the
     * action and whether it failed.
     */
    public void showFavoriteSnackbar(boolean saved, boolean error, boolean showResult) {

        String msg = null;
        if (showResult) {
            if (saved) {
                msg = (!error) ?
                        getString(R.string.snack_message_saved_favorite) :
                        getString(R.string.snack_message_saved_favorite_error);
            } else {
                msg = (!error) ?
                        getString(R.string.snack_message_removed_favorite) :
                        getString(R.string.snack_message_removed_favorite_error);
            }
            Snackbar.make(getSnackbarAnchor(), msg,Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the "new" badge, the read-later count or the default icon on the drawer toggle.
     *
     * @param readLaterCount number of articles to be read later
     */
    public final void updateReadLaterDrawerItem(final long readLaterCount) {
        {
          // The "new" label takes priority over the count. A count of zero or less restores the
          // original arrow and syncs it so it matches the drawer state; a positive count shows it
          // on the badge, for example 3 shows "3". The drawable is swapped only when it differs
          // from the current one.
          if (AppNetworkManager.getInstance().shouldShowNewButton(this)) {
              if (drawerToggle.getDrawerArrowDrawable() != readLaterDrawable) {
                  drawerToggle.setDrawerArrowDrawable(readLaterDrawable);
              }

              readLaterDrawable.setText("new");
          } else if (readLaterCount <= 0) {
              DrawerArrowDrawable drawable = drawerToggle.getDrawerArrowDrawable();

              if (drawable != defaultDrawable) {
                  drawerToggle.setDrawerArrowDrawable(defaultDrawable);
                  drawerToggle.syncState();
              }
          } else {

              if (drawerToggle.getDrawerArrowDrawable() != readLaterDrawable) {
                  drawerToggle.setDrawerArrowDrawable(readLaterDrawable);
              }

              readLaterDrawable.setText(String.valueOf(readLaterCount));
          }
        }
    }


    /**
     * End actions for hideFabMenu, hiding each button only after it has slid back to the main
     * button.
     */
    public Runnable hideFabPlus = new Runnable() {
        @Override
        public void run() {
            fabFontPlus.setVisibility(View.INVISIBLE);
        }
    };

    public Runnable hideFabMinus = new Runnable() {
        @Override
        public void run() {
            fabFontMinus.setVisibility(View.INVISIBLE);
        }
    };

    public Runnable hideFabBrowser = new Runnable() {
        @Override
        public void run() {

            fabBrowser.setVisibility(View.INVISIBLE);
        }
    };

    public Runnable hideFabShare = new Runnable() {
        @Override
        public void run() {

            fabShare.setVisibility(View.INVISIBLE);
        }
    };

    public Runnable hideFabStar = new Runnable() {
        @Override
        public void run() {

            fabStar.setVisibility(View.INVISIBLE);
        }
    };

    public Runnable hideFabReadLater = new Runnable() {
        @Override
        public void run() {

            fabReadLater.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Runs after a button's hide animation: it resets translation and alpha and makes the button
     * invisible, so the next show starts from a clean state.
     */
    public FloatingActionButton.OnVisibilityChangedListener fabHideListener =
    new FloatingActionButton.OnVisibilityChangedListener() {
        @Override public void onHidden(FloatingActionButton fab) {
            super.onHidden(fab);

            fab.setTranslationY(0);
            fab.setVisibility(View.INVISIBLE);
            fab.setAlpha(1.0f);
        }
    };

    /**
     * Animated collapse: each button slides back over 100 ms and becomes invisible through its end
     * action.
     */
    public final void hideFabMenu() {
        if (fabMain == null)
            return;

    	fabMenuOpen = false;

    	fabFontPlus.animate().setDuration(100).translationY(0).withEndAction(hideFabPlus);
        fabFontMinus.animate().setDuration(100).translationY(0).withEndAction(hideFabMinus);
        fabBrowser.animate().setDuration(100).translationY(0).withEndAction(hideFabBrowser);
        fabShare.animate().setDuration(100).translationY(0).withEndAction(hideFabShare);
        fabStar.animate().setDuration(100).translationY(0).withEndAction(hideFabStar);
        fabReadLater.animate().setDuration(100).translationY(0).withEndAction(hideFabReadLater);
    }


    /**
     * Stars or unstars by URL only; unlike the list path, no snackbar follows.
     */
    public final void setFavorite(String url, final boolean favorite) {

    	ContentManager mgr = ContentManager.getInstance();
    	if (favorite) {
    		mgr.setStarred(url, true);
    	} else {
    		mgr.setStarred(url, false);
    	}



    }

    /**
     * Same record building as setFavoriteEntry, saved through the read-later store;
     * readLaterChanged also refreshes the badge.
     */
    public final void setReadLaterEntry(int feedIdx, NewsItemData feedEntry, boolean readLater) {
        ArticleItem article = new ArticleItem();

        article.link = feedEntry.link;
        article.ampLink = feedEntry.ampLink;
        if (feedCollection.feeds.get(feedIdx).result.useSourceName) {
            article.feedName = feedEntry.sourceName.toString();
        } else {
            article.feedName = feedCollection.feeds.get(feedIdx).feedKey;
        }
        article.title = feedEntry.title;
        article.content = null;
        article.date = feedEntry.date;
        article.id = feedEntry.link;

        ContentManager mgr = ContentManager.getInstance();
        readLaterChanged(readLater,
            readLater ? mgr.setSavedWithEntry(article, true) : mgr.setSavedWithEntry(article, false));
    }

    /**
     * Title and URL are passed through Html.fromHtml to strip markup, since currentTitle can hold
     * HTML produced in openArticle. The analytics copies are cut to 99 characters when longer than
     * 100, and null values become empty strings.
     */
    public void shareArticle(String articleTitle, String articleUrl) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, Html.fromHtml(articleTitle).toString());
        share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(articleUrl).toString() + "\n\n" + getString(
                R.string.shareMessage, getString(R.string.app_name), getString(R.string.config_app_market_link)));

        startActivity(Intent.createChooser(share, getString(R.string.ShareNews)));
        AppUtils.logShareEvent(
            getApplicationContext(),
            "share",
            articleUrl,
            null,
            null,
            null,
            null,
            null,
            null
        );

        if (articleTitle==null) {
            articleTitle = "";
        } else if (articleTitle.length()>100) {
            articleTitle = articleTitle.substring(0,99);
        }

        if (articleUrl==null) {
            articleUrl = "";
        } else if (articleUrl.length()>100) {
            articleUrl = articleUrl.substring(0,99);
        }

        RemoteConfigReader rc = RemoteConfigReader.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", articleUrl);
        bundle.putString("item_name", articleTitle);
        bundle.putString("content_type", "article");
        rc.logEvent(this, "share", bundle);
    }


    /**
     * Returns true for negative indexes and for any missing or too short level of the feeds,
     * result or items chain, so callers can then index straight into the entry.
     */
    public final boolean isInvalidIndex(int feedIdx, int entryPos) {
        if (feedIdx < 0 || entryPos < 0)
            return true;

        if (feedCollection == null || feedCollection.feeds == null ||
                feedIdx >= feedCollection.feeds.size() ||
                feedCollection.feeds.get(feedIdx) == null ||
                feedCollection.feeds.get(feedIdx).result == null ||
                feedCollection.feeds.get(feedIdx).result.items == null ||
                entryPos >= feedCollection.feeds.get(feedIdx).result.items.size())
            return true;

        return false;
    }

	/**
	 * Same guard as the other item callbacks before changing the read-later state.
	 */
	public void readLaterItem(int feedIdx, int pos, boolean readLater) {
        if(isInvalidIndex(feedIdx, pos))
            return;

        NewsItemData feedEntry = feedCollection.feeds.get(feedIdx).result.items.get(pos);
        setReadLaterEntry(feedIdx, feedEntry, readLater);
	}


	/**
	 * Looks for the feed whose key equals the article's feedName; without a match the index -1
	 * makes openArticle skip the per-feed settings.
	 */
	public void showNewsItem(ArticleItem articleItem) {
        if (articleItem == null) {
          AppLogger.log("showNewsItem" , "Error: showNewsItem called with null item");
          return;
        }

		// check if current items contain item to be viewed
		int i = 0;
		while (i < feedCollection.feeds.size()) {
			if (feedCollection.feeds.get(i).feedKey.equals(articleItem.feedName)) {
				break;
			}
			i++;
		}
		
		if (i < feedCollection.feeds.size()) {
			this.openArticle(articleItem, i);
		} else {
			this.openArticle(articleItem, -1);
		}
	}
    
    /**
     * Switches to article mode and prepares the web view: image policy, progress client, hardware
     * acceleration and dark mode. It then loads either the page URL or the article's inline HTML,
     * slides the article in and moves the menu to the article toolbar. feedIdx is -1 when the
     * article does not belong to a loaded feed.
     */
    public void openArticle(ArticleItem articleItem, int feedIdx) {
        // View the link
        viewMode = 1;
        WebViewPool.resume(webView);
        articleOpenedAt = new Date().getTime();

        // The feed title from a notification wins over the feed name for the toolbar title.
        if (articleItem.feedTitle != null) {
            this.articleToolbar.setTitle(articleItem.feedTitle);
        } else if (articleItem.feedName != null) {
            this.articleToolbar.setTitle(articleItem.feedName);
        }

        currentItem = articleItem;
        itemStale = false;
        // Only personalized consent passes the article URL to the ads manager; that consent path
        // always creates the manager.
        if (consentChoice == 2) {
            adsManager.setTargetUrl(articleItem.link, articleItem.date);
        }

        // The article is marked read as soon as it opens.
        ContentManager.getInstance().markRead(articleItem);
        webProgressBar.setVisibility(View.VISIBLE);
        backPresses = 0;
        // Re-centers the progress spinner over the article area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        webProgressBar.setLayoutParams(params);
        // The web view must exist before reset and settings changes, hence the wait.
        this.awaitWebViewReady();
        webView.reset();
        boolean displayImages;
        // "N" blocks images, "W" allows them only with a connected Wi-Fi network, and any other
        // value allows them.
        switch(imagesDownload) {
            case "N":displayImages=false;break;
            case "W": {
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI)) {
                    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo wifiNetwork = null;
                    if(cm!=null) {
                        wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    }
                    if(wifiNetwork!=null) {
                        displayImages= wifiNetwork.isConnected();
                    } else {
                        displayImages=false;
                    }
                } else {
                    displayImages=false;
                }
            } break;
            default: displayImages=true;
        }
        webView.getSettings().setLoadsImagesAutomatically(displayImages);
        // The progress client is installed with a step of 20 for this load.
        webChromeHandler.progressStep = 20;
        webView.setWebChromeClient(webChromeHandler);

        // With recycling on, the client from attachWebView stays; otherwise a new one replaces the
        // history-clearing client that closeArticle installed.
        if(!getResources().getBoolean(R.bool.recycleWebViewBetweenArticles)) {
            webView.setWebViewClient(new BrowserWebViewClient(this));
        }

        webView.onResume();
        AppUtils.logReadEvent(this, "read", articleItem);
        // The ad check text is "Article Open: " plus the title, cut to 99 characters; if any
        // string from the ads_bl resource appears in it, ignoring case, the article ad area is
        // hidden, otherwise it is shown.
        String adCheckText = "Article Open: "+articleItem.title.toString();
        if (adCheckText.length()>100) adCheckText = adCheckText.substring(0,99);
        if(adsManager!=null && adsManager.hasArticleAds()) {
            String[] bannedStrings = this.getResources().getStringArray(R.array.ads_bl);
            boolean hideAds = false;
            if (bannedStrings!=null && bannedStrings.length>0) {
                for (String blackListedString : bannedStrings) {
                    if (adCheckText.toLowerCase().contains(blackListedString.toLowerCase())) {
                        hideAds = true;
                    }
                }
            }

            if (hideAds) {
                articleAdFlipper.setVisibility(View.GONE);
            } else {
                articleAdFlipper.setVisibility(View.VISIBLE);
            }
        }

        boolean fullHTML = false;
        // Per-feed settings apply only when the article belongs to a loaded feed.
        if (feedIdx > -1 ) {

            // The preference switch disables acceleration; otherwise feed flag 4 or the
            // defaultHWAccel resource enables it, and if neither holds the view is left unchanged.
            if (this.hwAccelDisabled) {
                webView.setHwAccel(false);
                AppLogger.log("HWACCEL", "Disabled for preferences");
            } else if (feedCollection.feeds.get(feedIdx).hasFlag(4) || getResources().getBoolean(R.bool.defaultHWAccel)) {
                webView.setHwAccel(true);
            }

            if (feedCollection.feeds.get(feedIdx).isFullPage()) {
        	    fullHTML = true;
            }
        }

        // Forced dark applies only from Android Q; in dark mode the page's own dark theme is
        // preferred over automatic darkening when supported.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppNetworkManager mgr = AppNetworkManager.getInstance();
            if(mgr.darkMode) {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
                if(WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    WebSettingsCompat.setForceDarkStrategy(webView.getSettings(),WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING);
                }
            } else {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }

        final String link = articleItem.link;


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The AMP link is used when it starts with http and pref_prefer_amp is on; otherwise the
        // normal link.
        String preferredUrl =  articleItem.ampLink;
        if (preferredUrl!=null && preferredUrl.startsWith("http") &&
            sharedPrefs.getBoolean("pref_prefer_amp", true)) {
            // use it
        } else {
            preferredUrl = link;
        } 


        // No inline content, or a feed marked full page, means loading the URL itself; currentHtml
        // is cleared so load-images reloads the page instead.
        if (articleItem.content == null || fullHTML) {
            currentHtml = null;
            // Feeds with flag 1 get a fixed mobile user agent string for this load.
            if(feedIdx > -1 && feedCollection.feeds.get(feedIdx).hasFlag(1)) {
                webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
            }
            // The header map is built once with X-Requested-With mapped to null and reused for
            // every later URL load.
            if(extraHeaders==null) {
                extraHeaders = new HashMap<String, String>();
                extraHeaders.put("X-Requested-With",null);
            }
            webView.loadUrl(preferredUrl,extraHeaders);
            if (AppNetworkManager.getInstance().darkMode) {
                webView.setBackgroundColor(0xFF1F2023);
            } else {
                webView.setBackgroundColor(Color.WHITE);
            }

        } else {
            // Inline articles get the theme background before loading so the page does not flash
            // the other color.
            if (AppNetworkManager.getInstance().darkMode) {
                webView.setBackgroundColor(0xFF1F2023);
            } else {
              webView.setBackgroundColor(Color.WHITE);
            }

            // A scale of 0 leaves the initial zoom to the web view's default.
            webView.setInitialScale(0);

            currentHtml = articleItem.content;

            try {
                URL url = new URL(preferredUrl);
                String basePath = url.getFile();
                int lastPath = basePath.lastIndexOf('/');
                if(lastPath>0) {
                    basePath = basePath.substring(0,lastPath);
                }
                url.getProtocol();
                url.getHost();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The inline base LANNORIO is the marker that onPageStarted, onPageTitleReceived and
            // canGoBackInWebView skip; preferredUrl is passed as the history URL.
            webView.loadDataWithBaseURL("LANNORIO",articleItem.content,"text/html","utf-8",preferredUrl);
        }
        // The article container slides up, and the list is hidden only when the animation ends.
        Animation slideUp = AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.slideup);

        slideUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listContainer.setVisibility(RelativeLayout.INVISIBLE);
                articleContainer.setVisibility(RelativeLayout.VISIBLE);

            }
        });
        articleContainer.startAnimation(slideUp);

        // update activities actionbar
        setSupportActionBar(articleToolbar);
        // The menu is rebuilt for the article toolbar that was just installed.
        supportInvalidateOptionsMenu();

        // set article view mode
        viewMode = 1;

        // currentUrl starts as the plain link, not the AMP one; onPageStarted updates it as pages
        // load.
        currentUrl = articleItem.link;

        // A styled title is stored as HTML; shareArticle strips that markup again.
        if (articleItem.title != null) {
            if (articleItem.title instanceof Spanned) {
                currentTitle = Html.toHtml((Spanned) (articleItem.title));
            } else {
                currentTitle = articleItem.title.toString();
            }

        }
    }

    public void refreshFeed(int feedIdx) {
    	RemoteConfigReader.logMessage("RefresshFeed "+feedIdx);

        // Offline shows a dialog with only an OK button and starts no load.
        if (AppUtils.isOffline(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getString(R.string.noConnection));

            builder.setNeutralButton(
                    getString(R.string.okButton),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { }
                    });
            builder.show();

        } else {
            // The load starts only when the current page's view exists; its spinner is shown and
            // the FeedLoader posts its result to feedHandler.
            View view = viewPager.findViewWithTag(viewPager.getCurrentItem());
            if (view != null) {
                ProgressBar progressBar = view.findViewById(R.id.progressBar);
                if(progressBar!=null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                AppNetworkManager.getInstance().getExecutor().submit(new FeedLoader(feedCollection.feeds.get(feedIdx).url, this, feedIdx, getString(R.string.FeedError),null,feedHandler));
            }
        }
    }

    /**
     * Launches the app if installed. Otherwise it builds a store link, using the store app's
     * scheme when that package is found (getPackageInfo throws when it is not) and the web store
     * page otherwise, with referrer parameters naming this app appended.
     */
    public final void openAppOrStore(Context context, String appPackageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            String link;
            try {
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
                link ="market://details?id=" + appPackageName;
            } catch (Exception e) {
                link = "https://play.google.com/store/apps/details?id=" + appPackageName;
            }
            intent.setData(Uri.parse(link + "&referrer=utm_medium%3DinappCross%26utm_source%3D" + getString(R.string.app_name)));
        }
        context.startActivity(intent);
    }
    

    /**
     * Inline LANNORIO and data: pages are ignored so currentUrl keeps the article's real address.
     */
    public void onPageStarted(String url) {
        if ( url.startsWith("LANNORIO") || url.startsWith("data:") ) {
            return;
        }
        AppLogger.log("onPageStarted",url);
        currentUrl = url;
    }


    /**
     * Removes the current web view from the layout, takes one from WebViewPool and configures it.
     * Font sizes are applied without restoring defaults, and a browser client is set. The view is
     * added to parentLayout unless already there, filled to the parent with the app-bar scrolling
     * behavior, and given the cached cleaned user agent before being stored in the activity.
     */
    public void attachWebView(LannorioRssReaderActivity activity, CoordinatorLayout parentLayout) {

        if(activity.webView!=null) {
            parentLayout.removeView(activity.webView);
            activity.webView = null;
            System.gc();
        }
        // The pooled view may still sit in another parent; it is moved so it has exactly one
        // parent.
        MyWebView webView = WebViewPool.obtain(activity);
        WebViewPool.configure(webView, activity);
        activity.applyFontSize(webView,false);
        webView.setWebViewClient(new BrowserWebViewClient(activity));
        ViewGroup vg = (ViewGroup)webView.getParent();


        if(vg!=null && vg==parentLayout) {
            // all correct
        } else {
            if(vg!=null) {
                vg.removeView(webView);
            }
            parentLayout.addView(webView);

        }
        // The cast holds because the view was just placed in the coordinator layout.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) webView
                .getLayoutParams();
        lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
        lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        if(userAgent==null) {
            userAgent = cleanUserAgent(webView);
        }
        webView.getSettings().setUserAgentString(userAgent);

        webView.requestLayout();


        webView.reset();
        activity.webView = webView;

    }

    /**
     * Removes the "; wv" or ";wv" marker and the first " Version/..." token from the web view's
     * user agent; for example "(Linux; Android; wv) AppleWebKit (KHTML, like Gecko) Version/x.y
     * Chrome" becomes "(Linux; Android) AppleWebKit (KHTML, like Gecko) Chrome".
     */
    public final String cleanUserAgent(MyWebView webView) {
        String agent = webView.getSettings().getUserAgentString();
        if (agent.contains("; wv")) {
            agent = agent.replace("; wv","");
        }
        if (agent.contains(";wv")) {
            agent = agent.replace(";wv","");
        }
        if (agent.contains(" Version/")) {
            agent= agent.replaceFirst(" Version/\\S*","");
        }
        return agent;
    }


    /**
     * Does nothing for a missing page view. Offline shows the network error label. With an adapter
     * ready, it is attached and its item events are routed with this feed's index; without one, a
     * FeedLoader is submitted and the spinner shown, and FeedHandler later rebinds the page
     * through reloadFeedPage.
     */
    public void bindFeedPage(ViewGroup vg,int feedIdx) {

        if (vg != null) {
            RecyclerView listView = vg.findViewById(R.id.list);
            ProgressBar progressBar = vg.findViewById(R.id.progressBar);
            TextView textLabel = vg.findViewById(R.id.textLabel);
            if (AppUtils.isOffline(this)) {
                textLabel.setText(R.string.network_error);
                textLabel.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                textLabel.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if(feedCollection.feeds.get(feedIdx).adapter!=null) {
                    listView.setAdapter(feedCollection.feeds.get(feedIdx).adapter);
                    ((BaseRssItemAdapter)listView.getAdapter()).setItemListener(new FeedItemListener() {
                        @Override
                        public void onShare(View v, int pos) {
                            shareItem(feedIdx, pos);
                        }

                        @Override
                        public void onOpen(View v, int pos) {
                            showEntry(feedIdx, pos);
                        }

                        @Override
                        public void onOpen(int pos) {
                            showEntry(feedIdx, pos);
                        }

                        @Override
                        public void onShare(int pos) {
                            shareItem(feedIdx, pos);
                        }

                        @Override
                        public void onFavorite(int pos, boolean favorite) {
                            favoriteItem(feedIdx, pos, favorite);
                        }

                        @Override
                        public void onReadLater(int pos, boolean readLater) {
                            readLaterItem(feedIdx, pos, readLater);
                        }
                    });
                    progressBar.setVisibility(View.GONE);
                } else {
                    AppNetworkManager.getInstance().getExecutor().submit(new FeedLoader(feedCollection.feeds.get(feedIdx).url, this, feedIdx, getString(R.string.FeedError),null,feedHandler));
                    listView.setAdapter(null);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A managed old adapter is released before being replaced; the tabs are re-linked and the
     * first page selected.
     */
    public void setPagerAdapter(PagerAdapter adapter) {
        PagerAdapter oldAdapter = viewPager.getAdapter();
        if(oldAdapter instanceof ManagedPagerAdapter) {
            ((ManagedPagerAdapter)oldAdapter).release();
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }


    /**
     * The wvFontSize preference (default "-1") is parsed lazily; a parse failure is logged and
     * leaves the size unset, so it is read again next time. A positive size such as 18 sets the
     * default, fixed and minimum sizes to 18. Otherwise, only with restoreDefaults, the stock
     * sizes are measured once from a throwaway WebView and applied.
     */
    public final void applyFontSize(WebView webView,boolean restoreDefaults) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(webFontSize<=0) {
            String wvFontSize = sp.getString("wvFontSize", "-1");
            AppLogger.log("WV", "Set Default Font Size WV " + wvFontSize);
            if (wvFontSize != null) {
                try {
                    webFontSize = Integer.parseInt(wvFontSize);
                } catch (Exception e) {
                    AppLogger.error("WV", "Setting WV font size exception  " + wvFontSize, e);
                }
            }
        }

        if (webFontSize>0) { // from preferences
            webView.getSettings().setDefaultFontSize(webFontSize);
            webView.getSettings().setDefaultFixedFontSize(webFontSize);
            webView.getSettings().setMinimumFontSize(webFontSize);
            AppLogger.log("WV", "Setting WV font size to " + Integer.toString(webFontSize));
        } else if(restoreDefaults) {
            if(defaultFontSize<=0 || defaultFixedFontSize<=0 || defaultMinFontSize<=0) {
                WebView sample = new WebView(this);
                defaultFontSize = sample.getSettings().getDefaultFontSize();
                defaultFixedFontSize = sample.getSettings().getDefaultFixedFontSize();
                defaultMinFontSize = sample.getSettings().getMinimumFontSize();
                sample.destroy();
            }
            webView.getSettings().setDefaultFontSize(defaultFontSize);
            webView.getSettings().setDefaultFixedFontSize(defaultFixedFontSize);
            webView.getSettings().setMinimumFontSize(defaultMinFontSize);
        }
    }

    /**
     * consumePrimaryRetry decides whether the read-later result is shown.
     */
    public void readLaterChanged(boolean readLater, boolean error) {
        updateReadLaterSnackbar(readLater, error, AppNetworkManager.getInstance().consumePrimaryRetry());
    }

    /**
     * The snackbar appears only when showResult is true, but the badge is refreshed in every case.
     */
    public void updateReadLaterSnackbar(boolean readLater, boolean error, boolean showResult) {
        String msg = null;
        if (showResult) {
            if (readLater) {
                msg = (!error) ?
                        getString(R.string.snack_message_marked_read_later) :
                        getString(R.string.snack_message_marked_read_later_error);
            } else {
                msg = (!error) ?
                        getString(R.string.snack_message_unmarked_read_later) :
                        getString(R.string.snack_message_unmarked_read_later_error);
            }
            Snackbar.make(getSnackbarAnchor(), msg, Snackbar.LENGTH_SHORT).show();
        }
        updateReadLaterBadge();
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, so messages are handled on the
     * main thread's looper and can touch views.
     */
    public class FeedHandler extends Handler {

        public FeedHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
          // 169: a feed has finished loading
          if (msg.what == 169) {
            FeedResult result = (FeedResult) msg.obj;

            // Results whose index is past the current feeds list are dropped, since the list may
            // have been rebuilt meanwhile. A plain RssItemAdapter is created only when there are
            // no native ads; the page is then rebound.
            if (result.feedIndex < feedCollection.feeds.size()) {
              feedCollection.feeds.get(result.feedIndex).result = result;
              feedCollection.feeds.get(result.feedIndex).updated(new Date());
              ContentManager.getInstance().refreshFromDate(result.lastUpdate);
              if(adsManager==null || !adsManager.hasNativeAds()) {
                feedCollection.feeds.get(result.feedIndex).adapter = new RssItemAdapter(LannorioRssReaderActivity.this, result.feedIndex);
              }
              feedCollection.feeds.get(result.feedIndex).pendingTask = null;
              reloadFeedPage(result.feedIndex);
            }
            // The pull-to-refresh spinner stops even when the result itself was dropped.
            SwipeRefreshLayout refreshLayout = result.refreshLayout;
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
              refreshLayout.setRefreshing(false);
            }
          }
        }
    }
}
