// Stand-in for Firebase Instance ID (not available here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
