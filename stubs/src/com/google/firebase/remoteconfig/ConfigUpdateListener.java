// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), whose servers cannot be reached here.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
