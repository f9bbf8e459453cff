// Stand-in for Google's consent SDK (not served by any registry here), under the names its callers use.
package com.google.ads.consent;

public interface ConsentFormListener {
    /** The form has loaded. */
    void a();

    /** The form has opened. */
    void b();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String reason);
}
