// Stand-in for the Google Mobile Ads SDK (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.mediation;

import android.view.View;
import java.util.List;
import java.util.Map;

public class UnifiedNativeAdMapper {
    /**
     * The setters here drop their values, while the real mapper stores them for its getters.
     */
    public final void setHeadline(String headline) {}
    public final void setImages(List images) {}
    public final void setBody(String body) {}
    public final void setIcon(Object icon) {}
    public final void setCallToAction(String callToAction) {}
    public final void setAdvertiser(String advertiser) {}
    public final void setStarRating(Double starRating) {}
    public final void setStore(String store) {}
    public final void setPrice(String price) {}
    public final void zzb(Object extra) {}
    public final void setOverrideImpressionRecording(boolean override) {}
    public final void setOverrideClickHandling(boolean override) {}
    public final void zza(Object videoController) {}
    public void trackViews(View containerView, Map<String, View> clickableAssetViews, Map<String, View> nonClickableAssetViews) {}
}
