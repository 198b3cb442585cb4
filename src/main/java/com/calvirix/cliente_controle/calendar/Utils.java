package com.calvirix.cliente_controle.calendar;

import android.content.Context;

import com.calvirix.cliente_controle.BuildConfig;

/**
 * App facts shown on the agenda screens.
 */
public class Utils {

    /**
     * The context isn't read; the value is fixed when the app is built.
     */
    public static String getVersionCode(Context context) {
        return String.valueOf(BuildConfig.VERSION_CODE);
    }
}
