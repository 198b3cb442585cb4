// Stand-in for MPAndroidChart 3.1 Easing: easing curves for chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.BounceInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {}

    private static final BounceInterpolator BOUNCE_OUT = new BounceInterpolator();

    public static final EasingFunction EaseInBounce = t -> 1 - BOUNCE_OUT.getInterpolation(1 - t);
}
