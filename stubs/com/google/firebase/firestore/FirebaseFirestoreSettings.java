// Stand-in for firebase-firestore's settings; the in-process store has nothing to configure.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    public static class Builder {
        /**
         * Ignores the flag, unlike Firestore.
         */
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
