package unnamed;

import com.google.android.gms.internal.ads.zzbql;
import com.google.android.gms.internal.ads.zzdta;
import com.google.android.gms.internal.ads.zzecb;

/**
 * Stores the incoming zzbql in the target's zzc field and returns the same target, for chained
 * transforms.
 */
public final class ResultAssigner implements zzecb {
    public final zzdta target;

    /**
     * Instantiate a ResultAssigner object passing the {@link zzdta zzdta} to use.
     *
     * @param target The {@link zzdta zzdta} to update.
     */
    public ResultAssigner(zzdta target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        // The cast throws ClassCastException for a non-zzbql input, and that happens before the
        // field changes.
        this.target.zzc = (zzbql) obj;
        return this.target;
    }
}
