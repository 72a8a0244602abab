// Stand-in for Google Play services measurement internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.measurement.internal;

public class zzdz<V> {
}
