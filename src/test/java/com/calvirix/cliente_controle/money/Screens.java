package com.calvirix.cliente_controle.money;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Small helpers the money tests share: run the main looper for a second (animations end) or until a condition holds, find a view by type, read a chart's data, tap a text in the dialog on top. */
final class Screens {
    /**
     * Only static helpers; not instantiated.
     */
    private Screens() {
    }

    /**
     * Advances the main looper by one second of virtual time, so posted and delayed tasks within
     * that span run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper while the app's background work goes on, until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) {
        // Up to 100 tries of 100 ms real sleep, so other threads can work between looper runs.
        // Returns without failing when time runs out; the caller's next step must check.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Wrapped as unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /**
     * Depth-first, root first; returns the first view of that type, or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What a chart view was given to draw (its data field). */
    static Object chartData(View chart) {
        try {
            // Walks up from the view's own class until one declares a field named "data". If none
            // does, the loop reaches a null class and throws.
            for (Class<?> c = chart.getClass(); ; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getName().equals("data")) {
                        // The field is not public, so reflection needs access turned on.
                        f.setAccessible(true);
                        return f.get(chart);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view showing this text (or its nearest clickable parent) in the dialog on top. */
    static void tap(String text) {
        // Throws if no dialog shows this text.
        View v = shows(text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The view in the dialog on top that shows this text, if any. */
    static View shows(String text) {
        // Null when no dialog has been shown. The text must match exactly.
        return ShadowDialog.getLatestDialog() == null ? null : withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
