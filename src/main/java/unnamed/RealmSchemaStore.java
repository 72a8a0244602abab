/*
 * Looks up the schema of a class by name: it maps the name to its internal table and wraps that
 * table, together with the class's column info, in a RealmTableAccessor.
 */
package unnamed;

import io.realm.internal.ColumnIndices;
import io.realm.internal.Table;

public class RealmSchemaStore extends BaseSchema

    {
        public RealmSchemaStore(io.realm.Realm realm, ColumnIndices columnIndices)
        {
            super(realm, columnIndices);
        }

        @Override
        public BaseObjectSchema getObjectSchema(String className)
        {
            // The name is checked before any table name is derived from it.
            checkNotEmpty(className, "Null or empty class names are not allowed");
            String internalTableName = Table.getTableNameForClass(className);
            if (!realm.sharedRealm.hasTable(internalTableName))
            {
                // Classes without a table in this Realm yield null
                return null;
            }
            Table table = realm.sharedRealm.getTable(internalTableName);
            return new RealmTableAccessor(realm, this, table, getColumnInfo(className));
        }
    }
