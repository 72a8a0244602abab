/*
 * Implements zzetk for zzvy and declares no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzetk;
import com.google.android.gms.internal.ads.zzvy;

public final class NoOpCallback implements zzetk<zzvy> {
}
