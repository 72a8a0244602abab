/*
 * Implements zzecb: it ignores its input and returns whatever zzh on the held zzbni gives at the
 * time of the call.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbni;
import com.google.android.gms.internal.ads.zzecb;

public final class ResultMapper implements zzecb{
    public final zzbni source;

    public ResultMapper(zzbni source){
        this.source = source;
    }

    @Override
    public final Object apply(Object dummy){
        return source.zzh();
    }
}
