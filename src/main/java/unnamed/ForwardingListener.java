/*
 * Implements zzuf: each zzvz passed to zza gets zzi called with the zzwy target held since
 * construction.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzuf;
import com.google.android.gms.internal.ads.zzvz;
import com.google.android.gms.internal.ads.zzwy;

public final class ForwardingListener implements zzuf{
    public final zzwy target;

    public ForwardingListener(zzwy target){
        this.target = target;
    }

    @Override
    public final void zza(zzvz listener){
        listener.zzi(target);
    }
}
