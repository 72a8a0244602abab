/*
 * Runnable that tells the listener returned by zzadj.zzK about a failed ad load with code 1; if
 * the listener is absent, nothing happens.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzadj;
import com.google.android.gms.internal.ads.zzbbk;

public final class AdFailedToLoadNotifier implements Runnable {

    public final zzadj adListener;

    public AdFailedToLoadNotifier(zzadj adListener) {
        this.adListener = adListener;
    }

    @Override
    public final void run() {
        if (zzadj.zzK(adListener) != null) {
            try {
                zzadj.zzK(adListener).zzc(1);
            } catch (RemoteException e) {
                zzbbk.zzj("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
