/*
 * Each call to zza passes one captured value, the zza field of the zzym given at construction, to
 * zzc on the zzaah object it receives. Any argument that is not a zzaah throws ClassCastException,
 * and a RemoteException from zzc propagates to the caller.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaah;
import com.google.android.gms.internal.ads.zzdnt;
import com.google.android.gms.internal.ads.zzym;

public final class SettingsForwarder implements zzdnt {
    public final zzym settings;

    public SettingsForwarder(zzym settings) {
        this.settings = settings;
    }

    @Override
    public final void zza(Object object) throws RemoteException {
        ((zzaah) object).zzc(this.settings.zza);
    }
}
