// Stand-in for firebase-database's DatabaseReference: writes to one path of the in-process tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        // Any segment is accepted here, where Firebase throws on a path holding '.', '#', '$', '['
        // or ']'.
        for (String s : pathString.split("/")) if (!s.isEmpty()) p.add(s);
        return new DatabaseReference(db, p);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public Task<Void> setValue(Object value) {
        return db.write(Collections.singletonMap(path, BeanMapper.toPlain(value)));
    }

    public Task<Void> updateChildren(Map<String, ?> update) {
        Map<List<String>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, ?> e : update.entrySet()) values.put(child(e.getKey()).path, BeanMapper.toPlain(e.getValue()));
        return db.write(values);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
