/*
 * Ignores the first argument and returns the second unchanged.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzafb;

public final class PassThroughResolver extends zzafb {
	@Override
	public final String zza( String str, String str2 ) {
		return str2;
	}
}
