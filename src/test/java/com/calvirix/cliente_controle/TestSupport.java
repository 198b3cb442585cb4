package com.calvirix.cliente_controle;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.CalendarContract;
import android.provider.MediaStore;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.devicestandin.CalendarProviderStandIn;
import com.calvirix.devicestandin.MediaStoreStandIn;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared set-up for the tests: the state a user has after signing in and passing the intro. */
public final class TestSupport {
    /**
     * Static helpers only.
     */
    private TestSupport() {
    }

    /** Signs the owner in through the sign-in stand-in, grants the calendar and marks the intro as seen. */
    public static Application signedInOwner() {
        Application app = RuntimeEnvironment.getApplication();
        // Points the app singletons at this application before anything below writes preferences.
        newProcess();
        FirebaseAuth.getInstance().signIn("dona@salao.com.br", "Maria");
        // Granting up front keeps screens from stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // commit writes before returning, so the activities started next see the intro flag and
        // uid.
        PreferenceDefaultApp.getPreferences().edit()
                .putBoolean("intro_viewer_2", true)
                .putString("uid_user", FirebaseAuth.getInstance().getCurrentUser().getUid())
                .commit();
        return app;
    }

    /** What a new process of the app starts with: the app's singletons point at this test's application and its device (calendar provider, media store). */
    public static void newProcess() {
        PreferenceDefaultApp.newInstance(RuntimeEnvironment.getApplication());
        // Routes queries for each authority to the provider class registered here.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Gives the test a new, empty app database: the app keeps one open helper per process (DBcontroller). */
    public static void freshDatabase() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = com.calvirix.cliente_controle.database.DBcontroller.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // The first null is the target, since the field is static. The next DBcontroller access
        // then builds a new helper.
        instance.set(null, null);
    }
}
