/*
 * Stores and applies the app's colour theme, kept as a style resource id under the preference key
 * "prf_defaut_theme". buid shows a picker dialog whose buttons call selectTheme, which saves the
 * chosen style and restarts the current activity. getTheme and getThemeCalendar read that same key
 * back, the latter mapping it to a matching calendar style. The colour getters read attributes
 * from whatever theme the given context currently has, and showColorPicker wraps a colour wheel
 * dialog.
 */
package com.calvirix.cliente_controle.utils.themechoser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public abstract class ThemeUtils {
    public static final int THEME_DAFAULT = 0;
    public static final int THEME_PURPLE = 1;
    public static final int THEME_BLUE = 2;
    public static final int THEME_DARK = 3;
    public static final int THEME_ROSE = 4;

    /**
     * Returns the stored style resource id, not one of the THEME_ constants above, and falls back
     * to AppTheme_DEFAULT when nothing has been saved yet.
     */
    public static int getTheme(Context context) {
        return PreferenceDefaultApp.getPreferences().getInt("prf_defaut_theme", R.style.AppTheme_DEFAULT);
    }

    /**
     * Maps the stored app style to its calendar counterpart, so a stored AppTheme_ROSE yields
     * Base_CalendarAppThemeRose. Any value not matched by a case, such as a style id from outside
     * this list, falls through to Base_CalendarAppTheme.
     */
    public static int getThemeCalendar(Context context) {
        switch (PreferenceDefaultApp.getPreferences().getInt("prf_defaut_theme", R.style.AppTheme_DEFAULT)) {
            case R.style.AppTheme_DEFAULT:
                return R.style.Base_CalendarAppTheme;
            case R.style.AppTheme_PURPLE:
                return R.style.Base_CalendarAppThemePurple;
            case R.style.AppTheme_BLUE:
                return R.style.Base_CalendarAppThemeBlue;
            case R.style.AppTheme_ROSE:
                return R.style.Base_CalendarAppThemeRose;
            case R.style.AppTheme_DARK:
                return R.style.Base_CalendarAppThemeDark;
        }
        return R.style.Base_CalendarAppTheme;
    }

    public static int getColorPrimaryDark(Context context) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so data holds the final colour value. If the attribute
        // is missing from the theme, data keeps the TypedValue default of 0.
        context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    public static int getColorPrimary(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    public static int getColorAccent(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        return typedValue.data;
    }

    /**
     * Only the positive button reports a colour, through clickListener. The selection listener and
     * the cancel listener add no action of their own.
     */
    public static void showColorPicker(Context builder, int mSelectedColor, ColorPickerClickListener clickListener) {
        ColorPickerDialogBuilder
                .with(builder)
                .setTitle("Choose item_excluido")
                .initialColor(mSelectedColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", clickListener)
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();


    }

    public static void buid(Activity activity) {


        Dialog dialog = new Dialog(activity, R.style.customDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.theme_picker, null);
        // One listener serves all five buttons and picks the style by the clicked view's id. An id
        // not listed does nothing.
        View.OnClickListener onClickListener = view1 -> {

            switch (view1.getId()) {
                case R.id.btn_blue:

                    selectTheme(activity, R.style.AppTheme_BLUE);

                    break;
                case R.id.btn_purple:
                    selectTheme(activity, R.style.AppTheme_PURPLE);
                    break;
                case R.id.btn_rose:
                    selectTheme(activity, R.style.AppTheme_ROSE);
                    break;
                case R.id.btn_default:
                    selectTheme(activity, R.style.AppTheme_DEFAULT);
                    break;
                case R.id.btn_dark:
                    selectTheme(activity, R.style.AppTheme_DARK);
                    break;

            }

        };
        SimpleDraweeView btn_purple = view.findViewById(R.id.btn_purple);
        SimpleDraweeView btn_rose = view.findViewById(R.id.btn_rose);
        SimpleDraweeView btn_default = view.findViewById(R.id.btn_default);
        SimpleDraweeView btn_blue = view.findViewById(R.id.btn_blue);
        SimpleDraweeView btn_dark = view.findViewById(R.id.btn_dark);
        btn_purple.setOnClickListener(onClickListener);
        btn_rose.setOnClickListener(onClickListener);
        btn_default.setOnClickListener(onClickListener);
        btn_blue.setOnClickListener(onClickListener);
        btn_dark.setOnClickListener(onClickListener);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the content spans the dialog's width and
        // takes only the height it needs.
        dialog.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
        dialog.show();

    }

    private static void selectTheme(Activity activity, int theme) {


        // The current activity is finished and a new instance of the same class is started, so the
        // screen is rebuilt rather than restyled in place.
        activity.finish();
        Intent intent = new Intent(activity, activity.getClass());
        activity.startActivity(intent);
        // The choice is saved only after the restart has been requested. apply writes in the
        // background, so this call does not wait for the disk.
        PreferenceDefaultApp.getPreferences().edit().putInt("prf_defaut_theme", theme).apply();
    }
}
