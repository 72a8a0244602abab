// Stand-in for Realm (io.realm; its native library runs only on Android).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
