// Stand-in for the Firebase Remote Config server: the parameters published from the Firebase console.
// publish(key, value) is the console's part (a null value removes the parameter); FirebaseRemoteConfig.fetch()
// takes a copy of what is published.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigServer {

    private static final Map<String, String> published = new HashMap<>();

    private RemoteConfigServer() {
    }

    public static synchronized void publish(String key, String value) {
        if (value == null) {
            published.remove(key);
        } else {
            published.put(key, value);
        }
    }

    static synchronized Map<String, String> fetch() {
        return new HashMap<>(published);
    }
}
