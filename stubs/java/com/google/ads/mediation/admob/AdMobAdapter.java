// Stand-in for the Google Mobile Ads SDK (AdMob mediation adapter, not available here): a declaration only, no behaviour.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
