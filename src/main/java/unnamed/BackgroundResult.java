package unnamed;

/**
 * Result type of BackgroundTask; has no members.
 */
public class BackgroundResult {
}
