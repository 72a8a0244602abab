/*
 * Runs a delayed landscape banner retry. It clears the controller's reloading flag, then rebuilds
 * the banner from the listener's configuration and type unless the controller is paused.
 */
package unnamed;

public class LandscapeReloadTask implements Runnable {
    public final LandscapeAdListener adListener;
    public LandscapeReloadTask(LandscapeAdListener adListener)
    {
        this.adListener = adListener;
    }
    @Override
    public void run() {
        // The flag is cleared even when paused, so a later failure can schedule a new retry.
        AdMobAdController.setLandscapeReloading(this.adListener.controller, false);
        if (!AdMobAdController.isPaused(this.adListener.controller)) {
            this.adListener.controller.updatePrimaryBanner(this.adListener.configuration, this.adListener.adBannerType);
        }
    }
}
