package unnamed;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.zze;
import com.google.android.gms.ads.formats.zzg;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.Map;

/**
 * Adapts a UnifiedNativeAd to the mediation mapper interface. Every asset is read from the source
 * ad once, in the constructor.
 */
public final class NativeAdMapper extends UnifiedNativeAdMapper {

  /**
   * Values that change on the source ad later are not picked up.
   */
  public NativeAdMapper(UnifiedNativeAd unifiedNativeAd) {
    setHeadline(unifiedNativeAd.getHeadline());
    setImages(unifiedNativeAd.getImages());
    setBody(unifiedNativeAd.getBody());
    setIcon(unifiedNativeAd.getIcon());
    setCallToAction(unifiedNativeAd.getCallToAction());
    setAdvertiser(unifiedNativeAd.getAdvertiser());
    setStarRating(unifiedNativeAd.getStarRating());
    setStore(unifiedNativeAd.getStore());
    setPrice(unifiedNativeAd.getPrice());
    zzb(unifiedNativeAd.zza());
    
    // This method tell the Google Mobile Ads SDK that you have overridden
    // the impression recording and click handling methods.
    setOverrideImpressionRecording(true);
    setOverrideClickHandling(true);

    zza(unifiedNativeAd.getVideoController());
  }

  @Override
  public final void trackViews(
      View containerView,
      Map<String, View> clickableAssetViews,
      Map<String, View> nonClickableAssetViews) {
    if (containerView instanceof zzg) {
      throw null;
    }

    // Look up the globally mapped view handler for this view.
    zze nativeAdViewHandler = zze.zza.get(containerView);
    if (nativeAdViewHandler != null) {
      throw null;
    }
  }
}
