// Stand-in for Realm (io.realm; its native library runs only on Android): a declaration for migrations.
package io.realm;

public final class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
