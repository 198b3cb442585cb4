// Stand-in for lcodecore tkrefreshlayout ProgressLayout: the refresh header, a spinning progress circle.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressLayout extends ProgressBar {
    public ProgressLayout(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /**
     * Only the first color is used, unlike the library.
     */
    public void setColorSchemeColors(int... colors) {
        setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }
}
