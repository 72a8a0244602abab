/*
 * Abstract listener with two onEvent overloads, one carrying a string value and one without.
 */
package unnamed;

public abstract class Callback {
    public abstract void onEvent(String value);

    public abstract void onEvent();
}
