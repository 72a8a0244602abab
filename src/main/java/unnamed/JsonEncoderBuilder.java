/*
 * Collects per-type encoders in two maps and builds a DataSerializer that encodes through a
 * JsonWriterContext. The built serializer reads the maps, fallbackEncoder and ignoreNullValues at
 * each encode call, so registrations or changes made after build still affect it. A class sits in
 * only one map at a time, because each register method removes the class from the other map.
 * String, Boolean and Date start out as value encoders.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonEncoderBuilder implements EncoderRegistry<JsonEncoderBuilder> {
	public static final class DateEncoder implements ValueSerializer<Date> {
        public static final DateFormat formatter;

        static {
            // Writes ISO-8601 text in UTC with milliseconds: Date(0) becomes
            // "1970-01-01T00:00:00.000Z".
            formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public DateEncoder() {
        }

        @Override
        public void encode( Date date, ValueSink sink ) throws IOException {
            // The formatter is shared and SimpleDateFormat is not thread-safe, so each use holds it.
            String text;
            synchronized ( formatter ) {
                text = formatter.format( date );
            }
            sink.writeString( text );
        }

    }

    /**
     * The fallback for a type with no registered encoder throws SerializationException naming that
     * type's canonical class name.
     */
    public static final ObjectSerializer<Object> DEFAULT_ENCODER = ( obj, context ) -> {
        throw new SerializationException( "Couldn't find encoder for type " + obj.getClass().getCanonicalName() );
    };
    public static final DateEncoder DATE_ENCODER = new DateEncoder();
    public static final ValueSerializer<String> STRING_ENCODER = ( value, sink ) -> sink.writeString( value );
    public static final ValueSerializer<Boolean> BOOLEAN_ENCODER = ( value, sink ) -> sink.writeBoolean( value );

    
    /**
     * Object encoders and value encoders for a class are mutually exclusive; the one registered
     * last wins.
     */
    public final Map<Class<?>, ObjectSerializer<?>> objectEncoders = new HashMap();
    public final Map<Class<?>, ValueSerializer<?>> valueEncoders = new HashMap();

    public ObjectSerializer<Object> fallbackEncoder = DEFAULT_ENCODER;
    public boolean ignoreNullValues = false;

    public JsonEncoderBuilder() {
        registerValueEncoder( String.class, STRING_ENCODER );
        registerValueEncoder( Boolean.class, BOOLEAN_ENCODER );
        registerValueEncoder( Date.class, DATE_ENCODER );
    }

    public final DataSerializer build() {
        // The returned serializer keeps a reference to this builder's maps rather than a snapshot
        // of them.
        return new DataSerializer() {
        	@Override
        	public final String encode( Object obj ) {
                StringWriter stringWriter = new StringWriter();
                try {
                    encodeTo( obj, stringWriter );
                } catch ( IOException e ) {
                    // not thrown by a StringWriter
                }
                return stringWriter.toString();
            }

        	@Override
        	public final void encodeTo( Object obj, Writer writer ) throws IOException {
                // Each call creates a fresh context, so separate encode calls share no writer
                // state.
                JsonWriterContext context = new JsonWriterContext( writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues );
                context.writeObject( obj, false );
                context.finish();
            }
        };
    }

    /**
     * Lets a setup object register encoders on this builder, then returns the builder for
     * chaining.
     */
    public final JsonEncoderBuilder configure( EncoderSetup setup ) {
        setup.configure( this );
        return this;
    }

    public final JsonEncoderBuilder setIgnoreNullValues( boolean ignoreNullValues ) {
        this.ignoreNullValues = ignoreNullValues;
        return this;
    }

    @Override
    public final < T > JsonEncoderBuilder registerObjectEncoder( Class< T > clazz, ObjectSerializer< ? super T > objectEncoder ) {
        // Removing the class from the value map makes this the only encoder used for that class.
        objectEncoders.put( clazz, objectEncoder );
        valueEncoders.remove( clazz );
        return this;
    }

    public final < T > JsonEncoderBuilder registerValueEncoder( Class< T > clazz, ValueSerializer< ? super T > valueEncoder ) {
        valueEncoders.put( clazz, valueEncoder );
        objectEncoders.remove( clazz );
        return this;
    }

}
