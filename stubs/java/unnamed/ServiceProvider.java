// Stand-in for a Google SDK type that only the library copies in this project use (the SDK is not available here): a declaration only.
package unnamed;

import android.content.Context;
import com.google.android.gms.common.util.Clock;

public interface ServiceProvider {
    Context getContext();
    Clock getClock();
    Logger getLogger();
    public interface Logger {
        Channel getChannel();
    }
    public interface Channel {
        void log(String message, Object value);
    }
}
