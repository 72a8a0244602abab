/*
 * Holds a view weakly, so the reference does not keep it alive.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public class WeakViewReference extends WeakReference<View> {
    public WeakViewReference(View view) {
        super(view);
    }
}
