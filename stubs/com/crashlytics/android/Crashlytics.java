// Stand-in for the Crashlytics crash-report service (not served by any registry here): writes non-fatals to the log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        // Logs only, never uploads.
        Log.w("Crashlytics", "Non-fatal", throwable);
    }
}
