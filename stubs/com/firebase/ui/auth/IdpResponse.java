// Stand-in for firebase-ui-auth's IdpResponse: no result intent (the user backed out) gives no response.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    public static IdpResponse fromResultIntent(Intent data) {
        return data == null ? null : new IdpResponse();
    }

    /** The in-process sign-in cannot fail, so a response never carries an error. */
    public FirebaseUiException getError() {
        return null;
    }
}
