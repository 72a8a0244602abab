// Stand-in for Google Play services measurement internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.measurement;

public interface zzhv {
    boolean zza(int value);
}
