// Stand-in for firebase-storage's UploadTask: a gms Task that hands every call on to the finished upload's Task.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Lacks pause, cancel and progress listeners, unlike Firebase Storage's UploadTask.
 */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    /**
     * Empty here; Firebase's TaskSnapshot reports bytes transferred, metadata and the storage
     * reference.
     */
    public static class TaskSnapshot {
    }

    private final Task<TaskSnapshot> done;

    UploadTask(Task<TaskSnapshot> done) {
        this.done = done;
    }

    @Override
    public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> continuation) {
        return done.continueWithTask(continuation);
    }

    @Override public Task<TaskSnapshot> addOnFailureListener(OnFailureListener l) { return done.addOnFailureListener(l); }
    @Override public Task<TaskSnapshot> addOnFailureListener(Activity a, OnFailureListener l) { return done.addOnFailureListener(a, l); }
    @Override public Task<TaskSnapshot> addOnFailureListener(Executor e, OnFailureListener l) { return done.addOnFailureListener(e, l); }
    @Override public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> l) { return done.addOnSuccessListener(l); }
    @Override public Task<TaskSnapshot> addOnSuccessListener(Activity a, OnSuccessListener<? super TaskSnapshot> l) { return done.addOnSuccessListener(a, l); }
    @Override public Task<TaskSnapshot> addOnSuccessListener(Executor e, OnSuccessListener<? super TaskSnapshot> l) { return done.addOnSuccessListener(e, l); }
    @Override public Exception getException() { return done.getException(); }
    @Override public TaskSnapshot getResult() { return done.getResult(); }
    @Override public <X extends Throwable> TaskSnapshot getResult(Class<X> c) throws X { return done.getResult(c); }
    @Override public boolean isCanceled() { return done.isCanceled(); }
    @Override public boolean isComplete() { return done.isComplete(); }
    @Override public boolean isSuccessful() { return done.isSuccessful(); }
}
