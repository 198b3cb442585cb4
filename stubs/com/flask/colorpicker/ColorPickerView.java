// Stand-in for QuadFlask colorpicker ColorPickerView: a grid of colour swatches (light, full and dark hues, then greys); a tap picks one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {
    /**
     * Only CIRCLE is defined here; the library also offers FLOWER.
     */
    public enum WHEEL_TYPE { CIRCLE }

    private int selectedColor;
    private View selected;

    public ColorPickerView(Context context, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        selectedColor = initialColor;
        // Density sets the number of columns here, unlike the library, where it sets how finely
        // the wheel is divided.
        setColumnCount(density);
        int size = (int) Math.min(28 * getResources().getDisplayMetrics().density, getResources().getDisplayMetrics().widthPixels * 0.65f / density);
        setPadding(size, size / 2, size, 0);
        float[][] saturationValue = {{0.4f, 1f}, {1f, 1f}, {1f, 0.6f}};
        for (int row = 0; row <= saturationValue.length; row++)
            for (int i = 0; i < density; i++) {
                int color = row < saturationValue.length
                        ? Color.HSVToColor(new float[]{360f * i / density, saturationValue[row][0], saturationValue[row][1]})
                        : Color.HSVToColor(new float[]{0, 0, i / (density - 1f)});
                View swatch = new View(context);
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(color);
                swatch.setBackground(shape);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = params.height = size;
                params.setMargins(2, 2, 2, 2);
                addView(swatch, params);
                swatch.setOnClickListener(v -> {
                    select(v, color);
                    if (listener != null) listener.onColorSelected(color);
                });
                if (color == initialColor) select(swatch, color);
            }
    }

    private void select(View swatch, int color) {
        if (selected != null) ((GradientDrawable) selected.getBackground()).setStroke(0, 0);
        ((GradientDrawable) swatch.getBackground()).setStroke((int) (3 * getResources().getDisplayMetrics().density), Color.BLACK);
        selected = swatch;
        selectedColor = color;
    }

    public int getSelectedColor() { return selectedColor; }
}
