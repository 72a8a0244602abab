/*
 * A Runnable that, when run, passes its stored target to the static zzf method of zzto.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzto;

public final class AdsFlushTask implements Runnable {
    public final zzto target;

    public AdsFlushTask(zzto target) {
        this.target = target;
    }

    @Override
    public final void run() {
        zzto.zzf(this.target);
    }
}
