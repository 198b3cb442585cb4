// Stand-in for firebase-firestore: in-process collections of documents whose snapshot listeners get the changes.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, Map<String, Object>> collections = new HashMap<>();
    private final Map<String, List<EventListener<QuerySnapshot>>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Settings are ignored here, while Firestore applies them and throws once the instance is in
     * use.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Stores (or with null deletes) a document's plain data and tells the collection's listeners what changed. */
    synchronized Task<Void> write(String collection, String id, Object data) {
        Map<String, Object> docs = collections.computeIfAbsent(collection, c -> new LinkedHashMap<>());
        Object old = data == null ? docs.remove(id) : docs.put(id, data);
        if (!Objects.equals(old, data)) {
            DocumentChange change = new DocumentChange(data == null ? DocumentChange.Type.REMOVED : old == null ? DocumentChange.Type.ADDED
                    : DocumentChange.Type.MODIFIED, new QueryDocumentSnapshot(data == null ? old : data));
            // Each event holds just this change; a Firestore QuerySnapshot also holds every
            // document of the query.
            for (EventListener<QuerySnapshot> l : listeners.getOrDefault(collection, Collections.emptyList())) post(l, Collections.singletonList(change));
        }
        return Tasks.forResult(null);
    }

    synchronized void listen(String collection, EventListener<QuerySnapshot> listener) {
        listeners.computeIfAbsent(collection, c -> new ArrayList<>()).add(listener);
        List<DocumentChange> changes = new ArrayList<>();
        for (Object data : collections.getOrDefault(collection, Collections.emptyMap()).values())
            changes.add(new DocumentChange(DocumentChange.Type.ADDED, new QueryDocumentSnapshot(data)));
        post(listener, changes);
    }

    private static void post(EventListener<QuerySnapshot> listener, List<DocumentChange> changes) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(new QuerySnapshot(changes), null));
    }
}
