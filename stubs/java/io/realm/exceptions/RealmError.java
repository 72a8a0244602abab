// Stand-in for Realm (io.realm; its native library runs only on Android).
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String detailMessage) {
        super(detailMessage);
    }
}
