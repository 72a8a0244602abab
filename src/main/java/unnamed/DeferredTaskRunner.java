/*
 * Hands eventPayload to zzbC on the object reached through zzddx.zze from the sender's
 * eventTarget, whenever the runnable is run.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzddx;
import com.google.android.gms.internal.ads.zzym;

/** Runnable that passes an event on through the sender's {@link zzddx}. */
public final class DeferredTaskRunner implements Runnable {
    public final AdEventSender sender;
    public final zzym eventPayload;

    public DeferredTaskRunner(AdEventSender sender, zzym payload) {
        this.sender = sender;
        this.eventPayload = payload;
    }

    @Override
    public final void run() {
        zzddx.zze(this.sender.eventTarget).zze()
                .zzbC(this.eventPayload);
    }

}
