/*
 * Groups Android runtime permissions into fixed sets and offers two kinds of static helpers. The
 * check* methods report whether a set is already granted. The request* methods first build an
 * AlertDialogGif explanation and ask the system only after the user taps its positive button. The
 * outcome of that request goes to the caller's PermissionHandler through Permissions.check.
 */
package com.calvirix.cliente_controle.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.calvirix.cliente_controle.R;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

public class RequestPermissions extends Activity {

    private static final String[] PERMISSIONS_EXTERNAL_STORAGE = {Manifest.permission
            .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    private static final String[] PERMISSIONS_CONTACTS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};
    private static final String[] PERMISSIONS_CALENDAR = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    private static final String[] PERMISSIONS_CAMERA_AND_EXTORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};





    /**
     * Checks both calendar entries. Like every check* method, it is true only when each permission
     * in the set is granted.
     */
    public static boolean checkPermissionCalendar(final Context context) {

        return hasPermission(context, PERMISSIONS_CALENDAR[0], PERMISSIONS_CALENDAR[1]);
    }

    public static boolean checkPermissionCamera(final Context context) {
        return hasPermission(context, PERMISSIONS_CAMERA[0]);
    }

    /**
     * Accepts any permissions. An empty argument list passes vacuously, so checkPermission(ctx)
     * returns true. With CAMERA granted and READ_CONTACTS denied, checkPermission(ctx, CAMERA,
     * READ_CONTACTS) stops at the second and returns false.
     */
    public static boolean checkPermission(final Context context, String... permissions) {
        return hasPermission(context, permissions);
    }


    public static boolean checkPermissionSMS(final Context context) {
        return hasPermission(context, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
    }


    public static boolean checkPermissionContacts(final Context context) {
        return hasPermission(context, PERMISSIONS_CONTACTS[0], PERMISSIONS_CONTACTS[1]);
    }


    public static boolean checkPermissionExternalStorage(final Context context) {
        return hasPermission(context, PERMISSIONS_EXTERNAL_STORAGE[0], PERMISSIONS_EXTERNAL_STORAGE[1]);
    }



    /**
     * Builds the calendar rationale dialog. The system request, and so the handler, are reached
     * only through the positive button.
     */
    public static void requestPermissionCalendar(final Context context, PermissionHandler permissionHandler) {
        rationaleDialog(context,
                PERMISSIONS_CALENDAR,
                context.getString(R.string.body_permission_calendar),permissionHandler);

    }

    public static void requestPermissionCamera(final Context context, PermissionHandler permissionHandler) {
        rationaleDialog(context,
                PERMISSIONS_CAMERA,
                "",permissionHandler);
    }


    /**
     * Passes camera and both storage permissions to a single Permissions.check call, in the
     * array's order.
     */
    public static void requestPermissionCameraAndExternalExtorage(final Context context, PermissionHandler permissionHandler) {
        rationaleDialog(context,
                PERMISSIONS_CAMERA_AND_EXTORAGE,
                context.getString(R.string.body_permission_storage_cam),permissionHandler);

    }

    public static void requestPermissionContacts(final Context context, PermissionHandler permissionHandler) {
        rationaleDialog(context,
                PERMISSIONS_CONTACTS,
                context.getString(R.string.body_permission_contacts),permissionHandler);
    }

    /**
     * Unlike the other request methods, the dialog text comes from the caller.
     */
    public static void requestPermissionExternalStorage(final Context context, String message, PermissionHandler permissionHandler) {
        rationaleDialog(context,
                PERMISSIONS_EXTERNAL_STORAGE,
                message,permissionHandler);
    }

    /**
     * Checks the dynamically-controlled permissions.
     * Returns true when all of them are granted, or when context or permissions is null.
     */
    private static boolean hasPermission(Context context, String... permissions) {

        if (context != null && permissions != null) {
            for (String permission : permissions) {
                // Returns on the first permission not granted, so later entries are not queried.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }


    /**
     * The negative button runs an empty callback, so permissionHandler receives no call when the
     * user cancels.
     */
    private static void rationaleDialog(Context context, String[] permissions, String message, PermissionHandler permissionHandler) {
        new AlertDialogGif.Builder(context)
                .setMessage(message)
                .setType(TypeAlert.ALERT_DEFAULT)
                .setNegativeBtnText(R.string.cancel_button)
                .setPositiveBtnText(R.string.permitir)
                .OnPositiveClicked(() -> requestPermissions(context, permissions, permissionHandler))
                .OnNegativeClicked(() -> {/*Do nothing*/})
                .build();
    }

    /**
     * Handles the request.
     */
    private static void requestPermissions(final Context context, String[] permissions, PermissionHandler permissionHandler) { Permissions.check(context, permissions, null, null, permissionHandler);
    }


}
