/*
 * Runs a delayed portrait banner retry. It clears the controller's reloading flag, then rebuilds
 * the banner from the listener's configuration and type unless the controller is paused.
 */
package unnamed;

public class PortraitReloadTask implements Runnable {
    public final PortraitAdListener adListener;
    public PortraitReloadTask(PortraitAdListener portraitAdListener)
    {
        this.adListener = portraitAdListener;
    }

    @Override
    public void run() {
        // The flag is cleared even when paused, so a later failure can schedule a new retry.
        AdMobAdController.setPortraitReloading(this.adListener.controller, false);
        if (!AdMobAdController.isPaused(this.adListener.controller)) {
            this.adListener.controller.updatePrimaryBanner(adListener.configuration, adListener.adBannerType);
        }
    }
}
