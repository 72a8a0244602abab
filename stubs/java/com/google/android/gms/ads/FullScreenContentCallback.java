// Stand-in for the Google Mobile Ads SDK (not available here): full-screen ad callbacks, all empty by default.
package com.google.android.gms.ads;

/**
 * Unlike the real class, this lacks onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
