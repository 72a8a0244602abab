// Stand-in for Realm (io.realm; its native library runs only on Android): a small in-memory object
// store shared by the whole process, one per configuration name. Stored objects are the very objects
// given to copyToRealm, so they stay readable (and writable) after close().
package io.realm;

import android.content.Context;

import io.realm.internal.OsSharedRealm;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm implements Closeable {
    private static final Map<String, List<RealmModel>> STORES = new HashMap<String, List<RealmModel>>();
    private static Context applicationContext;

    /** Declared for the schema code; the in-memory store has no native tables. */
    public final OsSharedRealm sharedRealm = new OsSharedRealm();

    private final List<RealmModel> store;
    private final List<RealmModel> pending = new ArrayList<RealmModel>();
    private boolean inTransaction;
    private boolean closed;

    private Realm(List<RealmModel> store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
        }
        synchronized (STORES) {
            List<RealmModel> store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new ArrayList<RealmModel>();
                STORES.put(configuration.getRealmFileName(), store);
            }
            // Each call makes a new instance with its own transaction state, whereas Realm hands
            // back a reference-counted instance cached per thread.
            return new Realm(store);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        // Objects copied in a still-open transaction aren't seen until commit, while Realm's
        // queries inside a transaction do see them.
        return new RealmQuery<E>(clazz, snapshot(clazz));
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (STORES) {
            store.addAll(pending);
        }
        pending.clear();
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void cancelTransaction() {
        checkInTransaction();
        pending.clear();
        inTransaction = false;
    }

    /** Stores the object itself (added when the transaction commits) and returns it. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        pending.add(object);
        return object;
    }

    @Override
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    private <E extends RealmModel> List<E> snapshot(Class<E> clazz) {
        List<E> items = new ArrayList<E>();
        synchronized (STORES) {
            for (RealmModel item : store) {
                if (clazz.isInstance(item)) {
                    items.add(clazz.cast(item));
                }
            }
        }
        return items;
    }

    /**
     * Only closing is checked here; Realm also throws when an instance is used from a thread other
     * than the one that opened it.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
