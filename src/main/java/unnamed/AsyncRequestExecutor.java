/*
 * Maps one zzawc request to a zzefw that is typed by the RetT result.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzawc;
import com.google.android.gms.internal.ads.zzefw;

public interface AsyncRequestExecutor<RetT>{
    zzefw<RetT> execute(zzawc request);
}
