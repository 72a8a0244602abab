// Stand-in for Realm (io.realm; its native library runs only on Android): schema of one class (declarations for migrations).
package io.realm;

public class RealmObjectSchema {
    RealmObjectSchema() {
    }

    /**
     * Adds nothing here, unlike Realm.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        return this;
    }
}
