// Stand-in for firebase-ui-auth's FirebaseUiException; the in-process sign-in never raises one.
package com.firebase.ui.auth;

public abstract class FirebaseUiException extends Exception {
    public abstract int getErrorCode();
}
