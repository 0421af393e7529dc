/*
 * Turns the Base64 text returned by four native methods from the "secret" library into UTF-8
 * strings and caches each result in a field on the singleton. The library is loaded once, in the
 * static initializer, before any native method can run. Each getter decodes its own value on the
 * first call, and again on any later call while the cached value is still null or empty. Callers
 * reach these getters through getInstance().
 */
package com.dorrorix.simpleradio;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

// Lazily decodes the Base64 values supplied by the native "secret" library.
public class Secret {

    /**
     * Created on the first getInstance() call. The check-then-assign in getInstance() has no
     * locking.
     */
    private static Secret instance;

    /**
     * Holds the decoded value and stays null until the matching getter decodes it. An empty result
     * also counts as not cached.
     */
    private String applicationId;
    private String spotifyClientSecretKey;
    private String apiKey;
    private String indexQuery;

    public static Secret getInstance() {
        if (instance == null) {
            instance = new Secret();
        }
        return instance;
    }

    static {
        // Runs when the class is initialized. If the library can't be found, this throws
        // UnsatisfiedLinkError, and the class can't be used.
        System.loadLibrary("secret");
    }

    public native String getApplicationIdData();

    public native String getSpotifyClientSecretKeyData();

    public native String getApiKeyData();

    public native String getIndexQueryData();

    public String getApplicationId() {
        if (TextUtils.isEmpty(applicationId)) {
            try {
                // Flag 0 is Base64.DEFAULT. The native value is read through the singleton, but
                // the decoded result is stored in this object's own field.
                byte[] decodedBytes = Base64.decode(getInstance().getApplicationIdData(), 0);
                applicationId = new String(decodedBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If decoding fails, the field stays unchanged, so the method returns null or the
                // earlier value. The next call tries again.
                e.printStackTrace();
            }
        }

        return applicationId;
    }

    public String getSpotifyClientSecretKey() {
        if (TextUtils.isEmpty(spotifyClientSecretKey)) {
            try {
                byte[] decodedBytes = Base64.decode(getInstance().getSpotifyClientSecretKeyData(), 0);
                spotifyClientSecretKey = new String(decodedBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return spotifyClientSecretKey;
    }

    public String getApiKey() {
        if (TextUtils.isEmpty(apiKey)) {
            try {
                byte[] decodedBytes = Base64.decode(getInstance().getApiKeyData(), 0);
                apiKey = new String(decodedBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return apiKey;
    }

    public String getIndexQuery() {
        if (TextUtils.isEmpty(indexQuery)) {
            try {
                byte[] decodedBytes = Base64.decode(getInstance().getIndexQueryData(), 0);
                indexQuery = new String(decodedBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return indexQuery;
    }

}
