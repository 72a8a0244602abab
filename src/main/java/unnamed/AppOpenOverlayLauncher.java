/*
 * Opens a full-screen ad overlay when zza fires. It takes the resolved value of overlayFuture for
 * its listener, builds a zzj settings object from the optional adParams, and works out a screen
 * orientation. It then hands an AdOverlayInfoParcel to zzn.zza. The orientation comes from
 * adRequest.zzL unless that is unspecified, in which case the targeting on adSlot picks sensor
 * portrait or landscape. Every input is fixed in the constructor and only read in zza.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzn;
import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.internal.ads.zzaks;
import com.google.android.gms.internal.ads.zzbbk;
import com.google.android.gms.internal.ads.zzbbq;
import com.google.android.gms.internal.ads.zzbgf;
import com.google.android.gms.internal.ads.zzbnx;
import com.google.android.gms.internal.ads.zzccm;
import com.google.android.gms.internal.ads.zzccx;
import com.google.android.gms.internal.ads.zzdqo;
import com.google.android.gms.internal.ads.zzdqt;
import com.google.android.gms.internal.ads.zzdrg;
import com.google.android.gms.internal.ads.zzefo;
import com.google.android.gms.internal.ads.zzefw;
import com.google.android.gms.internal.ads.zzzd;

public final class AppOpenOverlayLauncher implements zzccx {
    public final zzbbq adConfig;
    public final zzefw<zzbnx> overlayFuture;
    public final zzdqo adRequest;
    public final zzbgf adWebView;
    public final zzdrg adSlot;
    /**
     * When false, zza never touches adParams and uses true, false and 0 in its place, so adParams
     * may then be null.
     */
    public final boolean useAdParams;
    public final zzaks adParams;

    public AppOpenOverlayLauncher(zzbbq adConfig, zzefw<zzbnx> overlayFuture, zzdqo adRequest, zzbgf adWebView, zzdrg adSlot, boolean useAdParams, zzaks adParams) {
        this.adConfig = adConfig;
        this.overlayFuture = overlayFuture;
        this.adRequest = adRequest;
        this.adWebView = adWebView;
        this.adSlot = adSlot;
        this.useAdParams = useAdParams;
        this.adParams = adParams;
    }

    @Override
    public final void zza(boolean z, Context context) {
        zzbnx appOpenAd = zzefo.zzq(this.overlayFuture);
        this.adWebView.zzag(true);
        // With adParams in use, each of the three values comes from adParams, and zzc is asked
        // with true here.
        boolean firstOption = this.useAdParams ? this.adParams.zzc(true) : true;
        boolean secondOption = this.useAdParams ? this.adParams.zzd() : false;
        float paramsValue = this.useAdParams ? this.adParams.zze() : 0.0f;
        boolean requestFlag = this.adRequest.zzJ;
        zzj overlaySettings = new zzj(firstOption, true, secondOption, paramsValue, -1, z, requestFlag, false);
        zzs.zzb();
        // The listener is read from the resolved ad, so a null result from the future fails at
        // this call.
        zzccm adListener = appOpenAd.zzj();
        int orientation = this.adRequest.zzL;
        // -1 means the request gave no orientation, so it falls back to the slot's targeting: 1
        // gives sensor portrait and 2 gives sensor landscape.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            zzzd targeting = this.adSlot.zzj;
            if (targeting != null) {
                int targetingOrientation = targeting.zza;
                if (targetingOrientation == 1) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                } else if (targetingOrientation == 2) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                } else {
                    zzbbk.zzd("Error setting app open orientation; no targeting orientation available.");
                    orientation = this.adRequest.zzL;
                }
            } else {
                zzbbk.zzd("Error setting app open orientation; no targeting orientation available.");
                orientation = this.adRequest.zzL;
            }
        }
        // The parcel receives responseInfo.zzb before responseInfo.zza, so these locals must
        // follow its parameter order, not the field order.
        String requestText = this.adRequest.zzA;
        zzdqt responseInfo = this.adRequest.zzr;
        String responseSecond = responseInfo.zzb;
        String responseFirst = responseInfo.zza;
        String slotText = this.adSlot.zzf;
        // The overlay starts from the context handed to zza, since this class stores no context of
        // its own.
        zzn.zza(context, new AdOverlayInfoParcel(null, adListener, null, this.adWebView, orientation, this.adConfig, requestText, overlaySettings, responseSecond, responseFirst, slotText), true);
    }
}
