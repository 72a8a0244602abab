/*
 * Runnable that holds a zzit request. When run, it passes the request to zzl on the object that
 * zzrc.zzh returns for the owner.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzit;
import com.google.android.gms.internal.ads.zzrc;

public final class DeferredSubmitTask implements Runnable{
    public final zzit request;
    public final zzrc owner;

    public DeferredSubmitTask(zzrc owner, zzit request){
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run(){
        zzrc.zzh(owner).zzl(request);
    }
}
