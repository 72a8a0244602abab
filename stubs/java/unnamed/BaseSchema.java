// Stand-in for a library type that only the library copies in this project use (the library is not available here): a declaration only.
package unnamed;

import io.realm.Realm;
import io.realm.internal.ColumnIndices;
import io.realm.internal.ColumnInfo;

public abstract class BaseSchema {
    public final Realm realm;
    public final ColumnIndices columnIndices;

    public BaseSchema(Realm realm, ColumnIndices columnIndices) {
        this.realm = realm;
        this.columnIndices = columnIndices;
    }

    public abstract BaseObjectSchema getObjectSchema(String className);

    public void checkNotEmpty(String str, String error) {
        if (str == null || str.isEmpty()) {
            throw new IllegalArgumentException(error);
        }
    }

    public ColumnInfo getColumnInfo(String className) {
        return columnIndices == null ? null : columnIndices.getColumnInfo(className);
    }
}
