// Stand-in for firebase-functions' HttpsCallableReference: the one function there is, "getTime", runs in process.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call() {
        return "getTime".equals(name) ? Tasks.forResult(new HttpsCallableResult(System.currentTimeMillis()))
                : Tasks.forException(new IllegalArgumentException("No function named " + name));
    }
}
