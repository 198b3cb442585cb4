/*
 * Drives the app the way a launcher and a user would under Robolectric, keeping its own stack of
 * activity controllers. start resets the process singletons and the database, launches the
 * launcher intent and settles. Each step then does one action and settles again. Settling idles
 * the main looper in small real-time slices and calls follow, which launches activities the app
 * started, tears down finishing ones, passes their results back and resumes the screen beneath.
 * Views are found by id name, text or hint in the topmost window, and when a directory is given
 * each changed screen is printed and saved as a PNG.
 */
package com.calvirix.cliente_controle.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calvirix.cliente_controle.TestSupport;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

/** Plays the device and the user: starts the app from its launcher, keeps the back stack, runs steps and shows screens. */
public class AppDriver {
    /**
     * How many back-to-back 50 ms rounds with no screen change end a settle.
     */
    private static final int QUIET_ROUNDS = 8;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack, oldest first; the last entry is the screen on top.
     */
    private final List<Screen> stack = new ArrayList<>();
    private final File screens;
    /**
     * The last permission request answered, so the same request cannot be answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    private int toasts, shots;
    /**
     * Reset at the start of each settle; if no screen change was shown during it, the screen is
     * shown once at the end.
     */
    private boolean shown;

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        /**
         * True right after launch, since setup leaves the activity resumed.
         */
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private AppDriver(File screens) {
        this.screens = screens;
    }

    public static AppDriver start() {
        return start(null);
    }

    /** Starts the app as the launcher does and lets it run until it waits for the user; with a dir, shows each screen reached. */
    public static AppDriver start(File screens) {
        // Resets the singletons and the database first, so every driver starts like a newly
        // installed app.
        TestSupport.newProcess();
        try {
            TestSupport.freshDatabase();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppDriver driver = new AppDriver(screens);
        Application app = driver.app;
        // Request code -1 marks the launcher screen, which never delivers a result.
        driver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        driver.settle(0);
        return driver;
    }

    public Activity top() {
        // Returns null once the last screen has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs one step line: tap, type, drawer, menu, allow, back, wait. Views are named by id name, text or hint. */
    public void step(String line) {
        // The limit of 3 keeps everything after the second word in w[2], so typed text may contain
        // spaces.
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            // The label is everything after "tap", so "tap Save client" looks for "Save client".
            case "tap": click(find(line.trim().substring(4).trim())); break;
            // With no text after the view name, the field is cleared.
            case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "drawer": drawer(w.length > 1 ? w[1] : null); break;
            case "menu": shadowOf(top()).clickMenuItem(id(w[1])); break;
            case "allow": allow(); break;
            case "back": top().onBackPressed(); break;
            case "wait": break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        // Only a wait step sets a minimum time: "wait 1.5" settles for at least 1500 ms.
        settle(w[0].equals("wait") ? (long) (Double.parseDouble(w[1]) * 1000) : 0);
    }

    /** Runs the main looper, letting real time pass for the app's threads and timers, and follows screen changes. */
    private void settle(long millis) {
        shown = false;
        long end = System.currentTimeMillis() + millis;
        // Stops only when eight rounds in a row brought no change and the minimum time has passed;
        // with 0 ms an idle app settles after about 400 ms, and any change restarts the count.
        for (int quiet = 0; quiet < QUIET_ROUNDS || System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // Real time has to pass as well as looper time, so that the app's background
                // threads can finish.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            quiet = follow() ? 0 : quiet + 1;
        }
        if (top() != null) frame();
        shadowOf(Looper.getMainLooper()).idle();
        if (!shown) show();
    }

    private boolean follow() {
        Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
        // Drains every activity started since the last round, across all activities, and then
        // clears the record.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            // push adds at the head, so the loop below launches them in the reverse of the order
            // they were taken.
            started.push(r);
        }
        shadowOf(app).clearNextStartedActivities();
        boolean changed = !started.isEmpty();
        for (ShadowActivity.IntentForResult r : started) {
            launch(r.intent, top(), r.requestCode);
        }
        for (Screen s : new ArrayList<>(stack)) {
            Activity a = s.controller.get();
            if (!a.isFinishing()) continue;
            changed = true;
            boolean wasTop = a == top();
            stack.remove(s);
            // Only a screen still resumed is paused and stopped; one already stopped goes straight
            // to destroy.
            if (s.resumed) s.controller.pause().stop();
            s.controller.destroy();
            // A result goes back only to a caller that used a request code and is still alive,
            // carrying what the finished activity set.
            if (s.requestCode >= 0 && s.caller != null && !s.caller.isFinishing()) {
                shadowOf(s.caller).internalCallDispatchActivityResult(null, s.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            // The screen beneath is brought back with restart and resume only when the top one
            // finished and it had been stopped.
            if (wasTop && !stack.isEmpty() && !stack.get(stack.size() - 1).resumed) {
                Screen back = stack.get(stack.size() - 1);
                back.controller.restart().resume();
                back.resumed = true;
            }
        }
        if (changed) show();
        return changed;
    }

    private void launch(Intent intent, Activity caller, int requestCode) {
        // Implicit intents are resolved through the package manager; the result is null when
        // nothing handles the intent.
        ComponentName c = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        // Intents that resolve to nothing or to another package are printed and dropped, so the
        // stack keeps only this app's screens.
        if (c == null || !c.getPackageName().equals(app.getPackageName())) {
            System.out.println("-- leaves the app: " + intent);
            return;
        }
        Screen under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // Pauses the screen beneath before the new one is set up and stops it only afterwards, in
        // the same order as on a device.
        if (under != null && under.resumed) under.controller.pause();
        try {
            stack.add(new Screen(Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), intent).setup(), caller, requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (under != null && under.resumed) {
            under.controller.stop();
            under.resumed = false;
        }
    }

    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // getIdentifier returns 0 for an unknown name, so framework ids are tried next; 0 means
        // neither has it.
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /** Windows on screen, topmost first: showing dialogs, then the activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Each showing dialog is inserted at the front, so later dialogs come first and the
            // activity is last.
            if (d.isShowing()) roots.add(0, d.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The shown view with this id name, text or hint, in the topmost window that has one. */
    public View find(String name) {
        int id = id(name);
        for (View root : windows()) {
            // A one-slot array, because the lambda cannot assign to a local variable.
            View[] hit = new View[1];
            walk(root, v -> {
                // A shown view matches by id, or, for a TextView, by exact text or hint; the first
                // match in depth-first order is kept.
                if (hit[0] == null && v.isShown() && (id != 0 && v.getId() == id || v instanceof TextView && (name.equals(String.valueOf(((TextView) v).getText())) || name.equals(String.valueOf(((TextView) v).getHint()))))) {
                    hit[0] = v;
                }
            });
            if (hit[0] != null) return hit[0];
        }
        // Thrown when no window has a match; the message names the top activity.
        throw new AssertionError("no view '" + name + "' on " + top().getClass().getSimpleName());
    }

    private static void walk(View v, Consumer<View> visit) {
        visit.accept(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), visit);
        }
    }

    private static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private void drawer(String item) {
        walk(top().getWindow().getDecorView(), v -> {
            // With no item, every DrawerLayout on the screen opens at its start edge.
            if (item == null && v instanceof DrawerLayout) ((DrawerLayout) v).openDrawer(GravityCompat.START);
            // With an item, its action is run on whichever NavigationView menu holds that id,
            // without opening the drawer.
            if (item != null && v instanceof NavigationView && ((NavigationView) v).getMenu().findItem(id(item)) != null) {
                ((NavigationView) v).getMenu().performIdentifierAction(id(item), 0);
            }
        });
    }

    /** Answers the screen's pending permission request as the user does who allows it. */
    private void allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        // getLastRequestedPermission keeps returning the last request, so comparing with the one
        // already answered catches a step with nothing new to allow.
        if (request == null || request == answered) throw new AssertionError("no permission request on " + top().getClass().getSimpleName());
        answered = request;
        // Grants at the application level first, so permission checks made during the callback
        // succeed.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** Draws the screen as the display does, which also moves its animations (a drawer sliding open) on. */
    private Bitmap frame() {
        View decor = top().getWindow().getDecorView();
        // Bitmaps need a width and height of at least 1, so an unmeasured decor still yields a
        // one-pixel image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<View> windows = windows();
        // Draws the dialogs from the lowest up, each over a dimmed layer and centered on the
        // bitmap, so the topmost ends up on top.
        for (int i = windows.size() - 2; i >= 0; i--) {
            View root = windows.get(i);
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Prints the screen (activity, visible texts, dialogs, new toasts) and saves a PNG of it under screens. */
    private void show() {
        Activity a = top();
        shown = true;
        // shown is set even with no directory, so settle does not try to show the screen again.
        if (screens == null) return;
        System.out.println("== " + (a == null ? "(no screen: the app has closed)" : a.getClass().getName()));
        if (a == null) return;
        for (View root : windows()) {
            if (root != a.getWindow().getDecorView()) System.out.println("  -- dialog:");
            walk(root, v -> {
                // Skips views that are hidden or have no visible area on screen.
                if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
                // Resource names are printed only for ids above this bound; other ids print
                // without a name.
                String id = v.getId() > 0xffffff ? "  #" + app.getResources().getResourceEntryName(v.getId()) : "";
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText() + id);
                else if (v instanceof EditText && ((EditText) v).getHint() != null) System.out.println("  [" + ((EditText) v).getHint() + "]" + id);
                else if (v.isClickable() && !id.isEmpty()) System.out.println("  (button)" + id);
            });
        }
        // Runs at most once per call and prints only the latest toast, so several new toasts
        // appear as a single line.
        for (; toasts < ShadowToast.shownToastCount(); toasts = ShadowToast.shownToastCount()) {
            System.out.println("  -- toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = frame();
        // The running counter gives files names such as 03-MainActivity.png, so they sort in the
        // order the screens were reached.
        File png = new File(screens, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("  (" + png + ")");
    }
}
