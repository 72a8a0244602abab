package unnamed;

import com.google.android.gms.internal.ads.zzeev;
import com.google.android.gms.internal.ads.zzefo;
import com.google.android.gms.internal.ads.zzefw;

import java.io.InputStream;

/** Ignores the given stream and returns an already completed future of null. */
public final class InputStreamFutureFactory implements zzeev {
  /**
   * Shared stateless instance; the stream argument is never read, so one object serves every
   * caller.
   */
  public static final zzeev INSTANCE = new InputStreamFutureFactory();

  @Override
  public final zzefw zza(Object arg) {
    InputStream inputStream = (InputStream) arg;
    // The result is already complete, so callers chaining on it continue at once.
    return zzefo.zza(null);
  }
}
