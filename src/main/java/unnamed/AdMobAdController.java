/*
 * Manages AdMob banner and interstitial ads for one activity on top of AdsManager. It keeps two
 * banners: a portrait one in primaryLayout and a landscape one in secondaryLayout. createBannerAd
 * builds each banner with a listener that records its load state, sizes its container and
 * schedules retries on the shared handler. Two interstitials load separately, a regular one
 * through prepareMixAds and a once-a-day one through markOneADayShown; each retries after a delay
 * on failure and is guarded by a reloading flag. Every request sets targetUrl as its content URL
 * when the URL starts with http, and outside mode 2 each request asks for non-personalized ads.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import it.lannorio.newsengine.R;

import java.util.Locale;

public class AdMobAdController extends AdsManager {

    /**
     * Current banner views. createBannerAd destroys and replaces them, and each stays null until
     * that method first builds one for its orientation.
     */
    public AdView portraitAdView;
    public AdView landscapeAdView;
    /**
     * Loaded regular interstitial, set by the load callback and cleared once shown.
     * canShowInterstitial reports whether it is non-null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Loaded once-a-day interstitial. markOneADayShown returns early while one is held.
     */
    public InterstitialAd oneADayInterstitial;
    /**
     * These flags are true while a delayed retry is pending. The matching failure callbacks return
     * early when their flag is set, so only one retry is queued at a time.
     */
    public boolean interstitialReloading = false;
    public boolean oneADayReloading = false;
    public boolean landscapeReloading = false;
    public boolean portraitSecondaryActive;
    public boolean landscapeSecondaryActive;
    public AdMobAdController(Activity activity, Handler handler, int mode) {

        super(activity, handler, mode);
        // Each orientation's width in dp comes from whichever screen side is horizontal in that
        // orientation. In portrait the current width is the portrait width and the current height
        // is the landscape width; otherwise it is the reverse. For 1080x2340 px at density 2.75 in
        // portrait, portraitWidthDp is 392 and landscapeWidthDp is 850 after truncation.
        final Display display = this.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final float widthPixels = outMetrics.widthPixels;
            final float density = outMetrics.density;
            portraitWidthDp = (int) (widthPixels / density);
            final float heightPixels = outMetrics.heightPixels;
            landscapeWidthDp = (int) (heightPixels / density);
        } else {
            final float widthPixels = outMetrics.widthPixels;
            final float density = outMetrics.density;
            landscapeWidthDp = (int) (widthPixels / density);
            final float heightPixels = outMetrics.heightPixels;
            portraitWidthDp = (int) (heightPixels / density);
        }
    }

    /**
     * These static accessors let the listener and reload-task classes read and update controller
     * state. Each setter returns the value it stored.
     */
    public static boolean isPortraitReloading(AdMobAdController controller) {
        return controller.portraitReloading;
    }

    public static boolean setPortraitReloading(AdMobAdController controller, boolean reloading) {
        controller.portraitReloading = reloading;
        return reloading;
    }

    public static int setPortraitLoadState(AdMobAdController controller, int state) {
        controller.portraitLoadState = state;
        return state;
    }

    public static AdView getPortraitAdView(AdMobAdController controller) {
        return controller.portraitAdView;
    }

    public static boolean setLandscapeReloading(AdMobAdController controller, boolean reloading) {
        controller.landscapeReloading = reloading;
        return reloading;
    }

    public static int setLandscapeLoadState(AdMobAdController controller, int state) {
        controller.landscapeLoadState = state;
        return state;
    }

    public static Handler getHandler(AdMobAdController controller) {
        return controller.handler;
    }

    public static Activity getActivity(AdMobAdController controller) {
        return controller.activity;
    }

    /**
     * All three portrait container accessors return primaryLayout, so the listener sizes the same
     * layout that holds the portrait banner.
     */
    public static RelativeLayout getPortraitContainer(AdMobAdController controller) {
        return controller.primaryLayout;
    }

    public static RelativeLayout getPortraitContainerForLayout(AdMobAdController controller) {
        return controller.primaryLayout;
    }

    public static RelativeLayout getPortraitContainerForSize(AdMobAdController controller) {
        return controller.primaryLayout;
    }

    public static boolean isLandscapeReloading(AdMobAdController controller) {
        return controller.landscapeReloading;
    }

    public static AdView getLandscapeAdView(AdMobAdController controller) {
        return controller.landscapeAdView;
    }

    public static Handler getLandscapeHandler(AdMobAdController controller) {
        return controller.handler;
    }

    /**
     * Both landscape container accessors return secondaryLayout, where createBannerAd places the
     * landscape banner.
     */
    public static RelativeLayout getLandscapeContainer(AdMobAdController controller) {
        return controller.secondaryLayout;
    }

    public static RelativeLayout getLandscapeContainerForLayout(AdMobAdController controller) {
        return controller.secondaryLayout;
    }

    public static boolean isPaused(AdMobAdController controller) {
        return controller.paused;
    }

    @Override
    public void onTargetUrlSet() {

        // mode 2 serves personalized ads
        if (mode == 2) {
            // Only a non-null URL triggers work. Existing banners are then reloaded, and held
            // interstitials are dropped and loaded again, so the new requests read the current
            // targetUrl.
            if (this.targetUrl != null) {
                if ((this.portraitAdView != null) || (this.landscapeAdView != null)) {
                    final AdRequest.Builder builder = new AdRequest.Builder();
                    if (this.targetUrl.toLowerCase(Locale.US).startsWith("http")) {
                        // An exception from setting the content URL or loading is swallowed here.
                        // If setContentUrl throws, neither banner is reloaded.
                        try {
                            builder.setContentUrl(this.targetUrl);
                            if (this.portraitAdView != null) {
                                this.portraitAdView.loadAd(builder.build());
                            }
                            if (this.landscapeAdView != null) {
                                this.landscapeAdView.loadAd(builder.build());
                            }
                        } catch (Exception e)
                        {

                        }
                    }
                }
                // The held once-a-day ad is cleared first because markOneADayShown returns at once
                // while one is held.
                if (this.oneADayInterstitial != null) {

                    this.oneADayInterstitial = null;
                    this.markOneADayShown();
                }
                // The regular interstitial is treated the same way. prepareMixAds starts a new
                // load straight away, without checking interstitialReloading.
                if (this.interstitialAd != null) {

                    this.interstitialAd = null;
                    this.prepareMixAds();
                }
            }
        }
    }
    /**
     * Both methods always return false, so updateSecondaryPortrait and updateSecondaryLandscape
     * never take their early return.
     */
    public boolean isLandscapeAdAllowed()
    {
        return false;
    }
    public boolean isPortraitAdAllowed()
    {
        return false;
    }
    @Override
    public void showInterstitial() {
        // Nothing happens when no ad is loaded. After a show, the content callback set in
        // prepareMixAds clears the field and schedules a reload.
        if (interstitialAd != null)
        {
            interstitialAd.show(activity);
        }
    }

    @Override
    public boolean canShowInterstitial()
    {
        return interstitialAd != null;
    }
    @Override
    public void updatePrimaryPortrait(final Configuration configuration)
    {
        // When AdsManager's portraitReloaded is false and a view exists, the current view is
        // reused; otherwise a new adaptive banner is built.
        if (!portraitReloaded && this.hasPortraitAdView())
        {
            // State 1 is set by PortraitAdListener.onAdLoaded, so a loaded banner is not requested
            // again, while a fresh (0) or failed (2) one is.
            if(!portraitAdView.isLoading() && portraitLoadState != 1)
            {
                // The state is reset to 0 before the request so that the listener's outcome sets
                // the final state.
                portraitLoadState = 0;
                loadAdRequest(portraitAdView);
            }
        }
        else
        {
            updatePrimaryBanner(configuration, 1);
        }
    }

    @Override
    public void updatePrimaryLandscape(final Configuration configuration)
    {
        // Landscape counterpart of updatePrimaryPortrait, driven by landscapeReloaded and
        // landscapeLoadState.
        if (!landscapeReloaded && this.hasLandscapeAdView())
        {
            if(!landscapeAdView.isLoading() && landscapeLoadState != 1)
            {
                landscapeLoadState = 0;
                loadAdRequest(landscapeAdView);
            }
        }
        else
        {
            updatePrimaryBanner(configuration, 2);
        }
    }

    @Override
    public void updateSecondaryPortrait(final Configuration configuration) {
        if (!this.portraitSecondaryActive && this.isPortraitAdAllowed())
        {
            return;
        }
        updateSecondaryBanner(configuration, 1);
    }

    @Override
    public void updateSecondaryLandscape(final Configuration configuration) {
        if (!this.landscapeSecondaryActive && this.isLandscapeAdAllowed())
        {
            return;
        }
        this.updateSecondaryBanner(configuration, 2);
    }

    /**
     * Widths in dp are computed once in the constructor and passed to the adaptive size lookups in
     * createBannerAd.
     */
    public int portraitWidthDp;
    public int landscapeWidthDp;
    public AdListener portraitAdListener;
    /**
     * 0 while a request is pending, 1 after a load and 2 after a failure, as set by this class and
     * PortraitAdListener.
     */
    public int portraitLoadState;
    public boolean portraitReloading = false;

    public boolean hasPortraitAdView()
    {
        return portraitAdView != null;
    }
    public boolean hasLandscapeAdView()
    {
        return landscapeAdView != null;
    }
    /**
     * Builds one banner request from targetUrl, the mode and the consent settings, then loads it
     * into the given view. Exceptions from loadAd are logged rather than thrown.
     */
    public final void loadAdRequest(AdView view)
    {
        final AdRequest.Builder builder = new AdRequest.Builder();
        // A null or non-http targetUrl simply leaves the content URL unset, and an exception from
        // setContentUrl is ignored.
        if (this.targetUrl != null) {
            if (this.targetUrl.toLowerCase(Locale.US).startsWith("http")) {
                try {
                    builder.setContentUrl(this.targetUrl);
                } catch (Exception e) {

                }
            }
        }

        // request non-personalized ads unless mode 2 is active
        if (mode != 2) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        // AppLovinInitializer adds its consent data to the same builder, so it has to run before
        // build().
        AppLovinInitializer.applyConsent(builder);
        try {
            view.loadAd(builder.build());
        } catch (Exception e) {
            AppLogger.error("AdsAdMob", "Exception ", e);
        }
    }

    /**
     * Logs the configuration's screenHeightDp before each banner is built.
     */
    public final void logScreenHeight(Configuration conf, int adBannerType) {
        AppLogger.log("AdsAdMob", "screenheightdp " + conf.screenHeightDp);
    }

    /**
     * Builds a banner for type 1 (portrait, in primaryLayout) or for any other type (landscape, in
     * secondaryLayout), replacing the previous view, then loads it. retry true asks for an
     * anchored adaptive size at the stored width in dp. false uses SMART_BANNER, which the
     * listeners pass after an adaptive banner fails.
     */
    public void createBannerAd(Configuration conf, int adBannerType, boolean retry) {
        logScreenHeight(conf, adBannerType);

        AdView newsAdView = new AdView(activity);
        // Mode 2 uses the personalized mediation unit, and any other mode uses the
        // non-personalized one.
        if (mode == 2) {
            newsAdView.setAdUnitId(this.activity.getString(R.string.AdMobMediationPersID));
        } else {
            newsAdView.setAdUnitId(this.activity.getString(R.string.AdMobMediationNonPersID));
        }

        // Both branches share these full-width, wrap-height params, pinned to the top of the
        // layout and centered.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        AdSize adSize;

        if (adBannerType == 1) {
            // The old view is destroyed and the container emptied before the new view is added, so
            // each layout holds only the latest banner.
            if (portraitAdView != null) {
                portraitAdView.destroy();
            }
            portraitAdView = newsAdView;
            primaryLayout.removeAllViews();
            primaryLayout.addView(newsAdView, params);
            portraitLoadState = 0;
            // A fresh listener captures this configuration and type, so its retries rebuild the
            // same orientation.
            portraitAdListener = new PortraitAdListener(this, conf, adBannerType);
            if (retry)
            {
                adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, portraitWidthDp);
                AppLogger.log("AdsAdMob", "Portrait Adaptive size height:" + adSize.getHeight() + " " + adSize.getHeightInPixels(activity) + "px");
            }
            else {
                adSize =  AdSize.SMART_BANNER;
                AppLogger.log("AdsAdMob", "Portrait size smart banner");
            }
            newsAdView.setAdListener(portraitAdListener);
            // Clearing portraitReloaded makes the next updatePrimaryPortrait request a new ad for
            // this view instead of building another.
            this.portraitReloaded = false;
        } else {
            if (landscapeAdView != null) {
                landscapeAdView.destroy();
            }
            landscapeAdView = newsAdView;
            secondaryLayout.removeAllViews();
            secondaryLayout.addView(newsAdView, params);
            landscapeLoadState = 0;
            landscapeAdListener = new LandscapeAdListener(this, conf, adBannerType);
            if (retry)
            {
                adSize = AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(activity, landscapeWidthDp);
                AppLogger.log("AdsAdMob", "Landscape Adaptive size height:" + adSize.getHeight() + " " + adSize.getHeightInPixels(activity) + "px");
            }
            else {
                adSize =  AdSize.SMART_BANNER;
                AppLogger.log("AdsAdMob", "Landscape size smart banner");
            }
            newsAdView.setAdListener(landscapeAdListener);
            this.landscapeReloaded = false;
        }

        // If the adaptive lookup returns INVALID, the smart banner size is used instead.
        if(adSize.equals(AdSize.INVALID))
        {
            adSize = AdSize.SMART_BANNER;
        }

        // Size and unit ID are both set before the first loadAd call, as AdView requires.
        newsAdView.setAdSize(adSize);
        newsAdView.setVisibility(View.VISIBLE);

        loadAdRequest(newsAdView);
    }

    @Override
    public void onPause() {
        // Both views are paused and the paused flag is set. The banner reload tasks and the
        // regular interstitial retry check this flag and skip reloading while it is true.
        if (this.portraitAdView != null) {
            this.portraitAdView.pause();
            AppLogger.log("AdsAdMob", "newsAdViewPortrait paused");
        }
        if (this.landscapeAdView != null) {
            this.landscapeAdView.pause();
            AppLogger.log("AdsAdMob", "newsAdViewLandscape paused");
        }
        this.paused = true;
    }

    @Override
    public void onResume() {
        // Clearing paused lets later retries reload again. Retries that were skipped while paused
        // are not rescheduled here.
        if (this.portraitAdView != null) {
            this.portraitAdView.resume();
            AppLogger.log("AdsAdMob", "newsAdViewPortrait resume");
        }
        if (this.landscapeAdView != null) {
            this.landscapeAdView.resume();
            AppLogger.log("AdsAdMob", "newsAdViewLandscape resumed");
        }
        this.paused = false;
    }

    @Override
    public void updateSecondaryBanner(final Configuration configuration, int adBannerType) {
        // Only clears the secondary-active flag for the orientation; no secondary banner is built
        // in this class.
        if (adBannerType == 1) {
            this.portraitSecondaryActive = false;
        } else {
            this.landscapeSecondaryActive = false;
        }
    }

    @Override
    public void updatePrimaryBanner(final Configuration configuration, int adBannerType)
    {
        // Primary banners are always rebuilt with the adaptive size first; SMART_BANNER comes only
        // from the listeners' failure path.
        createBannerAd(configuration, adBannerType, true);
    }

    @Override
    public void reloadPortrait(final Configuration configuration) {
        // An existing view gets a new request in place. Only a missing view is built from scratch.
        if (this.portraitAdView != null) {
            this.loadAdRequest(this.portraitAdView);
            return;
        }
        this.updatePrimaryBanner(configuration, 1);
    }

    @Override
    public void reloadLandscape(final Configuration configuration) {
        if (this.landscapeAdView != null) {
            this.loadAdRequest(this.landscapeAdView);
            return;
        }
        this.updatePrimaryBanner(configuration, 2);
    }

    @Override
    public void prepareInterstitial() {
        // Loads only when no ad is held and no retry is pending, so calls made during the 2-second
        // or 5-second retry windows do nothing.
        if (this.interstitialAd == null && !this.interstitialReloading)
        {
            prepareMixAds();
        }
    }

    @Override
    public void prepareMixAds()
    {
        String target;
        if (mode == 2) {
            target = this.activity.getString(R.string.AdMobInterstitialMediationPersID);
        }
        else
        {
            target = this.activity.getString(R.string.AdMobInterstitialMediationNonPersID);
        }
        // Cleared before loading so canShowInterstitial reports false until the new ad arrives.
        this.interstitialAd = null;

        // The callback is built once and reused by every later load, writing back into this
        // controller's fields.
        if (interstitialLoadCallback == null) {
            interstitialLoadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // A loaded ad is stored with a content callback. Once the ad is shown, that
                    // callback drops it and schedules the next load 2000 ms later, keeping
                    // interstitialReloading true until then so prepareInterstitial does not start
                    // a duplicate.
                    interstitialLoadState = 1;
                    AppLogger.log("AdsAdMob", "interstitial onAdLoaded");
                    interstitialAd = ad;
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AppLogger.log("TAG", "InterstitialAd was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            AppLogger.log("TAG", "InterstitialAd failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitialAd = null;
                            interstitialReloading = true;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    interstitialReloading = false;
                                    prepareMixAds();
                                }
                            }, 2000);
                            AppLogger.log("TAG", "InterstitialAd was shown.");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadError) {
                    AppLogger.log("AdsAdMob", "interstitial onAdFailedToLoad " + loadError.toString());
                    // A failure while a retry is pending is ignored. Otherwise the state becomes 2
                    // and one retry is scheduled after 5000 ms, which is skipped if the controller
                    // is paused at that moment.
                    if (interstitialReloading) {
                        AppLogger.log("AdsAdMob", "Interstitial already reloading");
                        return;
                    }

                    interstitialReloading = true;
                    interstitialAd = null;
                    interstitialLoadState = 2;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialReloading = false;
                            if (!paused) {
                                prepareMixAds();
                            }
                        }
                    }, 5000);
                }

            };
        }

        final AdRequest.Builder builder = new AdRequest.Builder();
        if (this.targetUrl != null) {
            if (this.targetUrl.toLowerCase(Locale.US).startsWith("http")) {
                try {
                    builder.setContentUrl(this.targetUrl);
                } catch (Exception e) {

                }
            }
        }

        if (mode != 2) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        AppLovinInitializer.applyConsent(builder);
        // The result arrives asynchronously in the callback, so interstitialAd stays null until
        // onAdLoaded runs.
        InterstitialAd.load(this.activity, target, builder.build(), interstitialLoadCallback);
    }

    @Override
    public void markOneADayShown() {

        // Returns at once while an ad is held or a retry is pending; otherwise it loads the
        // once-a-day unit chosen by mode.
        if (this.oneADayInterstitial != null || this.oneADayReloading)
        {
            return;
        }

        String adUnit;
        if (this.mode == 2)
        {
            adUnit = activity.getString(R.string.AdMobOneADayMediationPersID);
        }
        else
        {
            adUnit = activity.getString(R.string.AdMobOneADayMediationNonPersID);
        }
        final AdRequest.Builder builder = new AdRequest.Builder();
        if (this.targetUrl != null) {
            if (this.targetUrl.toLowerCase(Locale.US).startsWith("http")) {
                try {
                    builder.setContentUrl(this.targetUrl);
                } catch (Exception e) {

                }
            }
        }

        if (mode != 2) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        InterstitialAd.load(activity,adUnit, builder.build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        AppLogger.log("AdsAdMob", "oneADayInterstitial onAdLoaded");
                        // A successful load stores the ad and clears the retry flag.
                        oneADayInterstitial = interstitialAd;
                        oneADayReloading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AppLogger.log("AdsAdMob", "oneADayInterstitial onAdFailedToLoad " + loadAdError.toString());
                        // A failure schedules one retry after 5000 ms, guarded by
                        // oneADayReloading. Unlike the regular interstitial retry, this one runs
                        // even while the controller is paused.
                        if (oneADayReloading) {
                            AppLogger.log("AdsAdMob", "oneADayInterstitial already reloading");
                            return;
                        }
                        oneADayReloading = true;
                        oneADayInterstitial = null;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                oneADayReloading = false;
                                markOneADayShown();
                            }
                        }, 5000);
                    }
                });
    }

    @Override
    public void showOneADayInterstitial()
    {
        // Nothing happens when no ad is held. Once the ad is shown, the current time in
        // milliseconds is saved in the default shared preferences under
        // ads_one_a_day_interstitial_ts and the ad is dropped. The next one loads only when
        // markOneADayShown is called again.
        if (this.oneADayInterstitial != null) {

            AppLogger.info("AdsAdMob", "Showing OneADayIntst");
            oneADayInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    AppLogger.log("AdsAdMob", "oneADayInterstitial onAdOpened");

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("ads_one_a_day_interstitial_ts", System.currentTimeMillis());
                    editor.apply();
                    oneADayInterstitial = null;
                    oneADayReloading = false;
                }
            });
            oneADayInterstitial.show(this.activity);
        }
    }

    /**
     * Set by onPause and cleared by onResume. The delayed retry runnables read it.
     */
    public boolean paused;

    /**
     * Created lazily by prepareMixAds and reused for each later interstitial load.
     */
    public InterstitialAdLoadCallback interstitialLoadCallback;
    /**
     * 1 after an interstitial load, 2 after a failure.
     */
    public int interstitialLoadState;

    @Override
    public void releaseAds() {
        // Destroys both banner views, then removes every pending message and runnable on the
        // handler, including scheduled banner and interstitial retries.
        if (this.portraitAdView != null) {
            this.portraitAdView.destroy();
        }
        if (this.landscapeAdView != null) {
            this.landscapeAdView.destroy();
        }
        // The handler is the one the screen gives its ads; this drops the pending reloads.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        // Only the superclass reacts to configuration changes; banners are not rebuilt here.
        super.onConfigurationChanged(conf);
    }

    /**
     * Landscape counterparts of the portrait load state and listener, set by createBannerAd and
     * LandscapeAdListener.
     */
    public int landscapeLoadState;
    public AdListener landscapeAdListener;
}
