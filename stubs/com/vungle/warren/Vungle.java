// Stand-in for the Vungle ad SDK (not served by any registry here): lets the app's calls run.
package com.vungle.warren;

public final class Vungle {

    private Vungle() {
    }

    /**
     * Ignored here; nothing is sent.
     */
    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
    }

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }
}
