// Stand-in for pixplicity generate's Rate: counts launches and, once enough have passed, asks the user to rate the app.
package com.pixplicity.generate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Rate {
    private static final String COUNT = "count", NEXT = "next", DONE = "done";
    private final Context context;
    private final SharedPreferences prefs;
    private final CharSequence message;
    private final int triggerCount, repeatCount, minimumInstallDays;

    private Rate(Builder b) {
        context = b.context;
        prefs = context.getSharedPreferences("pixplicity_rate", Context.MODE_PRIVATE);
        message = b.message;
        triggerCount = b.triggerCount;
        repeatCount = b.repeatCount;
        minimumInstallDays = b.minimumInstallDays;
    }

    public void count() {
        prefs.edit().putInt(COUNT, prefs.getInt(COUNT, 0) + 1).apply();
    }

    public void showRequest() throws PackageManager.NameNotFoundException {
        long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        if (!prefs.getBoolean(DONE, false) && prefs.getInt(COUNT, 0) >= prefs.getInt(NEXT, triggerCount)
                && System.currentTimeMillis() - installed >= minimumInstallDays * 86_400_000L)
            showRatingDialog();
    }

    // OK opens the store page and stops further requests; Cancel asks again after repeatCount more launches.
    public void showRatingDialog() {
        new AlertDialog.Builder(context)
                .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    prefs.edit().putBoolean(DONE, true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> d.cancel())
                .setOnCancelListener(d -> prefs.edit().putInt(NEXT, prefs.getInt(COUNT, 0) + repeatCount).apply())
                .show();
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private int triggerCount, repeatCount, minimumInstallDays;

        public Builder(Context context) { this.context = context; }

        public Builder setMessage(CharSequence message) { this.message = message; return this; }

        public Builder setTriggerCount(int count) { triggerCount = count; return this; }

        public Builder setRepeatCount(int count) { repeatCount = count; return this; }

        public Builder setMinimumInstallTime(int days) { minimumInstallDays = days; return this; }

        public Rate build() { return new Rate(this); }
    }
}
