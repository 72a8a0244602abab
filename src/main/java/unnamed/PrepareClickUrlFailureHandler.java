/*
 * Maps a Throwable to a fixed fallback string and may report the error first; the shared INSTANCE
 * holds no state.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.internal.ads.zzagc;
import com.google.android.gms.internal.ads.zzako;
import com.google.android.gms.internal.ads.zzakp;
import com.google.android.gms.internal.ads.zzbgf;
import com.google.android.gms.internal.ads.zzecb;

public final class PrepareClickUrlFailureHandler implements zzecb {
    public static final zzecb INSTANCE = new PrepareClickUrlFailureHandler();

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        // Reading the field forces zzako's static initialization.
        zzakp<zzbgf> ignored = zzako.zza;
        // The error is reported only when the zzagc.zzj flag reads true; the returned string is
        // the same either way.
        if (zzagc.zzj.zze().booleanValue()) {
            zzs.zzg().zzg(th, "prepareClickUrl.attestation1");
        }
        return "failure_click_attok";
    }
}
