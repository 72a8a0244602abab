/*
 * Follows the portrait banner's lifecycle for AdMobAdController, reaching the controller's state
 * through its static accessors. A load sets state 1, sizes primaryLayout to the banner's measured
 * height when that height is plausible, and logs the banner and container sizes. A failure sets
 * state 2 and the reloading flag. It then either rebuilds the banner at once with the smart banner
 * size or, when the banner already has that size, posts a PortraitReloadTask to the controller's
 * handler to run 5000 ms later. The other callbacks only log.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.ViewGroup.LayoutParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class PortraitAdListener extends AdListener {
    /**
     * createBannerAd captures the configuration and type, and PortraitReloadTask reads them to
     * rebuild the same banner.
     */
    public final AdMobAdController controller;
    public final Configuration configuration;
    public final int adBannerType;
    public PortraitAdListener(AdMobAdController controller, Configuration configuration, int adBannerType)
    {
        super();
        this.controller = controller;
        this.configuration = configuration;
        this.adBannerType = adBannerType;
    }

    @Override
    public void onAdClicked() {
        AppLogger.log("AdsAdMob", "newsAdViewPortrait onAdClicked");
    }

    @Override
    public void onAdClosed() {
        AppLogger.log("AdsAdMob", "newsAdViewPortrait onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AppLogger.log("AdsAdMob", "newsAdViewPortrait onAdFailedToLoad " + adError.toString());
        // While a retry is pending, further failures are ignored, so only one retry is queued.
        if (AdMobAdController.isPortraitReloading(this.controller)) {
            AppLogger.log("AdsAdMob", "newsAdView already reloading");
            return;
        }

        AdMobAdController.setPortraitReloading(this.controller, true);
        AdMobAdController.setPortraitLoadState(this.controller, 2);
        // This is a reference comparison with the SMART_BANNER constant. A banner that already
        // fell back to it waits 5 seconds before an adaptive rebuild; any other size is replaced
        // at once by a smart banner.
        if (AdMobAdController.getPortraitAdView(this.controller).getAdSize() == AdSize.SMART_BANNER) {

            AdMobAdController.getHandler(this.controller).postDelayed(new PortraitReloadTask(this), 5000);


        } else {
            this.controller.createBannerAd(this.configuration, this.adBannerType, false);
        }
    }

    @Override
    public void onAdImpression() {
        AppLogger.log("AdsAdMob", "newsAdViewPortrait onAdImpression");
    }

    @Override
    public void onAdLoaded() {
        AppLogger.log("AdsAdMob", "newsAdViewPortrait onAdLoaded");
        AdMobAdController.setPortraitLoadState(this.controller, 1);
        int adHeight = AdMobAdController.getPortraitAdView(this.controller).getHeight();
        // A height of zero or less, under 50 dp or over 15% of the screen height leaves the
        // container at WRAP_CONTENT; any other height is set on it. At density 2.75 and a 2340 px
        // screen, 150 px is kept, while 120 px or 400 px falls back to WRAP_CONTENT.
        if (adHeight <= 0 || adHeight < (int) (50.0f * AdMobAdController.getActivity(this.controller).getResources().getDisplayMetrics().density) || adHeight > (int) (0.15 * AdMobAdController.getActivity(this.controller).getResources().getDisplayMetrics().heightPixels)) {
            AdMobAdController.getPortraitContainerForLayout(this.controller).getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            AdMobAdController.getPortraitContainer(this.controller).getLayoutParams().height = adHeight;
        }
        // The container height logs as -2 when WRAP_CONTENT was chosen.
        AppLogger.log("AdsAdMob", "NewsAdView Portrait " + AdMobAdController.getPortraitAdView(this.controller).getWidth() + "x" + AdMobAdController.getPortraitAdView(this.controller).getHeight() + " current container height " + AdMobAdController.getPortraitContainerForSize(this.controller).getLayoutParams().height);
    }

    @Override
    public void onAdOpened() {
        AppLogger.log("AdsAdMob", "newsAdViewPortrait onAdOpened");
    }
}
