/*
 * Shows an install screen for the SMS assistant app and closes itself once that app is found. The
 * button opens the package's page in the store app, and falls back to the web store page when no
 * activity handles the market link. onResume runs on every return, so coming back after an install
 * records the flag and finishes.
 */
package com.calvirix.cliente_controle.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

/** Explains the SMS assistant app, which sends this app's SMS, and opens its store page. */
public class HelperAssistantSMS extends BaseActivity {

    private static final String PACKAGE_ASSISTANT = "br.com.calvirix.agendaclienteassistant";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_assistant_sms);
        findViewById(R.id.btnInstalarAssistente).setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_ASSISTANT)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_ASSISTANT)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From Android 11 Send.checkAssistantSMSinstalled reads this flag instead of scanning the apps.
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
            // the screen open.
            getPackageManager().getPackageInfo(PACKAGE_ASSISTANT, 0);
            PreferenceDefaultApp.getInstance().setAssistantInstaled(true);
            finish();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
