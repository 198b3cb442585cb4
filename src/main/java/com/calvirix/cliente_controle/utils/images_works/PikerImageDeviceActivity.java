/*
 * Binds PikerImageDevice to an Activity, so the chooser starts from that Activity and its result
 * arrives in the Activity's onActivityResult.
 */
package com.calvirix.cliente_controle.utils.images_works;

import android.app.Activity;
import android.content.Intent;

/**
 * PikerImageDevice started from an Activity, which must pass its results to onResultActivity.
 */
public class PikerImageDeviceActivity extends PikerImageDevice {

    private final Activity activity;

    /**
     * Private, so create is the only way to obtain one; the Activity also serves as the picker's
     * Context.
     */
    private PikerImageDeviceActivity(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static PikerImageDevice create(Activity activity) {
        return new PikerImageDeviceActivity(activity);
    }

    @Override
    void startForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
