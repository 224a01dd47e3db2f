// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), whose servers cannot be reached here.
package com.google.firebase.remoteconfig;

import java.util.Set;

public abstract class ConfigUpdate {
    public abstract Set<String> getUpdatedKeys();
}
