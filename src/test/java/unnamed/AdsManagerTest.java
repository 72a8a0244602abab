/*
 * Tests ads in two ways: through the main activity after a button in its consent dialog is
 * clicked, and through an AdMobAdController built directly on a plain Activity. The consent choice
 * sets the manager's mode, which selects the banner's ad unit and whether the request carries the
 * non-personalised "npa" extra. Interstitial behaviour is measured by opening articles and leaving
 * them through the home menu item, and by calling shouldShowInterstitial repeatedly after the ad
 * model has been set in preferences. The main looper is advanced by explicit durations so that
 * delayed posts, such as reloading an interstitial after it was shown, run at known points.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.AppInitializer;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;
import it.lannorio.newsengine.TestServer;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11 (ads through the stand-in SDK) and AdsManager's rules: ad model, interstitial counting. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    /**
     * Started with every default-client request routed to it in setUp, and stopped in tearDown.
     */
    StandInServer server;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        if (!WorkManager.isInitialized()) {
            AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        }
        server = TestServer.startRoutingAll();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void personalizedConsentShowsBannerAndTargetsArticle() {
        LannorioRssReaderActivity activity = startWithConsent(DialogInterface.BUTTON_POSITIVE);
        // The positive consent button yields mode 2 and the personalised ad unit; the negative
        // one, in the next test, yields mode 1.
        assertEquals(2, activity.adsManager.mode);
        ViewFlipper newsAds = activity.findViewById(R.id.admob_newsfeed);
        assertEquals(View.VISIBLE, newsAds.getVisibility());
        assertEquals(0, newsAds.getDisplayedChild());
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.admob_newsfeed_portrait)).getChildAt(0);
        assertEquals(activity.getString(R.string.AdMobMediationPersID), banner.getAdUnitId());
        // No AdMobAdapter extras means the request carries no "npa" flag, so it asks for
        // personalised ads.
        assertNull(banner.getLastAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));

        activity.openArticle(article(1), -1);
        // Opening an article sets that article's link as the content URL of the banner's next
        // request.
        assertEquals(article(1).link, banner.getLastAdRequest().getContentUrl());
    }

    @Test
    public void nonPersonalizedConsentAsksNonPersonalizedAds() {
        LannorioRssReaderActivity activity = startWithConsent(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, activity.adsManager.mode);
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.admob_newsfeed_portrait)).getChildAt(0);
        assertEquals(activity.getString(R.string.AdMobMediationNonPersID), banner.getAdUnitId());
        assertEquals("1", banner.getLastAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void interstitialAfterArticles() {
        // "BI" enables both banners and interstitials.
        prefs.edit().putString("AdModel", "BI").commit();
        LannorioRssReaderActivity activity = startWithConsent(DialogInterface.BUTTON_POSITIVE);
        AdMobAdController ads = (AdMobAdController) activity.adsManager;
        StringBuilder shown = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            readAndGoBack(activity, i);
            // a shown interstitial is dropped and its successor loaded 2 s later
            shown.append(ads.interstitialReloading ? 'S' : '-');
            // Three seconds is past the 2 s reload delay, so the reloading flag is cleared before
            // the next article. An S therefore marks only the round in which an interstitial was
            // shown.
            idle(3000);
        }
        // With the default counts, interstitials come on the 2nd and 5th article.
        assertEquals("-S--S", shown.toString());
    }

    @Test
    public void oneADayInterstitial() {
        LannorioRssReaderActivity activity = startWithConsent(DialogInterface.BUTTON_POSITIVE);
        StringBuilder shown = new StringBuilder();
        long last = 0;
        for (int i = 1; i <= 4; i++) {
            readAndGoBack(activity, i);
            // The timestamp changes only when the daily interstitial is shown, so comparing it
            // with the previous value marks the rounds in which it appeared.
            long ts = prefs.getLong("ads_one_a_day_interstitial_ts", 0);
            shown.append(ts != last ? 'S' : '-');
            last = ts;
            idle(100);
        }
        // the first back press only loads it; once shown, not again that day
        assertEquals("-S--", shown.toString());
    }

    @Test
    public void adModelParsingAndInterstitialCounting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMobAdController ads = new AdMobAdController(activity, new Handler(Looper.getMainLooper()), 2);
        // model, code, banners, interstitials; unknown and empty models mean B
        String[][] models = {{"B", "1", "true", "false"}, {"I", "2", "false", "true"}, {"BI", "3", "true", "true"},
                {"N", "4", "false", "true"}, {"X", "1", "true", "false"}, {"", "1", "true", "false"}};
        // Each row is model, expected code, banners and interstitials. The model is the assertion
        // message, and "X" and "" both fall back to code 1 with banners only.
        for (String[] m : models) {
            prefs.edit().putString("AdModel", m[0]).commit();
            ads.refreshAdModel();
            assertEquals(m[0], Integer.parseInt(m[1]), ads.adModel);
            assertEquals(m[0], Boolean.parseBoolean(m[2]), ads.hasBanners());
            assertEquals(m[0], Boolean.parseBoolean(m[3]), ads.hasInterstitials());
        }

        // "I" is due on every article and "B" on none. With the default counts "BI" is due on the
        // 2nd, 5th and 9th article.
        assertEquals("SSS", interstitials(ads, "I", 3));
        assertEquals("---", interstitials(ads, "B", 3));
        assertEquals("-S--S---S", interstitials(ads, "BI", 9));
        // After changing these counts, the same model is due on the 2nd, 5th and 7th article.
        ads.firstShowPersonalized = 3;
        ads.intervalPersonalized = 2;
        ads.firstShowNonPersonalized = 1;
        assertEquals("-S--S-S", interstitials(ads, "BI", 7));

        // N without native ads falls back to banners, for good
        prefs.edit().putString("AdModel", "N").commit();
        ads.refreshAdModel();
        // With model N and no native-ad views passed, initLayouts drops to model 1, stores "B" and
        // puts an AdView into the first container.
        ViewFlipper news = flipper(activity);
        ads.initLayouts(activity.getResources().getConfiguration(), news, flipper(activity),
                (RelativeLayout) news.getChildAt(0), (RelativeLayout) news.getChildAt(1), null, null);
        assertEquals(1, ads.adModel);
        assertEquals("B", prefs.getString("AdModel", null));
        assertTrue(((ViewGroup) news.getChildAt(0)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void releaseAdsDestroysTheBannerAndDropsPendingReloads() {
        // The interstitial part of "BI" is needed for showInterstitial to schedule a reload.
        prefs.edit().putString("AdModel", "BI").commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMobAdController ads = new AdMobAdController(activity, new Handler(Looper.getMainLooper()), 2);
        ViewFlipper news = flipper(activity);
        ads.initLayouts(activity.getResources().getConfiguration(), news, flipper(activity),
                (RelativeLayout) news.getChildAt(0), (RelativeLayout) news.getChildAt(1), null, null);
        idle(100);
        AdView banner = ads.portraitAdView;
        ads.showInterstitial(); // its successor is due to load 2 s later

        // Released while the reload is still pending; idling past its due time shows the reload
        // does not bring back an interstitial or the banner's listener.
        ads.releaseAds();
        idle(3000);
        assertNull(banner.getAdListener());
        assertNull(ads.interstitialAd);
    }

    /**
     * The first idle lets the consent dialog appear before it is clicked. The second lets the ads
     * set themselves up after the choice.
     */
    LannorioRssReaderActivity startWithConsent(int button) {
        LannorioRssReaderActivity activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(100);
        return activity;
    }

    static void readAndGoBack(LannorioRssReaderActivity activity, int i) {
        activity.openArticle(article(i), -1);
        // The home item leaves the article the way the up button does, which is where
        // interstitials are counted.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    }

    static ArticleItem article(int i) {
        ArticleItem article = new ArticleItem();
        article.link = "http://127.0.0.1:8321/a/article.html?id=italia-" + i;
        article.title = "Article " + i;
        article.feedName = "italia";
        return article;
    }

    /** One letter per article read: S when an interstitial is due, counting from a new day. */
    String interstitials(AdsManager ads, String model, int articles) {
        // Removing the last-shown date makes each run count as on a new day.
        prefs.edit().putString("AdModel", model).remove("prefDateLastInterstitialShown").commit();
        ads.refreshAdModel();
        StringBuilder due = new StringBuilder();
        for (int i = 0; i < articles; i++) {
            due.append(ads.shouldShowInterstitial() ? 'S' : '-');
        }
        return due.toString();
    }

    /**
     * initLayouts takes the flipper's first two children as its containers, so two empty layouts
     * are added.
     */
    static ViewFlipper flipper(Activity activity) {
        ViewFlipper flipper = new ViewFlipper(activity);
        flipper.addView(new RelativeLayout(activity));
        flipper.addView(new RelativeLayout(activity));
        return flipper;
    }

    static void idle(long ms) {
        // idleFor advances the main looper's clock, so delayed posts due within the given time run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
