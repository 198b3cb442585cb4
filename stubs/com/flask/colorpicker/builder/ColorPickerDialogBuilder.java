// Stand-in for QuadFlask colorpicker ColorPickerDialogBuilder: an AlertDialog offering a ColorPickerView.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private int initialColor, density = 10;
    private OnColorSelectedListener listener;
    private ColorPickerView picker;

    private ColorPickerDialogBuilder(Context context) { builder = new AlertDialog.Builder(context); }

    public static ColorPickerDialogBuilder with(Context context) { return new ColorPickerDialogBuilder(context); }

    public ColorPickerDialogBuilder setTitle(String title) { builder.setTitle(title); return this; }

    public ColorPickerDialogBuilder initialColor(int color) { initialColor = color; return this; }

    // Only the circle wheel is asked for; the swatch grid stands in for it.
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) { return this; }

    public ColorPickerDialogBuilder density(int density) { this.density = density; return this; }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) { this.listener = listener; return this; }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener onClick) {
        builder.setPositiveButton(text, (d, w) -> onClick.onClick(d, picker.getSelectedColor(), new Integer[]{picker.getSelectedColor()}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener onClick) {
        builder.setNegativeButton(text, onClick);
        return this;
    }

    public AlertDialog build() {
        picker = new ColorPickerView(builder.getContext(), density, initialColor, listener);
        return builder.setView(picker).create();
    }
}
