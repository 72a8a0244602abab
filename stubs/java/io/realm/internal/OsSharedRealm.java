// Stand-in for Realm (io.realm; its native library runs only on Android): a declaration for the
// schema code; the in-memory stand-in store has no tables.
package io.realm.internal;

public final class OsSharedRealm {
    /**
     * Always false here, unlike Realm, which reports existing tables.
     */
    public boolean hasTable(String name) {
        return false;
    }

    public Table getTable(String name) {
        return new Table();
    }
}
