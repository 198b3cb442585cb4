// Stand-in for QuadFlask colorpicker OnColorSelectedListener: told each time a colour is picked.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
