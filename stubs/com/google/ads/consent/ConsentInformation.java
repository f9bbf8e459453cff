// Stand-in for Google's consent SDK (not served by any registry here): the consent service answered on
// the device. The status is stored in SharedPreferences; the EEA is told from the network's country.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentInformation {

    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "GB");

    private final Context context;
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Decided here from the network country; the SDK takes this from its server's answer.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getNetworkCountryIso();
        return country == null || country.isEmpty() || EEA.contains(country.toUpperCase(Locale.US));
    }

    /** Answers with the stored status, or fails without a network connection. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        // publisherIds are ignored and no server is asked; the stored status, UNKNOWN until set,
        // is posted back on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) {
                listener.onConsentInfoUpdated(
                        ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name())));
            } else {
                listener.onFailedToUpdateConsentInfo("No network connection");
            }
        });
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).apply();
    }
}
