/*
 * Small working replacement for the RateThisApp library (not served here). Launches and the
 * install date are kept in SharedPreferences; the prompt shows once the days since install or the
 * launch count reach the Config held at the moment of the check.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";

    private static Config config = new Config(7, 10);

    public static class Config {
        final int days;
        final int launches;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    /**
     * Returns nothing, while the library's method returns whether the dialog was shown.
     */
    public static void showRateDialogIfNeeded(final Context context) {
        SharedPreferences prefs = prefs(context);
        long days = TimeUnit.MILLISECONDS.toDays(
                System.currentTimeMillis() - prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis()));
        if (prefs.getBoolean(KEY_OPT_OUT, false)
                || (days < config.days && prefs.getInt(KEY_LAUNCH_TIMES, 0) < config.launches)) {
            return;
        }
        // The texts are fixed English here. The library takes them from its string resources,
        // which a Config can override.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you mind taking a moment to rate it?")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(context).edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                                .putInt(KEY_LAUNCH_TIMES, 0).apply();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
