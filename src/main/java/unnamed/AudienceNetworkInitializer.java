/*
 * Stub initializer: init does nothing, and isEnabled returns false for any context.
 */
package unnamed;

import android.content.Context;

public class AudienceNetworkInitializer {

    public static void init(Context context) {
    }

    public static boolean isEnabled(Context context) {
        return false;
    }
}
