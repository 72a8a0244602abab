package unnamed;

/**
 * Single-method interface. Implementations supply the string returned by getLabel.
 */
public interface Labeled {
    String getLabel();

}
