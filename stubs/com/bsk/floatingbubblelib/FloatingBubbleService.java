// Stand-in for floating-bubble's FloatingBubbleService (com.bsk.floatingbubblelib): a plain Service that reads each start intent and keeps the subclass's config; it draws no bubble.
package com.bsk.floatingbubblelib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.LayoutInflater;

public abstract class FloatingBubbleService extends Service {
    protected FloatingBubbleConfig config;

    protected abstract FloatingBubbleConfig getConfig();

    protected boolean onGetIntent(Intent intent) {
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && onGetIntent(intent)) config = getConfig();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected Context getContext() {
        return this;
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(this);
    }
}
