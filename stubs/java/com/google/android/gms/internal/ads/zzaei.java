// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only (a flag with its default value).
package com.google.android.gms.internal.ads;

public class zzaei<T> {
    public final T value;

    public zzaei(T value) {
        this.value = value;
    }

    public T zze() {
        return value;
    }
}
