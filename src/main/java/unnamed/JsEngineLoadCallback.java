/*
 * Callback that gets a loaded zzanl. Under the lock object zzaoq.zzf returns for the loader, it
 * sets a loader value to 0 through zzg, marks any different engine the loader held as destroyable,
 * and stores this engine through zzi.
 */
package unnamed;

import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.internal.ads.zzanl;
import com.google.android.gms.internal.ads.zzaop;
import com.google.android.gms.internal.ads.zzaoq;
import com.google.android.gms.internal.ads.zzbcf;

public final class JsEngineLoadCallback implements zzbcf {
    public final zzaoq loader;
    public final zzaop engine;

    public JsEngineLoadCallback(zzaoq loader, zzaop engine) {
        this.loader = loader;
        this.engine = engine;
    }

    @Override
    public final void zza(Object obj) {
        zzanl loadedEngine = (zzanl) obj;
        synchronized (zzaoq.zzf(this.loader)) {
            zzaoq.zzg(this.loader, 0);
            // zzc is skipped when the loader holds no engine or already holds this one, so the
            // engine being stored is never the one marked.
            if (!(zzaoq.zzh(this.loader) == null || this.engine == zzaoq.zzh(this.loader))) {
                zze.zza("New JS engine is loaded, marking previous one as destroyable.");
                zzaoq.zzh(this.loader).zzc();
            }
            zzaoq.zzi(this.loader, this.engine);
        }
    }
}
