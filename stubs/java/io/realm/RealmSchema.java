// Stand-in for Realm (io.realm; its native library runs only on Android): schema of a DynamicRealm (declarations for migrations).
package io.realm;

public class RealmSchema {
    RealmSchema() {
    }

    /**
     * Never null here; Realm returns null for an unknown class.
     */
    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema();
    }
}
