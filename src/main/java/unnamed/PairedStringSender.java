/*
 * Holds two strings and, when zza is called, passes them in the same order to the zzb method of
 * the given zzabb target.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzabb;
import com.google.android.gms.internal.ads.zzdnt;

public final class PairedStringSender implements zzdnt {
    public final String firstValue;
    public final String secondValue;

    @Override
    public final void zza(Object obj) throws RemoteException {
        // A target of any other type throws ClassCastException; a RemoteException from zzb reaches
        // the caller.
        zzabb target = (zzabb) obj;
        target.zzb(this.firstValue, this.secondValue);
    }

    public PairedStringSender(String firstValue, String secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
