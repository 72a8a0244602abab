package unnamed;

/**
 * Single-method interface. Implementations supply the string returned by nulla.
 */
public interface Labeled {
    String nulla();

}
