/*
 * Stores and reads one boolean, consent to personalised ads, in a private preferences file. Reads
 * default to false, so no stored answer means non-personalised ads.
 */
package com.jalvemex.cleaner.utils;

import android.content.Context;

/**
 * Whether the user consented to personalised ads.
 */
public class ConsentPrefs {

    private static final String PREFS_FILE = "consent_prefs";
    private static final String PERSONALIZED = "personalized";

    public static void setPersonalizedConsent(Context context, boolean personalized) {
        // apply writes in the background but updates the in-memory value at once, so a read right
        // after sees the new answer.
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit().putBoolean(PERSONALIZED, personalized).apply();
    }

    public static boolean hasPersonalizedConsent(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getBoolean(PERSONALIZED, false);
    }
}
