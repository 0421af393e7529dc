// Stand-in for Firebase's FirebaseApp: initializeApp keeps the application context that the other Firebase
// stand-ins read their resources from. There is no Firebase project or server here.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp.initializeApp has not been called");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
