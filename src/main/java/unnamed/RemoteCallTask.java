package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaxs;
import com.google.android.gms.internal.ads.zzbbk;

public final class RemoteCallTask implements Runnable {
    public final zzaxs remoteService;

    /**
     * Instantiate a RemoteCallTask passing the {@link zzaxs zzaxs} to invoke.
     *
     * @param remoteService The {@link zzaxs zzaxs} to invoke.
     */
    public RemoteCallTask(zzaxs remoteService) {
        this.remoteService = remoteService;
    }

    @Override
    public final void run() {
        // A null service makes the task a no-op instead of throwing.
        if (this.remoteService != null) {
            try {
                this.remoteService.zzf(1);
            } catch (RemoteException e) {
                zzbbk.zzl("#007 Could not call remote method.", e);
            }
        }
    }
}
