/*
 * Callable whose every call returns a new zzdjy wrapping a fresh empty JSONObject; the constructor
 * argument is not kept.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdjx;
import com.google.android.gms.internal.ads.zzdjy;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class JsonResultCallable implements Callable {
    public JsonResultCallable(zzdjx zzdjx) {
    }

    @Override
    public final Object call() {
        return new zzdjy(new JSONObject());
    }
}
