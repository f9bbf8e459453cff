// Stand-in for the IronSource ad mediation SDK (not served by any registry here): lets the app's calls run.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {

    private IronSource() {
    }

    /** Consent to personalised ads. */
    public static void a(boolean consent) {
    }

    /** The activity resumed. */
    public static void a(Activity activity) {
    }

    /** The activity paused. */
    public static void b(Activity activity) {
    }
}
