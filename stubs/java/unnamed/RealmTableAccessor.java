// Stand-in for a library type that only the library copies in this project use (the library is not available here): a declaration only.
package unnamed;

import io.realm.Realm;
import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

public class RealmTableAccessor extends BaseObjectSchema {
    public RealmTableAccessor(Realm realm, BaseSchema schema, Table table, ColumnInfo columnInfo) {
    }
}
