// Stand-in for the IronSource ad mediation SDK (not served by any registry here): lets the app's calls run.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {

    private IronSource() {
    }

    /**
     * Empty here; consent goes nowhere.
     */
    public static void setConsent(boolean consent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
