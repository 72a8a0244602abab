package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaxo;
import com.google.android.gms.internal.ads.zzdnt;
import com.google.android.gms.internal.ads.zzym;

/**
 * Forwards the event it was built with to each zzaxo it receives.
 */
public final class RemoteEventForwarder implements zzdnt {
    public final zzym event;

    /**
     * Instantiate a RemoteEventForwarder passing the {@link zzym zzym} to forward to remote.
     *
     * @param event The {@link zzym zzym} to forward to remote.
     */
    public RemoteEventForwarder(zzym event) {
        this.event = event;
    }

    /**
     * RemoteException is not caught here; it passes to whoever invokes this callback.
     */
    @Override
    public final void zza(Object obj) throws RemoteException {
        ((zzaxo) obj).zzi(this.event);
    }
}
