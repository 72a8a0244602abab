// Stand-in for a library type that only the library copies in this project use (the library is not available here): a declaration only.
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class JsonWriterContext implements ValueSink {
    public JsonWriterContext(Writer writer, Map<Class<?>, ObjectSerializer<?>> objectEncoders,
                             Map<Class<?>, ValueSerializer<?>> valueEncoders, ObjectSerializer<Object> fallbackEncoder,
                             boolean ignoreNullValues) {
    }

    public JsonWriterContext writeObject(Object obj, boolean inline) throws IOException {
        return this;
    }

    public void finish() throws IOException {
    }

    @Override
    public JsonWriterContext writeString(String value) throws IOException {
        return this;
    }

    @Override
    public JsonWriterContext writeBoolean(boolean value) throws IOException {
        return this;
    }
}
