// Stand-in for the Google Mobile Ads SDK (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();
    public abstract List getImages();
    public abstract String getBody();
    public abstract Object getIcon();
    public abstract String getCallToAction();
    public abstract String getAdvertiser();
    public abstract Double getStarRating();
    public abstract String getStore();
    public abstract String getPrice();
    public abstract Object zza();
    public abstract Object getVideoController();
}
