// Stand-in for a Google SDK type that only the library copies in this project use (the SDK is not available here): a declaration only.
package unnamed;

public class OverlayParams {
}
