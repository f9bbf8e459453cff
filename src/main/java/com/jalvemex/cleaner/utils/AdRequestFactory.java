/*
 * Builds the AdMob request builders for the ad loaders. The stored consent is read on every call,
 * so a change in consent applies to the next request.
 */
package com.jalvemex.cleaner.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Ad requests that follow the user's consent: without consent to personalised ads they ask for
 * non-personalised ones.
 */
public class AdRequestFactory {

    public static AdRequest.Builder createBuilder(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!ConsentPrefs.hasPersonalizedConsent(context)) {
            Bundle extras = new Bundle();
            // npa=1 is the AdMob network extra for non-personalised ads. Because missing consent
            // reads as false, a user who was never asked gets these ads too.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        // Returns the builder rather than a request, so callers can add more before build().
        return builder;
    }
}
