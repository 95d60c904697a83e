// Stand-in for Firebase's com.google.firebase.FirebaseApp: initializeApp only logs under the
// tag "Firebase".
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("Firebase", "initializeApp");
        }
        return instance;
    }
}
