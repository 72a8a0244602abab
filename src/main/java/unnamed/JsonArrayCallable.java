/*
 * Waits on each future in list order and collects every non-null JSONObject result into one
 * JSONArray. It returns null when none produced a value; otherwise it wraps the array's JSON text
 * in a zzdih.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdih;
import com.google.android.gms.internal.ads.zzefw;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonArrayCallable implements Callable {
	public final List futures;

	public JsonArrayCallable( List futures ) {
		this.futures = futures;
	}

	@Override
	public final Object call() throws InterruptedException, ExecutionException {
		JSONArray jsonArray = new JSONArray();
		Iterator iterator = futures.iterator();
		while ( iterator.hasNext() ) {
			Future future = ( zzefw ) iterator.next();
			// get blocks until that future completes and throws if the future failed or the thread
			// is interrupted.
			if ( ( JSONObject ) future.get() != null ) {
				jsonArray.put( future.get() );
			}
		}
		return jsonArray.length() == 0 ? null : new zzdih( jsonArray.toString() );
	}

}
