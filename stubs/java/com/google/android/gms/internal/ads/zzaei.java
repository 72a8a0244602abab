// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzaei<T> {
    public T value;
    public zzaei(T value) {
    }
    public T zze() { return null; }
}
