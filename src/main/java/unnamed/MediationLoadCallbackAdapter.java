/*
 * Passes a mediation adapter's load result back to the zzaqh callback. Success hands the
 * MediationInterscrollerAd to the owner through zzara.zzb, calls zzj and returns a zzaqs wrapping
 * the same callback. Failure logs the adapter class with the error code, message and domain, then
 * reports the error through zzx, zzw and zzg. A RemoteException from any callback call is logged
 * with zzbbk.zzg and not rethrown.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterscrollerAd;
import com.google.android.gms.internal.ads.zzaqh;
import com.google.android.gms.internal.ads.zzaqs;
import com.google.android.gms.internal.ads.zzara;
import com.google.android.gms.internal.ads.zzbbk;

public final class MediationLoadCallbackAdapter implements MediationAdLoadCallback {
    public final zzara owner;
    public final zzaqh callback;
    public final Adapter adapter;

    public MediationLoadCallbackAdapter(zzara owner, zzaqh callback, Adapter adapter) {
        this.owner = owner;
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public final Object onSuccess(Object obj) {
        try {
            zzara.zzb(this.owner, (MediationInterscrollerAd) obj);
            this.callback.zzj();
        } catch (RemoteException e) {
            zzbbk.zzg("", e);
        }
        // The zzaqs is returned even when zzb or zzj threw.
        return new zzaqs(this.callback);
    }

    @Override
    public final void onFailure(AdError adError) {
        try {
            String canonicalName = this.adapter.getClass().getCanonicalName();
            int code = adError.getCode();
            String message = adError.getMessage();
            String domain = adError.getDomain();
            // The fixed text comes to 74 characters, and an int needs at most 11 (such as
            // -2147483648), giving 85. String.valueOf turns a null into "null", so null parts are
            // counted too. For example, a 30-character class name, 10-character message and
            // 8-character domain give a capacity of 133.
            StringBuilder stringBuilder = new StringBuilder((((85 + String.valueOf(canonicalName).length()) + String.valueOf(message).length()) + String.valueOf(domain).length()));
            stringBuilder.append(canonicalName);
            stringBuilder.append("failed to load mediation ad: ErrorCode = ");
            stringBuilder.append(code);
            stringBuilder.append(". ErrorMessage = ");
            stringBuilder.append(message);
            stringBuilder.append(". ErrorDomain = ");
            stringBuilder.append(domain);
            zzbbk.zzd(stringBuilder.toString());
            // Order is zzx with the converted error, then zzw with code and message, then zzg with
            // the code; an exception in one skips the rest.
            this.callback.zzx(adError.zza());
            this.callback.zzw(adError.getCode(), adError.getMessage());
            this.callback.zzg(adError.getCode());
        } catch (RemoteException e) {
            zzbbk.zzg("", e);
        }
    }

    @Override
    public final void onFailure(String str) {
        // Code 0 and domain "undefined" are fixed, so this path always reports code 0.
        onFailure(new AdError(0, str, "undefined"));
    }
}
