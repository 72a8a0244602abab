package unnamed;

import com.google.android.gms.internal.ads.zzaok;
import com.google.android.gms.internal.ads.zzbcd;

/**
 * When triggered, calls zzb on the object that zzaok.zzb returns for the manager.
 */
public final class AdInitTrigger implements zzbcd {
    public final zzaok manager;

    /**
     * Creates an {@link AdInitTrigger AdInitTrigger}
     * passing the {@link zzaok zzaok} to use to run operations.
     *
     * @param manager The {@link zzaok zzaok} to use.
     */
    public AdInitTrigger(zzaok manager) {
        this.manager = manager;
    }

    @Override
    public final void zza() {
        // Resolves that object on each call rather than keeping it from construction.
        zzaok.zzb(this.manager).zzb();
    }
}
