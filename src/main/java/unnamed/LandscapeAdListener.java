/*
 * Follows the landscape banner's lifecycle for AdMobAdController, reaching the controller's state
 * through its static accessors. A load sets state 1 and sizes secondaryLayout to the banner's
 * measured height when that height falls in a plausible range. A failure sets state 2 and the
 * reloading flag. It then either rebuilds the banner at once with the smart banner size or, when
 * the banner already has that size, posts a LandscapeReloadTask to the controller's handler to run
 * 5000 ms later. The other callbacks only log.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.ViewGroup.LayoutParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class LandscapeAdListener extends AdListener {
    /**
     * createBannerAd captures the configuration and type, and retries reuse them to rebuild the
     * same banner.
     */
    public final AdMobAdController controller;

    public final Configuration configuration;
    public final int adBannerType;

    public LandscapeAdListener(AdMobAdController controller, Configuration configuration, int adBannerType) {
        super();
        this.controller = controller;
        this.configuration = configuration;
        this.adBannerType = adBannerType;
    }

    @Override
    public void onAdClicked() {
        AppLogger.log("AdsAdMob", "newsAdViewLandscape onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AppLogger.log("AdsAdMob", "newsAdViewLandscape onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        AppLogger.log("AdsAdMob", "newsAdViewLandscape onAdFailedToLoad " + error.toString());
        // While a retry is pending, further failures are ignored, so only one retry is queued.
        if (AdMobAdController.isLandscapeReloading(this.controller)) {
            AppLogger.log("AdsAdMob", "newsAdViewLandscape already reloading");
            return;
        }

        AdMobAdController.setLandscapeReloading(this.controller, true);
        AdMobAdController.setLandscapeLoadState(this.controller, 2);

        // The size is compared by reference with the SMART_BANNER constant, which createBannerAd
        // sets when retry is false or when the adaptive lookup returns INVALID.
        if (AdMobAdController.getLandscapeAdView(this.controller).getAdSize() == AdSize.SMART_BANNER) {

            AdMobAdController.getLandscapeHandler(this.controller).postDelayed(new LandscapeReloadTask(this), 5000);
        } else {
            this.controller.createBannerAd(this.configuration, this.adBannerType, false);
        }
    }

    @Override
    public void onAdImpression() {
        AppLogger.log("AdsAdMob", "newsAdViewLandscape onAdImpression");
    }

    @Override
    public void onAdLoaded() {
        AppLogger.log("AdsAdMob", "newsAdViewLandscape onAdLoaded");
        AdMobAdController.setLandscapeLoadState(this.controller, 1);
        int adHeight = AdMobAdController.getLandscapeAdView(this.controller).getHeight();
        // A height of zero or less, under 50 dp or over 15% of the screen height leaves the
        // container at WRAP_CONTENT; any other height is set on it. At density 2.75 and a 2340 px
        // screen, 150 px is used as is, while 120 px (under 137) or 400 px (over 351) falls back
        // to WRAP_CONTENT.
        if (adHeight <= 0 || adHeight < (int) (50.0f * AdMobAdController.getActivity(this.controller).getResources().getDisplayMetrics().density) || adHeight > (int) (0.15 * AdMobAdController.getActivity(this.controller).getResources().getDisplayMetrics().heightPixels)) {
            AdMobAdController.getLandscapeContainerForLayout(this.controller).getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            AdMobAdController.getLandscapeContainer(this.controller).getLayoutParams().height = adHeight;
        }

        AppLogger.log("AdsAdMob", "NewsAdView Landscape " + AdMobAdController.getLandscapeAdView(this.controller).getWidth() + "x" + AdMobAdController.getLandscapeAdView(this.controller).getHeight());
    }

    @Override
    public void onAdOpened() {
        AppLogger.log("AdsAdMob", "newsAdViewLandscape onAdOpened");
    }
}
