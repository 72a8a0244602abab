/*
 * Class implementing zzhu for zzdo, with no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzdo;
import com.google.android.gms.internal.measurement.zzhu;

public final class ParamConverter implements zzhu<zzdo> {
}
