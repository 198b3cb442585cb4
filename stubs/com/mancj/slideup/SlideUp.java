// Stand-in for mancj SlideUp: slides a view in from its start gravity (top or bottom) and back out.
package com.mancj.slideup;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

public class SlideUp {
    public enum State { HIDDEN, SHOWED }

    private final SlideUpBuilder b;

    SlideUp(SlideUpBuilder builder) {
        b = builder;
        if (b.startState == State.HIDDEN) hideImmediately();
    }

    private float away() {
        float distance = ((View) b.view.getParent()).getHeight();
        return b.gravity == Gravity.TOP ? -distance : distance;
    }

    private void log(String what) {
        if (b.logging) Log.d("SlideUp", what);
    }

    public boolean isVisible() { return b.view.getVisibility() == View.VISIBLE; }

    public void show() {
        log("show");
        b.view.animate().cancel();
        b.view.setTranslationY(away());
        b.view.setVisibility(View.VISIBLE);
        b.view.animate().translationY(0).setDuration(b.duration);
    }

    public void hide() {
        log("hide");
        b.view.animate().translationY(away()).setDuration(b.duration).withEndAction(this::hideImmediately);
    }

    public void hideImmediately() {
        b.view.animate().cancel();
        b.view.setVisibility(View.GONE);
        b.view.setTranslationY(0);
    }
}
