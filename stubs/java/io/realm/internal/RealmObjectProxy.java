// Stand-in for Realm (io.realm; its native library runs only on Android): the stand-in makes no proxies.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
