/*
 * Opens an ad overlay in zza the way AppOpenOverlayLauncher does: from the resolved overlayFuture,
 * a zzj built from the optional adParams, and fields of adRequest and adSlot. It differs in two
 * ways. The second zzj flag comes from zzr.zzK applied to the stored context. The orientation is
 * taken from adRequest.zzL as it stands, with no targeting fallback. The stored context serves
 * only that flag, while the overlay is started with the context passed to zza.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzn;
import com.google.android.gms.ads.internal.util.zzr;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.internal.ads.zzaks;
import com.google.android.gms.internal.ads.zzbbq;
import com.google.android.gms.internal.ads.zzbgf;
import com.google.android.gms.internal.ads.zzcbt;
import com.google.android.gms.internal.ads.zzccm;
import com.google.android.gms.internal.ads.zzccx;
import com.google.android.gms.internal.ads.zzdqo;
import com.google.android.gms.internal.ads.zzdqt;
import com.google.android.gms.internal.ads.zzdrg;
import com.google.android.gms.internal.ads.zzefo;
import com.google.android.gms.internal.ads.zzefw;

public final class OverlayLauncher2 implements zzccx {

    public final Context context;
    public final zzbbq adConfig;
    public final zzefw<zzcbt> overlayFuture;
    public final zzdqo adRequest;
    public final zzbgf adWebView;
    public final zzdrg adSlot;
    public final zzaks adParams;
    /**
     * When false, zza never reads adParams and uses false, false and 0 instead.
     */
    public final boolean useAdParams;

    public OverlayLauncher2(Context context, zzbbq adConfig, zzefw overlayFuture, zzdqo adRequest, zzbgf adWebView, zzdrg adSlot,
            boolean useAdParams, zzaks adParams, OverlayParams overlayParams) {
        this.context = context;
        this.adConfig = adConfig;
        this.overlayFuture = overlayFuture;
        this.adRequest = adRequest;
        this.adWebView = adWebView;
        this.adSlot = adSlot;
        this.adParams = adParams;
        this.useAdParams = useAdParams;
    }

    @Override
    public final void zza(boolean z, Context context) {
        zzcbt interstitialAdController = zzefo.zzq(overlayFuture);
        adWebView.zzag(true);
        // Without adParams the first flag is false here, and zzc is asked with false, unlike the
        // true used by the app open launcher.
        boolean firstOption = this.useAdParams ? this.adParams.zzc(false) : false;
        zzs.zzc();
        boolean contextFlag = zzr.zzK(this.context);
        boolean secondOption = this.useAdParams ? this.adParams.zzd() : false;
        float paramsValue = this.useAdParams ? this.adParams.zze() : 0f;
        boolean requestFlag = this.adRequest.zzJ;
        zzj overlaySettings = new zzj(firstOption, contextFlag, secondOption, paramsValue, -1, z, requestFlag, false);
        zzs.zzb();
        // A null controller from the future would fail at this call.
        zzccm adListener = interstitialAdController.zzj();
        zzbgf webView = this.adWebView;
        // Used unchanged, so a request value of -1 reaches the overlay as is.
        int orientation = this.adRequest.zzL;
        zzbbq config = this.adConfig;
        zzdqo request = this.adRequest;
        String requestText = request.zzA;
        zzdqt responseInfo = request.zzr;
        String responseSecond = responseInfo.zzb;
        String responseFirst = responseInfo.zza;
        String slotText = this.adSlot.zzf;
        zzn.zza(context, new AdOverlayInfoParcel(null, adListener, null, webView, orientation, config, requestText, overlaySettings, responseSecond, responseFirst, slotText), true);
    }

}
