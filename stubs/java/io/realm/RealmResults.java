// Stand-in for Realm (io.realm; its native library runs only on Android): the results of a query, a
// java.util.List (a snapshot taken when the query ran).
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Unlike Realm's live results, this list never updates.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }
}
