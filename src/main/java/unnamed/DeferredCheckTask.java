/*
 * Runnable that passes its z5 owner to zzn on the object z5.n returns, unless z5.m is true for
 * that owner.
 */
package unnamed;

import com.google.android.gms.internal.ads.z5;

public final class DeferredCheckTask implements Runnable{
    public final z5 owner;

    public DeferredCheckTask(z5 owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!z5.m(owner)) {
            z5.n(owner).zzn(owner);
        }
    }
}
