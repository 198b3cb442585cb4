// Stand-in for material-dialogs commons ColorChooserDialog: the app only implements its callback.
package com.afollestad.materialdialogs.color;

public class ColorChooserDialog {
    public interface ColorCallback {
        void onColorSelection(ColorChooserDialog dialog, int selectedColor);

        void onColorChooserDismissed(ColorChooserDialog dialog);
    }
}
