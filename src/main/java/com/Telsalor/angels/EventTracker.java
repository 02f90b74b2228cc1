/*
 * Joins category, action and label with " / " into one info-level log line under a fixed tag; null
 * parts print as "null".
 */
package com.Telsalor.angels;

import android.util.Log;

/** Logs the app's events; this build sends them to no analytics service. */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void logEvent(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
