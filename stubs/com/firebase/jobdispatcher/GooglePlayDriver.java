// Stand-in for firebase-jobdispatcher's GooglePlayDriver: it only carries the context that jobs are started from.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}
