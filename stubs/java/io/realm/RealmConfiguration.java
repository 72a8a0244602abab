// Stand-in for Realm (io.realm; its native library runs only on Android): names the in-memory store
// (schema version and migration are accepted and not needed: the store starts empty in each process).
package io.realm;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String realmFileName;

    private RealmConfiguration(Builder builder) {
        this.realmFileName = builder.name;
    }

    /** The name that selects the in-memory store. */
    public String getRealmFileName() {
        return realmFileName;
    }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        /** Kept for the real API; the in-memory store never needs a migration. */
        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
