// Stand-in for Realm (io.realm; its native library runs only on Android). The in-memory stand-in
// store starts at the configured schema version, so it never runs a migration.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
