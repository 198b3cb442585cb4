// Stand-in for mancj SlideUp's SlideUpBuilder: sets up how a view slides in and out.
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

public class SlideUpBuilder {
    final View view;
    int gravity = Gravity.BOTTOM, duration = 300;
    SlideUp.State startState = SlideUp.State.SHOWED;
    boolean logging;

    public SlideUpBuilder(View view) { this.view = view; }

    public SlideUpBuilder withStartGravity(int gravity) { this.gravity = gravity; return this; }

    public SlideUpBuilder withLoggingEnabled(boolean enabled) { logging = enabled; return this; }

    public SlideUpBuilder withStartState(SlideUp.State state) { startState = state; return this; }

    // Sliding is started from code only, so no other view hands over touches.
    public SlideUpBuilder withSlideFromOtherView(View view) { return this; }

    public SlideUpBuilder withAutoSlideDuration(int millis) { duration = millis; return this; }

    public SlideUp build() { return new SlideUp(this); }
}
