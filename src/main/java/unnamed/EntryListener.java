/*
 * Callback pair told when an entry at an index changes or is removed.
 */
package unnamed;

public interface EntryListener {
    void onEntryUpdated(ItemHolder entry, int entryIndex, boolean keyed);

    void onEntryRemoved(ItemHolder entry, int entryIndex);
}
