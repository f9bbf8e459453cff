/*
 * Thin pass-through to FirebaseAnalytics, so callers log named events, with or without parameters,
 * through one instance made from a context.
 */
package com.jalvemex.cleaner.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the app's events to Firebase Analytics.
 */
public class Analytics {

    private FirebaseAnalytics firebaseAnalytics;

    public Analytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String event) {
        // A null bundle logs the event with no parameters.
        logEvent(event, null);
    }

    public void logEvent(String event, Bundle params) {
        firebaseAnalytics.logEvent(event, params);
    }
}
