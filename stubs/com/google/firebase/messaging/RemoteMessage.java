// Stand-in for firebase-messaging's RemoteMessage: the message's data pairs.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        // Every extra becomes a pair here; Firebase leaves its reserved google. keys out of
        // getData.
        for (String key : bundle.keySet()) data.put(key, bundle.getString(key));
    }

    public Map<String, String> getData() {
        return data;
    }
}
