/*
 * Connection callbacks that work on an owning zzto, always under the lock object returned by
 * zzto.zzh(owner). On connect, zzi(owner).zzq() is passed to zzk when zzi is non-null, and a
 * DeadObjectException is logged through zzbbk.zzg before zzf is called. On suspension null is
 * passed to zzk. Both paths end with notifyAll, so threads waiting on that lock wake up.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.zzbbk;
import com.google.android.gms.internal.ads.zzto;

public final class CacheServiceConnectionCallbacks implements BaseGmsClient.BaseConnectionCallbacks {
    public final zzto owner;

    public CacheServiceConnectionCallbacks(zzto owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        synchronized (zzto.zzh(this.owner)) {
            try {
                if (zzto.zzi(this.owner) != null) {
                    zzto.zzk(this.owner, zzto.zzi(this.owner).zzq());
                }
            } catch (DeadObjectException e) {
                zzbbk.zzg("Unable to obtain a cache service instance.", e);
                zzto.zzf(this.owner);
            }
            zzto.zzh(this.owner).notifyAll();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        synchronized (zzto.zzh(this.owner)) {
            zzto.zzk(this.owner, null);
            zzto.zzh(this.owner).notifyAll();
        }
    }
}
