/*
 * Wraps a SlideUp panel that is built once in the constructor. The panel starts hidden and slides
 * in from the given gravity relative to slideFromView. show and hide act only when the visibility
 * would actually change.
 */
package com.calvirix.cliente_controle.utils;

import android.view.View;

import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

public class SlideAnimation {

    private SlideUp slideUp;
    private int slideDuration;

    public SlideAnimation(View slideFromView, View slideView, int slideFrom, int slideDuration) {

        this.slideDuration = slideDuration;
        creatAnimationView(slideFromView, slideView, slideFrom);
    }

    public void show() {
        if (!slideUp.isVisible()) slideUp.show();
    }

    public void hide(boolean hideImmediately) {
        if (slideUp.isVisible())
            if (hideImmediately)
                slideUp.hideImmediately();
            else
                slideUp.hide();
    }


    private SlideAnimation creatAnimationView(View slideFromView, View slideView, int slideFrom) {
        SlideUpBuilder builder = new SlideUpBuilder(slideView);
        builder.withStartGravity(slideFrom);
        builder.withLoggingEnabled(true);
        builder.withStartState(SlideUp.State.HIDDEN);
        builder.withSlideFromOtherView(slideFromView);
        // A duration of zero or less keeps the library's default slide duration. The constructor
        // sets this field before calling the builder, so it is read correctly here.
        if(slideDuration > 0) builder.withAutoSlideDuration(slideDuration);
        slideUp = builder.build();

        return this;
    }

}
