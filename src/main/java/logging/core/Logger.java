/*
 * Both methods use the one tag, so filtering logcat on that tag shows every message the app logs
 * here.
 */
package logging.core;

import android.util.Log;

/**
 * The app's one log: log() for what the app does, debug() for details.
 */
public class Logger {

    private static final String TAG = "SimpleRadio";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
