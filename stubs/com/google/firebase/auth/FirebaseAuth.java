// Stand-in for firebase-auth: the signed-in user (set by com.firebase.ui.auth.SignInActivity) is kept in SharedPreferences.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The running application's preferences (Firebase takes the context from its FirebaseApp). */
    private static SharedPreferences store() {
        return ActivityThread.currentApplication().getSharedPreferences("firebase_auth_stand_in", 0);
    }

    public FirebaseUser getCurrentUser() {
        SharedPreferences store = store();
        String uid = store.getString("uid", null);
        return uid == null ? null : new FirebaseUser(uid, store.getString("email", null), store.getString("name", null));
    }

    /** Signs in the user of this e-mail; the same e-mail always gives the same uid. */
    public void signIn(String email, String name) {
        // Firebase assigns uids itself; this stub derives one from the trimmed, lower-cased
        // e-mail.
        String uid = UUID.nameUUIDFromBytes(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        store().edit().putString("uid", uid).putString("email", email.trim()).putString("name", name.trim()).commit();
    }

    public void signOut() {
        store().edit().clear().commit();
    }
}
