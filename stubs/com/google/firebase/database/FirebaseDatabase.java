// Stand-in for firebase-database: an in-process tree per database URL that stores writes and fires listeners from it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    private static final Object NONE = new Object();
    private static long lastPush;
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance(String url) {
        return INSTANCES.computeIfAbsent(url, u -> new FirebaseDatabase());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A unique key that sorts after every key pushed before it. */
    static synchronized String pushKey() {
        // Keys here are base-36 counts from the clock with no random part, unlike Firebase's
        // 20-character push IDs.
        lastPush = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
        return "-" + Long.toString(lastPush, 36);
    }

    /** Writes each plain value at its path (null removes it) and fires the listeners whose data changed. */
    synchronized Task<Void> write(Map<List<String>, Object> values) {
        Object old = root;
        for (Map.Entry<List<String>, Object> e : values.entrySet()) root = put(root, e.getKey(), 0, e.getValue());
        for (Registration r : registrations) r.fire(at(old, r.path), at(root, r.path));
        // The task is already complete on return and never fails, where Firebase completes it once
        // the server confirms the write and fails it if the server rejects it.
        return Tasks.forResult(null);
    }

    synchronized void listen(List<String> path, Object callback, boolean child) {
        Registration r = new Registration(path, callback, child);
        registrations.add(r);
        r.fire(NONE, at(root, path));
    }

    synchronized void unlisten(List<String> path, Object callback) {
        for (Iterator<Registration> i = registrations.iterator(); i.hasNext(); ) {
            Registration r = i.next();
            if (r.callback == callback && r.path.equals(path)) {
                r.active = false;
                i.remove();
            }
        }
    }

    static Object at(Object node, List<String> path) {
        for (String k : path) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return node;
    }

    /** Copies the nodes along the path, so stored nodes never change and snapshots can share them. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = new TreeMap<>(BeanMapper::compareKeys);
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i)); else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : copy;
    }

    private static final class Registration {
        final List<String> path;
        final Object callback;
        final boolean child;
        volatile boolean active = true;

        Registration(List<String> path, Object callback, boolean child) {
            this.path = path;
            this.callback = callback;
            this.child = child;
        }

        @SuppressWarnings("unchecked")
        void fire(Object old, Object now) {
            if (!child) {
                if (!Objects.equals(old, now)) post(() -> ((ValueEventListener) callback).onDataChange(new DataSnapshot(now)));
                return;
            }
            ChildEventListener l = (ChildEventListener) callback;
            Map<String, Object> before = old instanceof Map ? (Map<String, Object>) old : Collections.emptyMap();
            TreeMap<String, Object> after = now instanceof TreeMap ? (TreeMap<String, Object>) now : new TreeMap<>();
            for (Map.Entry<String, Object> e : before.entrySet())
                if (!after.containsKey(e.getKey())) post(() -> l.onChildRemoved(new DataSnapshot(e.getValue())));
            for (Map.Entry<String, Object> e : after.entrySet()) {
                Object was = before.get(e.getKey());
                String previous = after.lowerKey(e.getKey());
                // onChildMoved is never called here, where Firebase calls it when a child's sort
                // position changes.
                if (was == null) post(() -> l.onChildAdded(new DataSnapshot(e.getValue()), previous));
                else if (!was.equals(e.getValue())) post(() -> l.onChildChanged(new DataSnapshot(e.getValue()), previous));
            }
        }

        /** Listeners are called on the main thread, as Firebase calls them, and not after they were removed. */
        private void post(Runnable call) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) call.run();
            });
        }
    }
}
