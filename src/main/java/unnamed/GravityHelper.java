/*
 * Wraps android.view.Gravity so callers can pass a layout direction on any API level. On API 17
 * and later it delegates to the direction-aware methods; on older versions the direction is
 * ignored.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;

public final class GravityHelper {
    public static int toAbsoluteGravity(int gravity, int layoutDirection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Gravity.getAbsoluteGravity(gravity, layoutDirection);
        }
        // Before API 17, clearing the RELATIVE_LAYOUT_DIRECTION bit turns START into LEFT and END
        // into RIGHT, since those constants are the relative bit combined with the absolute side.
        return gravity & ~Gravity.RELATIVE_LAYOUT_DIRECTION;
    }

    public static void applyGravity(int gravity, int w, int h, Rect container, Rect outRect,
            int layoutDirection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
        } else {
            // Older versions have no direction-aware apply, so the layout direction is dropped
            // here.
            Gravity.apply(gravity, w, h, container, outRect);
        }
    }
}
