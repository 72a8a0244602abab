// Stand-in for a library type that only the library copies in this project use (the library is not available here): a declaration only.
package unnamed;

public interface ChangeListener {
}
