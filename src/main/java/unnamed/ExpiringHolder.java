package unnamed;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.internal.ads.zzdiy;
import com.google.android.gms.internal.ads.zzefw;

/**
 * Wraps a future with an absolute expiry time taken from the supplied clock.
 */
public final class ExpiringHolder<S extends zzdiy<?>> {
    public final zzefw<S> source;
    public final long expiresAt;

    /**
     * @param source the future held until expiry
     * @param lifeSpanMillis how long the future should be valid for (milliseconds)
     */
    public ExpiringHolder(zzefw<S> source, long lifeSpanMillis, Clock clock) {
        this.source = source;
        this.clock = clock;
        // The deadline is fixed at construction, e.g. elapsedRealtime 5000 plus lifespan 2000
        // gives 7000.
        this.expiresAt = clock.elapsedRealtime() + lifeSpanMillis;
    }

    public final boolean isExpired() {
        // The comparison is strict, so at exactly expiresAt the holder is not yet expired.
        return this.expiresAt < this.clock.elapsedRealtime();
    }

    public final Clock clock;
}
