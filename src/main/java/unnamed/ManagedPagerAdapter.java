package unnamed;

/**
 * A pager adapter holding resources that must be let go when the pager drops it.
 */
public interface ManagedPagerAdapter {
    /**
     * Called when the pager stops using the adapter. An implementation may have nothing to
     * release.
     */
    void release();
}
