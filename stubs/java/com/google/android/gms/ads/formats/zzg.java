// Stand-in for the Google Mobile Ads SDK (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.formats;

public interface zzg {
}
