// Stand-in for Realm (io.realm; its native library runs only on Android): a declaration for the schema code.
package io.realm.internal;

public final class ColumnIndices {
    public ColumnInfo getColumnInfo(String className) {
        return null;
    }
}
