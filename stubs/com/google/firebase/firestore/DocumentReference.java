// Stand-in for firebase-firestore's DocumentReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.BeanMapper;

import java.util.TreeMap;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final CollectionReference parent;
    private final String id;

    DocumentReference(FirebaseFirestore store, CollectionReference parent, String id) {
        this.store = store;
        this.parent = parent;
        this.id = id;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(store, parent.path + "/" + id + "/" + name);
    }

    /**
     * The Task is already done here; Firestore's completes only when the server confirms the
     * write.
     */
    public Task<Void> set(Object data) {
        Object plain = BeanMapper.toPlain(data);
        return store.write(parent.path, id, plain == null ? new TreeMap<String, Object>() : plain);
    }

    public Task<Void> delete() {
        return store.write(parent.path, id, null);
    }
}
