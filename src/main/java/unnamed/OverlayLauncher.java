/*
 * Builds and opens an ad overlay from state captured at construction. zza resolves the core object
 * from coreFuture, then picks the web view to show: either the stored adWebView or a new one from
 * webViewFactory, wired to the core and loaded with the ad config's response data. It then gathers
 * display options and passes them in an AdOverlayInfoParcel to zzn.zza. If building the web view
 * throws zzbgq, the call logs it and opens nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzn;
import com.google.android.gms.ads.internal.util.zzr;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.internal.ads.zzaaa;
import com.google.android.gms.internal.ads.zzaei;
import com.google.android.gms.internal.ads.zzaeq;
import com.google.android.gms.internal.ads.zzaks;
import com.google.android.gms.internal.ads.zzalf;
import com.google.android.gms.internal.ads.zzbbk;
import com.google.android.gms.internal.ads.zzbbq;
import com.google.android.gms.internal.ads.zzbgf;
import com.google.android.gms.internal.ads.zzbgq;
import com.google.android.gms.internal.ads.zzccm;
import com.google.android.gms.internal.ads.zzccx;
import com.google.android.gms.internal.ads.zzcjx;
import com.google.android.gms.internal.ads.zzckt;
import com.google.android.gms.internal.ads.zzckx;
import com.google.android.gms.internal.ads.zzdqo;
import com.google.android.gms.internal.ads.zzdqt;
import com.google.android.gms.internal.ads.zzdrg;
import com.google.android.gms.internal.ads.zzefo;
import com.google.android.gms.internal.ads.zzefw;

/*
 * Opens the ad overlay. When the ad's web view allows it and the flag is enabled,
 * a new web view is created and prepared for the overlay first.
 */
public final class OverlayLauncher implements zzccx {
  public final Context context;
  public final zzckt webViewFactory;
  public final zzdrg requestInfo;
  public final zzbbq versionInfo;
  public final zzdqo adConfig;
  public final zzefw<zzcjx> coreFuture;
  public final zzbgf adWebView;
  public final zzaks overlayOptions;
  /**
   * Gates every use of overlayOptions, both in setting up a new web view and in the display
   * options.
   */
  public final boolean useOverlayOptions;

  public OverlayLauncher(Context context, zzckt webViewFactory, zzdrg requestInfo, zzbbq versionInfo,
      zzdqo adConfig, zzefw coreFuture, zzbgf adWebView, zzaks overlayOptions, boolean useOverlayOptions,
      OverlayLauncherCreator creator) {
    this.context = context;
    this.webViewFactory = webViewFactory;
    this.requestInfo = requestInfo;
    this.versionInfo = versionInfo;
    this.adConfig = adConfig;
    this.coreFuture = coreFuture;
    this.adWebView = adWebView;
    this.overlayOptions = overlayOptions;
    this.useOverlayOptions = useOverlayOptions;
  }

  @Override
  public final void zza(boolean overlayFlag, Context appContext) {
    // Read on each zza call; its zzk, zzl and zzj results are used while building the web view and
    // the parcel.
    zzcjx core = zzefo.zzq(this.coreFuture);
    zzbgf webView;
    try {
      // The stored web view is reused unless its zzaA() is true and the zzaeq.zzay flag read
      // through zzaaa is also true.
      if (!this.adWebView.zzaA()) {
        webView = this.adWebView;
      } else {
        zzaei<Boolean> newWebViewFlag = zzaeq.zzay;
        if (!zzaaa.zzc().zzb(newWebViewFlag).booleanValue()) {
          webView = this.adWebView;
        } else {
          webView = this.webViewFactory.zza(this.requestInfo.zze, null, null);
          zzalf.zzb(webView, core.zzk());
          zzckx viewTracker = new zzckx();
          viewTracker.zza(this.context, (View) webView);
          core.zzl().zzi(webView, true, this.useOverlayOptions ? this.overlayOptions : null);
          webView.zzR().zzw(new OverlayWebViewListener(viewTracker, webView));
          webView.zzR().zzx(OverlayWebViewCallback.create(webView));
          zzdqt responseInfo = this.adConfig.zzr;
          webView.zzat(responseInfo.zzb, responseInfo.zza, null);
        }
      }
    } catch (zzbgq inflationException) {
      // Returns before zzag and zzn.zza, so a web view that failed to build never reaches the
      // overlay.
      zzbbk.zzg("", inflationException);
      return;
    }
    webView.zzag(true);
    // overlayOptions is read only when useOverlayOptions is true, so it is never dereferenced
    // otherwise; the defaults are then false, false and 0.0F.
    boolean overlayEnabled = this.useOverlayOptions ? this.overlayOptions.zzc(false) : false;
    zzs.zzc();
    boolean contextResult = zzr.zzK(this.context);
    boolean overlayState = this.useOverlayOptions ? this.overlayOptions.zzd() : false;
    float overlayLevel = this.useOverlayOptions ? this.overlayOptions.zze() : 0.0F;
    // overlayFlag and the ad config's zzJ and zzK pass through unchanged.
    zzj options =
        new zzj(
            overlayEnabled,
            contextResult,
            overlayState,
            overlayLevel,
            -1,
            overlayFlag,
            this.adConfig.zzJ,
            this.adConfig.zzK);
    zzs.zzb();
    zzccm overlay = core.zzj();
    zzdqt responseInfo = this.adConfig.zzr;
    // Opens the overlay in the caller's appContext, while the stored context serves view tracking
    // and zzr.zzK.
    zzn.zza(appContext,
        new AdOverlayInfoParcel(
            null,
            overlay,
            null,
            webView,
            this.adConfig.zzL,
            this.versionInfo,
            this.adConfig.zzA,
            options,
            responseInfo.zzb,
            responseInfo.zza,
            this.requestInfo.zzf),
        true);
  }
}
