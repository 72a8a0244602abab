// Stand-in for Realm (io.realm; its native library runs only on Android): the model marker interface.
package io.realm;

public interface RealmModel {
}
