// Stand-in for Firebase's FirebaseApp: keeps the application context for the other stand-ins, not the real SDK.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private static Context applicationContext;

    private FirebaseApp() {
    }

    /** Each call keeps the latest application context (a new one, e.g. a test's, replaces the old). */
    public static FirebaseApp initializeApp(Context context) {
        applicationContext = context.getApplicationContext();
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    /** Throws IllegalStateException, as the real one does, before initializeApp. */
    public static FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
