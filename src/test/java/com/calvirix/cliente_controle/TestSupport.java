package com.calvirix.cliente_controle;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.RuntimeEnvironment;

/** Shared set-up for the tests: the state a user has after signing in and passing the intro. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Signs the owner in through the sign-in stand-in, grants the calendar and marks the intro as seen. */
    public static Application signedInOwner() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signIn("dona@salao.com.br", "Maria");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        PreferenceDefaultApp.getPreferences().edit()
                .putBoolean("intro_viewer_2", true)
                .putString("uid_user", FirebaseAuth.getInstance().getCurrentUser().getUid())
                .commit();
        return app;
    }

    /** Gives the test a new, empty app database: the app keeps one open helper per process (DBcontroller). */
    public static void freshDatabase() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = com.calvirix.cliente_controle.database.DBcontroller.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
