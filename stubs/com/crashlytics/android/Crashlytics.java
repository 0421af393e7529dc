// Stand-in for Crashlytics: the kit handed to Fabric, and log(msg) writing to the log (tag "Crashlytics");
// no crash reports are sent anywhere.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(String msg) {
        Log.i("Crashlytics", msg);
    }
}
