// Stand-in for Firebase Remote Config: setDefaults(xml) reads the app's shipped defaults
// (<defaultsMap><entry><key>..</key><value>..</value></entry></defaultsMap>) through the resources of the
// context given to FirebaseApp.initializeApp. fetch() takes the values published on RemoteConfigServer (the
// stand-in of the Firebase server), activateFetched() makes the fetched values active, and getString and
// getLong answer from the active values, then from the defaults ("" and 0 for a key in neither).
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setDefaults(int resourceId) {
        Map<String, String> read = new HashMap<>();
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        read.put(key, value != null ? value : "");
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("bad remote config defaults", e);
        } finally {
            parser.close();
        }
        defaults.clear();
        defaults.putAll(read);
    }

    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value != null ? value : "";
    }

    /** The value as a number, 0 when it is missing or not a number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The fetch completes at once and always takes what is published now; the real fetch goes over
     * the network, caches results for twelve hours by default and can be throttled.
     */
    public synchronized Task<Void> fetch() {
        fetched = RemoteConfigServer.fetch();
        return new Task<>(null, null);
    }

    /** True when fetched values not yet active were made active. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }
}
