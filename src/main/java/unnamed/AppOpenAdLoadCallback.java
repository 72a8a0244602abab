/*
 * Completion callback for an app-open ad load that turns success or failure into a call on
 * listener. On failure the error is built from the loader's pending ad if one exists, or else by
 * zzdsb.zzb. On success the result is passed on directly. Both paths lock the loader object and
 * clear its state with zzdlz.zzf(loader, null) before calling the listener.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaaa;
import com.google.android.gms.internal.ads.zzaeq;
import com.google.android.gms.internal.ads.zzbnu;
import com.google.android.gms.internal.ads.zzbql;
import com.google.android.gms.internal.ads.zzddp;
import com.google.android.gms.internal.ads.zzdlz;
import com.google.android.gms.internal.ads.zzdrw;
import com.google.android.gms.internal.ads.zzdsb;
import com.google.android.gms.internal.ads.zzefk;
import com.google.android.gms.internal.ads.zzym;

public final class AppOpenAdLoadCallback implements zzefk<zzbql> {

    public final zzdlz loader;
    public final zzddp listener;
    public final AdRequestHelper requestHelper;

    public AppOpenAdLoadCallback(zzdlz loader, zzddp listener, AdRequestHelper requestHelper) {
        this.loader = loader;
        this.listener = listener;
        this.requestHelper = requestHelper;
    }

    @Override
    public final void zza(Throwable throwable) {
        // Whether zzh(loader).zzc() yields a pending ad decides both which error builder is used
        // and which notification branch runs below.
        zzbnu pendingAd = (zzbnu) zzdlz.zzh(this.loader).zzc();
        zzym error;
        if (pendingAd == null) {
            error = zzdsb.zzb(throwable, null);
        } else {
            error = pendingAd.zzc().zzg(throwable);
        }

        synchronized (this.loader) {
            zzdlz.zzf(this.loader, null);
            if (pendingAd != null) {
                pendingAd.zzb().zzbC(error);
                // With the zzaeq.zzfp flag on, the error is also posted to the loader's zzi
                // executor as an ErrorNotifyTask.
                if (zzaaa.zzc().zzb(zzaeq.zzfp).booleanValue()) {
                    zzdlz.zzi(this.loader).execute(new ErrorNotifyTask(this, error));
                }
            } else {
                // With no pending ad, the error goes to the zzg listener, and zzj(loader,
                // requestHelper) is called and its result's zzp chain is run.
                zzdlz.zzg(loader).zzbC(error);
                ((zzbnu) zzdlz.zzj(loader, this.requestHelper).zzf()).zzc().zzd().zzp();
            }
            zzdrw.zza(error.zza, throwable, "AppOpenAdLoader.onFailure");
            // Runs on every failure, after the error has been dispatched and logged through
            // zzdrw.zza.
            this.listener.zza();
        }
    }

    @Override
    public final void zzb(zzbql result) {
        synchronized (this.loader) {
            zzdlz.zzf(this.loader, null);
            // This checks the same flag as the failure path; when it is on, the result is handed
            // the zzg listener before listener.zzb sees it.
            if (zzaaa.zzc().zzb(zzaeq.zzfp).booleanValue()) {
                result.zzo().zzc(zzdlz.zzg(this.loader));
            }
            this.listener.zzb(result);
        }
    }

}
