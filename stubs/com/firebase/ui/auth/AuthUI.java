// Stand-in for firebase-ui-auth's AuthUI: its sign-in intent opens SignInActivity, which signs in with an e-mail and a name.
package com.firebase.ui.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public static int getDefaultTheme() {
        return android.R.style.Theme_Material_Light_NoActionBar;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        // The returned task is already complete, while the library's signOut also signs out of the
        // identity providers and completes later.
        return Tasks.forResult(null);
    }

    /** Sign-in providers; the stand-in screen offers e-mail sign-in whichever are asked for. */
    public static class IdpConfig {
        public static class Builder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class EmailBuilder extends Builder {
        }

        public static class GoogleBuilder extends Builder {
        }

        public static class FacebookBuilder extends Builder {
            public FacebookBuilder setPermissions(List<String> permissions) {
                return this;
            }
        }
    }

    public static class SignInIntentBuilder {
        private int theme = getDefaultTheme();
        private int logo;

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        /**
         * Both flags are ignored, unlike the library, where they turn on Smart Lock credential
         * saving and hints.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled, boolean enableHints) {
            return this;
        }

        public Intent build() {
            return new Intent(ActivityThread.currentApplication(), SignInActivity.class)
                    .putExtra(SignInActivity.EXTRA_THEME, theme).putExtra(SignInActivity.EXTRA_LOGO, logo);
        }
    }
}
