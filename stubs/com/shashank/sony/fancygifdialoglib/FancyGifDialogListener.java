// Stand-in for FancyGifDialog's button listener (com.shashank.sony.fancygifdialoglib).
package com.shashank.sony.fancygifdialoglib;

public interface FancyGifDialogListener {
    void OnClick();
}
