// Stand-in for a library type that only the library copies in this project use (the library is not available here): a declaration only.
package unnamed;

import java.io.IOException;

public interface ValueSerializer<T> {
    void encode(T value, ValueSink sink) throws IOException;
}
