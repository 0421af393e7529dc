/*
 * Wraps the app's private SharedPreferences file, opened lazily through the App context and cached
 * in a static field. Besides typed get and put pairs, it flattens a Bundle into prefixed keys:
 * each entry is stored as key§§name, and nested bundles add another §§ level. getBundle rebuilds
 * the tree by scanning every stored key for the prefix and recursing on nested names.
 */
package com.dorrorix.simpleradio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrorix.simpleradio.common.App;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PrefsHelper {



    /**
     * Set on the first getPrefs call and reused after that.
     */
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.getAppContext().getSharedPreferences("com.redteam.simpleradio", Context.MODE_PRIVATE);
        }

        return prefs;
    }




    public static void putInt(String key, int value) {

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        // apply writes to disk asynchronously, while getters see the new value at once.
        editor.apply();

    }



    public static void putBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }



    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }





    /**
     * The write is committed inside putBundleEntries, so nothing is applied here.
     */
    public static void putBundle(String key, Bundle value) {

        SharedPreferences.Editor editor = getPrefs().edit();
        putBundleEntries(editor, key, value);
    }




    /**
     * Example: key "player" with {vol=5, meta={title=X}} stores player§§vol=5 and
     * player§§meta§§title=X. Values other than int, long, boolean, CharSequence and Bundle are
     * skipped, and a null value removes its key.
     */
    public static void putBundleEntries(SharedPreferences.Editor editor, String key, Bundle value) {

        Iterator<String> keys = value.keySet().iterator();
        String k;
        Object v;
        String prefix = key + "§§";

        while (keys.hasNext()) {
            k = keys.next();
            v = value.get(k);

            if (v == null) {
                editor.remove(prefix + k);
            } else if (v instanceof Integer) {
                editor.putInt(prefix + k, (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(prefix + k, (Long) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(prefix + k, (Boolean) v);
            } else if (v instanceof CharSequence) {
                editor.putString(prefix + k, ((CharSequence) v).toString());
            } else if (v instanceof Bundle) {
                putBundleEntries(editor, prefix + k, (Bundle) v);
            }
        }

        // Commits synchronously. A recursive call commits the shared editor partway through, and
        // puts made after that are written by the outer call's commit.
        editor.commit();
    }





    /**
     * Reads every stored entry once per level and returns an empty bundle when nothing matches.
     * Example: for key "player", player§§vol gives vol=5, while player§§meta§§title still has a
     * separator after the prefix, so meta is noted and rebuilt by getBundle("player§§meta").
     */
    public static Bundle getBundle(String key) {

        Bundle res = new Bundle();
        Map<String, ?> map = getPrefs().getAll();
        Iterator<String> keys = map.keySet().iterator();
        String k;
        Object v;
        String prefix = key + "§§";
        Set<String> handledBundle = new HashSet<String>();

        while (keys.hasNext()) {
            k = keys.next();

            if (k.startsWith(prefix)) {
                k = stripPrefix(k, prefix);

                if (!k.contains("§§")) {
                    v = map.get(prefix + k);

                    if (v == null) {
                        continue;
                    } else if (v instanceof Integer) {
                        res.putInt(k, (Integer) v);
                    } else if (v instanceof Long) {
                        res.putLong(k, (Long) v);
                    } else if (v instanceof Boolean) {
                        res.putBoolean(k, (Boolean) v);
                    } else if (v instanceof CharSequence) {
                        res.putString(k, ((CharSequence) v).toString());
                    }
                } else {
                    // The set ensures a nested bundle with several entries is rebuilt only once.
                    handledBundle.add(substringBefore(k, "§§"));
                }
            }
        }

        for (String k2 : handledBundle) {
            res.putBundle(k2, getBundle(prefix + k2));
        }

        return res;
    }



    /**
     * Returns s unchanged when s or the prefix is null or empty, or when s does not start with the
     * prefix.
     */
    public static String stripPrefix(String s, String prefix) {

        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(prefix) && s.startsWith(prefix)) {
            return s.substring(prefix.length());
        }

        return s;
    }



    /**
     * Example: ("meta§§title", "§§") gives "meta". With no match s is returned whole, an empty
     * separator gives "", and a null or empty s comes back as it is.
     */
    public static String substringBefore(String s, String before) {

        if (!TextUtils.isEmpty(s) && before != null) {

            if (before.length() == 0) {
                return "";
            }

            int pos = s.indexOf(before);

            if (pos == -1) {
                return s;
            }
            return s.substring(0, pos);
        }
        return s;
    }


    public static String getString(String key, String defaultVal) {
        return getPrefs().getString(key, defaultVal);
    }

    public static int getInt(String key, int defaultVal) {
        return getPrefs().getInt(key, defaultVal);
    }

    public static boolean getBoolean(String key, boolean defaultVal) {
        return getPrefs().getBoolean(key, defaultVal);
    }

    public static long getLong(String key, long defaultVal) {
        return getPrefs().getLong(key, defaultVal);
    }

    /**
     * Same lookup as getLong.
     */
    public static long getLongDefault(String key, long defaultVal) {
        return getPrefs().getLong(key, defaultVal);
    }
}
