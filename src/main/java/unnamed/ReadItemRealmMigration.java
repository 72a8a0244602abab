package unnamed;

import java.util.Date;

public class ReadItemRealmMigration implements RealmMigrationCallback {


    /**
     * Steps run in sequence, each bumping oldVersion, so a version 0 database passes through every
     * step in one call.
     */
    @Override
    public void migrate(
            io.realm.c realm,
            long oldVersion,
            long newVersion) {
        AppLogger.log("ReadItemModelMigration",
                "Called for realm " + realm.toString() + " with versions " +
                        oldVersion + " -> " + newVersion);

        // 'realm' will be at version oldVersion
        // need to upgrade to version newVersion
        RealmSchema schema = realm.p0();

        // MIGRATION 0
        long v0 = 0;
        // Version 0 to 1 adds the murl string field to ReadItemModel.
        if (oldVersion == v0) {
            schema.c("ReadItemModel")
                    .a("murl", String.class);
            oldVersion++;
        }
        long v1 = 1;
        // Version 1 to 2 adds lastClicked, isStarred and readLater; the Boolean fields are boxed
        // types, so they can hold null.
        if (oldVersion == v1) {
            schema.c("ReadItemModel")
                    .a("lastClicked", Date.class);
            schema.c("ReadItemModel")
                    .a("isStarred", Boolean.class);
            schema.c("ReadItemModel")
                    .a("readLater", Boolean.class);
            oldVersion++;
        }

        long v2 = 2;
        // Version 2 to 3 drops lastClicked and adds separate timestamps for starring and
        // read-later; a new step must add oldVersion++ here first.
        if (oldVersion == v2) {
            schema.c("ReadItemModel")
                    .k("lastClicked");
            schema.c("ReadItemModel")
                    .a("lastStarred", Date.class);
            schema.c("ReadItemModel")
                    .a("lastReadLater", Date.class);
        }

    }

}
