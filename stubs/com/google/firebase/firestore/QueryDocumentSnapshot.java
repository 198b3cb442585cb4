// Stand-in for firebase-firestore's QueryDocumentSnapshot: one document's stored data.
package com.google.firebase.firestore;

import com.google.firebase.database.BeanMapper;

public class QueryDocumentSnapshot {
    private final Object data;

    QueryDocumentSnapshot(Object data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T toObject(Class<T> valueType) {
        return (T) BeanMapper.fromPlain(data, valueType);
    }
}
