// Stand-in for firebase-database's DataSnapshot: an unchanging view of one node of the in-process tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return BeanMapper.fromPlain(value, Object.class);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) BeanMapper.fromPlain(value, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        // Child snapshots keep only their value, unlike Firebase's, which also know their key.
        if (value instanceof Map) for (Object v : ((Map<?, ?>) value).values()) children.add(new DataSnapshot(v));
        return children;
    }
}
