// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Future;

public interface zzefw<V> extends Future<V> {
}
