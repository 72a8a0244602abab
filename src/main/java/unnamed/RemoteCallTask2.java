/*
 * Task applied to a zzaxt. It builds a zzayc from info's zzb() and zzc() values and passes it,
 * with firstValue then secondValue, to zze.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaws;
import com.google.android.gms.internal.ads.zzaxt;
import com.google.android.gms.internal.ads.zzayc;
import com.google.android.gms.internal.ads.zzdnt;

public final class RemoteCallTask2 implements zzdnt {
    public final zzaws info;
    public final String firstValue;
    public final String secondValue;

    public RemoteCallTask2(zzaws info, String firstValue, String secondValue) {
        this.info = info;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * A RemoteException from zze propagates to the caller, and a non-zzaxt argument throws
     * ClassCastException.
     */
    @Override
    public final void zza(Object obj) throws RemoteException {
        ((zzaxt) obj).zze(new zzayc(this.info.zzb(), this.info.zzc()), this.firstValue, this.secondValue);
    }
}
