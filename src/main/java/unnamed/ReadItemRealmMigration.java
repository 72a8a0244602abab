/*
 * Realm schema migration for ReadItemModel that applies version steps in order; each step advances
 * oldVersion, so one call chains every step from the stored version onward.
 */
package unnamed;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;

public class ReadItemRealmMigration implements RealmMigration {


    @Override
    public void migrate(
            DynamicRealm realm,
            long oldVersion,
            long newVersion) {
        AppLogger.log("ReadItemModelMigration",
                "Called for realm " + realm.toString() + " with versions " +
                        oldVersion + " -> " + newVersion);

        // 'realm' will be at version oldVersion
        // need to upgrade to version newVersion
        RealmSchema schema = realm.getSchema();

        // MIGRATION 0
        // Version 0 to 1 adds the murl string field to ReadItemModel.
        if (oldVersion == 0) {
            schema.get("ReadItemModel")
                    .addField("murl", String.class);
            // Incrementing here lets the next check pass in the same call, so a store at version 0
            // gets all three steps.
            oldVersion++;
        }
        if (oldVersion == 1) {
            schema.get("ReadItemModel")
                    .addField("lastClicked", Date.class);
            schema.get("ReadItemModel")
                    .addField("isStarred", Boolean.class);
            schema.get("ReadItemModel")
                    .addField("readLater", Boolean.class);
            oldVersion++;
        }

        // The steps run are chosen by oldVersion alone; a store at version 2 gets only this step,
        // which replaces lastClicked with two Date fields.
        if (oldVersion == 2) {
            schema.get("ReadItemModel")
                    .removeField("lastClicked");
            schema.get("ReadItemModel")
                    .addField("lastStarred", Date.class);
            schema.get("ReadItemModel")
                    .addField("lastReadLater", Date.class);
        }

    }

}
