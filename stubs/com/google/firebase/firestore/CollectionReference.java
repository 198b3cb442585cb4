// Stand-in for firebase-firestore's CollectionReference.
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore store;
    final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(store, this, id);
    }

    /**
     * Returns nothing here, while Firestore returns a ListenerRegistration that removes the
     * listener.
     */
    public void addSnapshotListener(EventListener<QuerySnapshot> listener) {
        store.listen(path, listener);
    }
}
