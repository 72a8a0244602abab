// Stand-in for Realm (io.realm; its native library runs only on Android): a declaration for the schema code.
package io.realm.internal;

public class Table {
    private static final String TABLE_PREFIX = "class_";

    Table() {
    }

    public static String getTableNameForClass(String className) {
        return className == null ? null : TABLE_PREFIX + className;
    }
}
