/*
 * Holds one MaterialDialog builder whose title uses the theme's primary color and decorates it by
 * alert type before returning it. Each builder() call changes and returns that same instance. An
 * icon or progress setting from an earlier call therefore stays in place.
 */
package com.calvirix.cliente_controle.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;

public class MyAlerts {
    private final MaterialDialog.Builder builder;
    private Context context;

    public MyAlerts(Context context) {
        this.context = context;
        builder = new MaterialDialog.Builder(context);
        builder.titleColor(ThemeUtils.getColorPrimary(context));

    }

    public MaterialDialog.Builder builder(TypeAlert typeAlert) {

        // A type not listed here returns the builder unchanged.
        switch (typeAlert) {
            case ALERT_ERROR:
                builder.icon(ContextCompat.getDrawable(context, R.drawable.alert_error));
                break;
            case ALERT_SUCCESS:
                builder.icon(ContextCompat.getDrawable(context, R.drawable.alert_success));

                break;
            case ALERT_WARNING:
                builder.icon(ContextCompat.getDrawable(context, R.drawable.alert_warning));
                break;
            case ALERT_PROGRESS:
                // Adds an indeterminate progress indicator without setting an icon.
                builder.progress(true, 0);
                break;
        }


        return builder;
    }


}
