// Stand-in for firebase-storage: uploaded bytes are kept as files in the app's cache directory.
package com.google.firebase.storage;

import android.app.ActivityThread;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(ActivityThread.currentApplication().getCacheDir(), "firebase-storage"));
    }
}
