package unnamed;

import android.util.Log;

/**
 * The app's log calls, all sent to the platform log under the caller's tag.
 */
public class AppLogger {

    /**
     * log writes at verbose level, one below debug.
     */
    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
