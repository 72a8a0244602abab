package unnamed;

/**
 * Tells the settings screen whether the feed choice still leaves some feed active.
 */
public interface FeedSelectionState {
    /**
     * False when the current choice would leave no feed enabled.
     */
    boolean hasActiveFeeds();
}
