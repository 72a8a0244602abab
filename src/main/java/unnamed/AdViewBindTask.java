/*
 * Runnable that tries to bind bindData into adView. Only when adView.zza reports success does it
 * pass the view to onAdManagerAdViewLoaded on the object that zzajm.zzc returns for the owner.
 */
package unnamed;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.internal.ads.zzaau;
import com.google.android.gms.internal.ads.zzajm;
import com.google.android.gms.internal.ads.zzbbk;

public final class AdViewBindTask implements Runnable {
    public final zzajm owner;
    public final AdManagerAdView adView;
    public final zzaau bindData;

    public AdViewBindTask(zzajm owner, AdManagerAdView adManagerAdView, zzaau bindData) {
        this.owner = owner;
        this.adView = adManagerAdView;
        this.bindData = bindData;
    }

    @Override
    public final void run() {
        if (this.adView.zza(this.bindData)) {
            zzajm.zzc(this.owner).onAdManagerAdViewLoaded(this.adView);
        } else {
            // On a failed bind no listener is called; the outcome is only logged.
            zzbbk.zzi("Could not bind.");
        }
    }
}
