/*
 * Chooses which kinds of ads an activity shows and drives two banner ViewFlippers, leaving the
 * loading and display of each ad to subclasses through abstract hooks. The ad model is an integer
 * from 1 to 5 parsed from a short code, taken from preferences when a resource flag allows and
 * otherwise from a string resource. The has* queries and applyAdModel turn that model into
 * banners, interstitials or native ads. initLayouts must run before applyAdModel or
 * onConfigurationChanged, since both dereference the flippers it stores. Interstitial pacing keeps
 * a per-day article counter in the default SharedPreferences, and in mode 2 a target URL is kept
 * there under "tUrl".
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import it.lannorio.newsengine.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements ConfigurationChangeListener so that onConfigurationChanged can re-show the banners
 * for the new orientation.
 */
public abstract class AdsManager implements ConfigurationChangeListener {

    public final Activity activity;
    public final Handler handler;
    /**
     * Only the value 2 is checked: it turns on target URL handling and selects the personalized
     * interstitial pacing.
     */
    public final int mode;
    /**
     * These four pacing values take effect only when both first-show values are positive;
     * otherwise shouldShowInterstitial falls back to a first show of 5 and an interval of 4.
     */
    public int firstShowPersonalized;
    public int intervalPersonalized;
    public int firstShowNonPersonalized;
    public int intervalNonPersonalized;
    public int adModel;
    /**
     * Set by reloadNewsAd for the orientation it reloaded, and never cleared in this class.
     */
    public boolean landscapeReloaded = false;
    public boolean portraitReloaded = false;
    /**
     * Makes initLayouts take effect only on its first call.
     */
    public boolean configured;
    public ViewFlipper primaryFlipper;
    public ViewFlipper secondaryFlipper;
    public RelativeLayout primaryLayout;
    public RelativeLayout secondaryLayout;
    public String targetUrl;
    public boolean adsShown = false;
    public boolean newsAdsShown = false;

    public AdsManager(Activity activity, Handler handler, int mode) {
        this.activity = activity;
        this.handler = handler;
        this.mode = mode;
        configured = false;
        // Restoring the saved URL means setTargetUrl will not call onTargetUrlSet again in a later
        // run, because targetUrl is then already non-null.
        if (mode == 2) {
            targetUrl = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("tUrl", null);
        }
        // Read eagerly, so the queries below normally find a positive value.
        refreshAdModel();
    }

    public void refreshAdModel() {
        adModel = readAdModel();
    }

    public void showAdsIfDue() {
        // shouldShowInterstitial is evaluated first and has side effects, so the article counter
        // advances and an interstitial is prepared even when canShowInterstitial or the resource
        // flag then says no.
        if (shouldShowInterstitial() && canShowInterstitial() && activity.getResources().getBoolean(R.bool.enableInterstitial)) {
            AppLogger.info("AdsManager", "Showing Interstitial ");
            showInterstitial();
        } else if (shouldShowOneADayInterstitial()) {
            showOneADayInterstitial();
        }
    }

    public abstract void showInterstitial();

    public abstract boolean canShowInterstitial();

    public int readAdModel() {
        // When the flag is off, any stored "AdModel" is ignored and the resource default wins.
        if (activity.getResources().getBoolean(R.bool.canChangeAdModel)) {
            //read from preferences
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            String userModel = preferences.getString("AdModel", null);
            if (userModel == null) {
                return defaultAdModel();
            } else {
                // For example a stored "BI" gives 3, while an unknown code such as "X" gives 1.
                return parseAdModel(userModel);
            }
        } else {
            return defaultAdModel();
        }
    }

    /**
     * Any code not listed, including null, yields 1, so callers always get a model from 1 to 5.
     */
    public final int parseAdModel(String model) {
        if ("B".equals(model)) {
            return 1;
        } else if ("I".equals(model)) {
            return 2;
        } else if ("BI".equals(model)) {
            return 3;
        } else if ("N".equals(model)) {
            return 4;
        } else if ("BX".equals(model)) {
            return 5;
        } else {
            return 1;
        }
    }

    public final int defaultAdModel() {
        return parseAdModel(activity.getString(R.string.defaultAdModel));
    }

    public boolean hasBanners() {
        if (adModel <= 0) {
            refreshAdModel();
        }
        // Models 1, 3 and 5 report banners; neither 2 nor 4 does here.
        return adModel == 1 || adModel == 3 || adModel == 5;
    }

    public boolean hasArticleAds() {
        if (adModel <= 0) {
            refreshAdModel();
        }
        // Article ads need plain banners (model 1) and the enableAdsWithArticles flag together.
        if (adModel != 1) {
            return false;
        } else {
            return activity.getResources().getBoolean(R.bool.enableAdsWithArticles);
        }
    }

    public abstract void prepareMixAds();

    public void initLayouts(Configuration configuration, ViewFlipper primaryFlipper, ViewFlipper secondaryFlipper, RelativeLayout primaryPortraitLayout, RelativeLayout secondaryLandscapeLayout, RelativeLayout secondaryPortraitLayout, RelativeLayout primaryLandscapeLayout) {
        // Later calls are ignored, even with other views, so the flippers stay those of the first
        // call.
        if (!configured) {
            this.primaryFlipper = primaryFlipper;
            // Only the primary portrait and secondary landscape layouts are stored; the other two
            // layout arguments are not kept.
            this.primaryLayout = primaryPortraitLayout;
            this.secondaryLayout = secondaryLandscapeLayout;
            this.secondaryFlipper = secondaryFlipper;
            applyAdModel(configuration);
            configured = true;
        }
    }

    public void setTargetUrl(String targetUrl, Date articleDate) {
        // Outside mode 2 the URL is neither kept nor saved.
        if (mode != 2) {
            return;
        }
        // onTargetUrlSet fires only when the URL goes from null to a value, and the field is
        // assigned first so the hook sees the new URL.
        if (this.targetUrl == null) {
            this.targetUrl = targetUrl;
            onTargetUrlSet();
        }
        this.targetUrl = targetUrl;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Saved on every call with apply, which writes asynchronously, so the constructor can
        // restore it in a later run.
        preferences.edit().putString("tUrl", this.targetUrl).apply();
    }

    abstract public void onTargetUrlSet();

    abstract public void prepareInterstitial();

    abstract public void updatePrimaryBanner(Configuration configuration, int slot);

    abstract public void updatePrimaryPortrait(Configuration configuration);

    abstract public void updatePrimaryLandscape(Configuration configuration);

    abstract public void updateSecondaryBanner(Configuration configuration, int slot);

    abstract public void updateSecondaryPortrait(Configuration configuration);

    abstract public void updateSecondaryLandscape(Configuration configuration);

    public void applyAdModel(Configuration configuration) {
        // invalid ad model?
        if( adModel == 4 && !activity.getResources().getBoolean(R.bool.enableNativeAds)) {
            adModel = 1;
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("AdModel", "B").apply();
        }
        boolean enablePrimary = false;
        boolean enableSecondary = false;
        // Models 1 and 4 show both flippers, 3 and 5 only the primary, 2 neither; models 2 and 3
        // also call prepareMixAds, and any other value hides both.
        switch (adModel) {
            case 1:
                AppLogger.info("AdsManager", "AdModel: Banners");
                enablePrimary = true;
                enableSecondary = true;
                break;
            case 2:
                AppLogger.info("AdsManager", "AdModel: Interstitials");
                prepareMixAds();
                break;
            case 3:
                AppLogger.info("AdsManager", "AdModel: Mix");
                prepareMixAds();
                enablePrimary = true;
                break;
            case 5:
                AppLogger.info("AdsManager", "AdModel: Banners first page");
                enablePrimary = true;
                break;
            case 4:
                AppLogger.info("AdsManager", "AdModel: Banners");
                enablePrimary = true;
                enableSecondary = true;
                break;
            default:
                AppLogger.info("AdsManager", "AdModel: unknown " + adModel);
        }
        if (enablePrimary) {
            primaryFlipper.setVisibility(View.VISIBLE);
            // Child 0 holds the portrait banner and child 1 the landscape one, with slot 1 for
            // portrait and 2 for landscape; a landscape configuration thus shows child 1 and calls
            // updatePrimaryBanner with slot 2.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                primaryFlipper.setDisplayedChild(0);
                updatePrimaryBanner(configuration, 1);
            } else {
                primaryFlipper.setDisplayedChild(1);
                updatePrimaryBanner(configuration, 2);
            }
        } else {
            primaryFlipper.setVisibility(View.GONE);
        }
        if (enableSecondary) {
            secondaryFlipper.setVisibility(View.VISIBLE);
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                secondaryFlipper.setDisplayedChild(0);
                updateSecondaryBanner(configuration, 1);
            } else {
                secondaryFlipper.setDisplayedChild(1);
                updateSecondaryBanner(configuration, 2);
            }
        } else {
            secondaryFlipper.setVisibility(View.GONE);
        }
    }

    public boolean hasNativeAds() {
        if (adModel <= 0) {
            refreshAdModel();
        }
        // Native ads need model 4 and the enableNativeAds flag.
        if (adModel != 4) {
            return false;
        } else {
            return activity.getResources().getBoolean(R.bool.enableNativeAds);
        }
    }

    public boolean hasInterstitials() {
        if (adModel <= 0) {
            refreshAdModel();
        }
        // Models 2, 3 and 4 count as having interstitials, which also keeps the one-a-day
        // interstitial off for them.
        return adModel == 2 || adModel == 3 || adModel == 4;
    }

    public boolean shouldShowInterstitial() {
        if (adModel <= 0) {
            refreshAdModel();
        }
        // Returns before prepareInterstitial, so banner-only models never prepare one.
        if (adModel == 1 || adModel == 5) return false; //plain ads only, no interstitial
        // Runs on every call for the remaining models, before the pacing decision, including calls
        // that end up returning false.
        prepareInterstitial();
        //always display if model is interstitials
        if (adModel == 2) return true; // I

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Days are compared as day of the year, and the stored default of -1 makes the very first
        // call count as a new day.
        int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        int lastDay = preferences.getInt("prefDateLastInterstitialShown", -1);

        // The first article of a new day resets the counter to 1 and never shows an interstitial;
        // commit writes synchronously before returning.
        if (todayDay != lastDay) {
            preferences.edit().putInt("prefDateLastInterstitialShown", todayDay).putInt("prefNumArticleRead", 1).commit();
            return false;
        }
        int countOfArt = preferences.getInt("prefNumArticleRead", 0);
        //increment countOfArt
        if (countOfArt < 0) {
            countOfArt = 1; // first article
        } else {
            ++countOfArt; //next article
        }
        AppLogger.log("AdsManager", "interstitial numArt " + countOfArt);
        preferences.edit().putInt("prefNumArticleRead", countOfArt ).commit();
        // The second and fifth articles of a day always show an interstitial, whatever the pacing.
        if(countOfArt == 2 || countOfArt == 5) {
            return true;
        }
        int firstShow = 5;
        int interval = 4;
        if (firstShowPersonalized > 0 && firstShowNonPersonalized > 0) {
            if (mode == 2) {
                firstShow = firstShowPersonalized;
                interval = intervalPersonalized;
            } else {
                firstShow = firstShowNonPersonalized;
                interval = intervalNonPersonalized;
            }
        }
        // With the defaults, counts 9, 13, 17 and so on show one: for 9, 9 is above 5 and (9 - 5)
        // % 4 is 0. When configured pacing is used its interval must be non-zero, since the modulo
        // throws ArithmeticException on zero.
        if (countOfArt > firstShow && (countOfArt - firstShow) % interval == 0) {
            return true;
        } else {
            AppLogger.log("AdsManager", "interstitial return false");
            return false;
        }

    }

    public boolean shouldShowOneADayInterstitial() {
        Resources resources = activity.getResources();
        // Applies only when the resource flag is on and the model has no regular interstitials,
        // that is models 1 and 5 or an unknown value.
        if (resources.getBoolean(R.bool.OneADayInterstitial) && !hasInterstitials()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            if (!sharedPreferences.getBoolean("allowOneadayInterstitial", true)) {
                AppLogger.log("AdsManager", "allowOneAdayInterstitial disabled in preferences");
                return false;
            }
            // A missing timestamp reads as 0, so the first check qualifies.
            long last = sharedPreferences.getLong("ads_one_a_day_interstitial_ts", 0L);
            long when = System.currentTimeMillis();
            // 23 * 60 * 60 * 1000 is 82,800,000 ms, so more than 23 hours must have passed since
            // the stored time.
            if ((when - last) > 23 * 60 * 60 * 1000L) {
                // The subclass hook is called here, at decision time, before showAdsIfDue calls
                // showOneADayInterstitial.
                markOneADayShown();
                return true;
            }
        }
        return false;
    }

    abstract public void showOneADayInterstitial();

    public abstract void markOneADayShown();

    public void reloadNewsAd(Configuration configuration) {
        // Reloads only the banner for the current orientation and records that orientation in its
        // flag.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AppLogger.log("AdsManager", "ReloadNewsAd Portrait");
            reloadPortrait(configuration);
            portraitReloaded = true;
        } else {
            AppLogger.log("AdsManager", "ReloadNewsAd Landscape");
            reloadLandscape(configuration);
            landscapeReloaded = true;
        }
    }

    abstract public void reloadPortrait(Configuration configuration);

    abstract public void reloadLandscape(Configuration configuration);

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Unlike applyAdModel, only models 1, 3 and 5 show flippers here, so model 4 hides both;
        // nothing is prepared, and the per-orientation update hooks are called instead of the
        // slot-based ones.
        boolean enablePrimary = false;
        boolean enableSecondary = false;
        switch (adModel) {
            case 1: // B Banners
                enablePrimary = true;
                enableSecondary = true;
                break;

            case 3: // BI Mixed
            case 5: // BX Banners
                enablePrimary = true;
                break;
        }
        // The flippers must already be set by initLayouts, as they are dereferenced without a
        // check.
        if (enablePrimary) {
            primaryFlipper.setVisibility(View.VISIBLE);
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                primaryFlipper.setDisplayedChild(0);
                updatePrimaryPortrait(configuration);
            } else {
                primaryFlipper.setDisplayedChild(1);
                updatePrimaryLandscape(configuration);
            }
        } else {
            primaryFlipper.setVisibility(View.GONE);
        }

        if (enableSecondary) {
            secondaryFlipper.setVisibility(View.VISIBLE);
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                secondaryFlipper.setDisplayedChild(0);
                updateSecondaryPortrait(configuration);
            } else {
                secondaryFlipper.setDisplayedChild(1);
                updateSecondaryLandscape(configuration);
            }
        } else {
            secondaryFlipper.setVisibility(View.GONE);
        }

    }

    abstract public void releaseAds();
}
