// Stand-in for a library type that only the library copies in this project use (the library is not available here): a declaration only.
package unnamed;

import java.io.IOException;

public interface ValueSink {
    ValueSink writeString(String value) throws IOException;

    ValueSink writeBoolean(boolean value) throws IOException;
}
