// Stand-in for a library type that only the library copies in this project use (the library is not available here): a declaration only.
package unnamed;

public interface EncoderRegistry<T extends EncoderRegistry<T>> {
    <U> T registerObjectEncoder(Class<U> clazz, ObjectSerializer<? super U> objectEncoder);
}
