// Stand-in for nabinbhandari's Android-Permissions (com.nabinbhandari.android.permissions): checks, and asks through a headless fragment.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class Permissions {
    /**
     * The rationale and options are ignored; the library shows the rationale and reports denials
     * to the handler.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Other contexts ask nothing and never call the handler; the library asks from any
                // Context.
                if (context instanceof FragmentActivity) {
                    Request request = new Request();
                    request.permissions = permissions;
                    request.handler = handler;
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .add(request, Request.class.getName()).commitNowAllowingStateLoss();
                }
                return;
            }
        }
        handler.onGranted();
    }

    public static class Options {
    }

    public static class Request extends Fragment {
        private String[] permissions;
        private PermissionHandler handler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (handler == null) remove();
            else requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            remove();
            if (grantResults.length == 0) return;
            for (int result : grantResults)
                if (result != PackageManager.PERMISSION_GRANTED) return;
            handler.onGranted();
        }

        private void remove() {
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
