// Stand-in for a library type that only the library copies in this project use (the library is not available here): a declaration only.
package unnamed;

import java.io.IOException;
import java.io.Writer;

public interface DataSerializer {
    String encode(Object obj);

    void encodeTo(Object obj, Writer writer) throws IOException;
}
