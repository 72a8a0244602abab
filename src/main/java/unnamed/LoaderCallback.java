/*
 * Callback for a zzdql loader: on success it stores the zzcjw result through zzv and calls zzQ on
 * what zzw returns; on failure it stores null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcjw;
import com.google.android.gms.internal.ads.zzddp;
import com.google.android.gms.internal.ads.zzdql;

public final class LoaderCallback implements zzddp {
    public final zzdql loader;

    public LoaderCallback(zzdql loader) {
        this.loader = loader;
    }

    @Override
    public final void zzb(Object obj) {
        zzcjw result = (zzcjw) obj;
        // Both paths lock on the loader itself, so storing the value and the zzQ call happen
        // together for other code holding that lock.
        synchronized (this.loader) {
            zzdql.zzv(this.loader, result);
            zzdql.zzw(this.loader).zzQ();
        }
    }

    @Override
    public final void zza() {
        synchronized (this.loader) {
            zzdql.zzv(this.loader, null);
        }
    }
}
