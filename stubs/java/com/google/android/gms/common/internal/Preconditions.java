// Stand-in for Google Play services (common) (not available here): a declaration only, no behaviour.
package com.google.android.gms.common.internal;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) { return null; }
}
