/*
 * Every call looks the preferences up again, and writes use apply(), which changes the in-memory
 * values at once and saves to disk later, so a get straight after a put sees the new value.
 */
package com.ralronia.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static int and boolean preferences of the campaign code, kept in the application's default
 * preferences file. Reads the context set in CampaignApplication.onCreate.
 */
public class PreferenceHelper {

    /**
     * Reading a key that was stored with the other type makes SharedPreferences throw
     * ClassCastException.
     */
    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(CampaignApplication.getAppContext());
    }

    public static int get(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void put(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
