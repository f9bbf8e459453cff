/*
 * Launches the app four times in one test, changing the environment between launches, and checks
 * that the splash ends on every consent branch. The stored consent carries over from one launch to
 * the next, so the order of the steps matters. The first launch answers the form with the negative
 * button, so ad requests carry the npa extra. Later launches must show no new dialog, and a US
 * network country yields personalised consent with no AdMob extras.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.utils.AdRequestFactory;
import com.jalvemex.cleaner.utils.ConsentPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void splashEnds(MainActivity activity) {
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.splashImage).getVisibility() == View.GONE);
    }

    @Test
    public void splashEndsOnEveryConsentBranch() {
        // in the EEA (or unknown), status unknown: the form asks, the answer is kept
        MainActivity activity = AppTestSupport.launch().get();
        AppTestSupport.idle();
        // Kept so that later launches can be checked with assertSame: no newer dialog was created.
        Dialog form = ShadowDialog.getLatestDialog();
        AppTestSupport.clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        splashEnds(activity);
        assertFalse(ConsentPrefs.hasPersonalizedConsent(app));
        // The AdMob adapter's npa extra "1" asks for non-personalised ads.
        assertEquals("1", AdRequestFactory.createBuilder(app).build()
                .getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // the stored answer: no form
        splashEnds(AppTestSupport.launch().get());
        assertSame(form, ShadowDialog.getLatestDialog());
        assertFalse(ConsentPrefs.hasPersonalizedConsent(app));

        // the consent service cannot be reached
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splashEnds(AppTestSupport.launch().get());
        assertSame(form, ShadowDialog.getLatestDialog());

        // outside the EEA: personalised ads
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        splashEnds(AppTestSupport.launch().get());
        assertTrue(ConsentPrefs.hasPersonalizedConsent(app));
        // With personalised consent the request carries no AdMob extras bundle at all.
        assertNull(AdRequestFactory.createBuilder(app).build().getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
