// Stand-in for nabinbhandari's PermissionHandler (com.nabinbhandari.android.permissions): told when every asked permission is granted.
package com.nabinbhandari.android.permissions;

/**
 * Unlike the library's class, this stub has no denial callback.
 */
public abstract class PermissionHandler {
    public abstract void onGranted();
}
