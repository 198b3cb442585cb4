// Stand-in for firebase-firestore's FirebaseFirestoreException; the in-process store never fails a listener.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
