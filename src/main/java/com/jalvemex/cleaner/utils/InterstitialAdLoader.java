/*
 * Keeps one InterstitialAd per loader. load either starts a request or, when an ad is already
 * there, shows it at once if asked to. The ad listener reports failures and closes to the callback
 * from the latest load call, and shows the ad on arrival when a show is waiting.
 */
package com.jalvemex.cleaner.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial ad and shows it when asked to. The callback of the last load call hears
 * how it ends.
 */
public class InterstitialAdLoader {

    private Activity activity;
    private InterstitialAd interstitialAd;
    private InterstitialCallback callback;
    /**
     * True while a load has asked to show and the ad has not arrived yet; cleared when the ad is
     * shown.
     */
    private boolean showWhenLoaded;

    public InterstitialAdLoader(Activity activity, String adUnitId) {
        this.activity = activity;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (showWhenLoaded) {
                    show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onAdClosed() {
                if (callback != null) {
                    callback.onClosed();
                }
            }
        });
    }

    /**
     * With show false the ad is only loaded; with show true the loaded ad is shown, or loaded and then
     * shown.
     */
    public void load(boolean show, InterstitialCallback callback) {
        // Replaces any earlier callback, so an earlier caller hears nothing more.
        this.callback = callback;
        showWhenLoaded = show;
        if (interstitialAd.isLoaded()) {
            if (show) {
                show();
            }
        } else if (!interstitialAd.isLoading()) {
            interstitialAd.loadAd(AdRequestFactory.createBuilder(activity).build());
        }
    }

    private void show() {
        // Cleared first, so a later onAdLoaded does not show the ad a second time.
        showWhenLoaded = false;
        if (callback != null) {
            // onLoaded fires just before the ad covers the screen, so the caller can act first.
            callback.onLoaded();
        }
        interstitialAd.show();
    }

    public interface InterstitialCallback {
        void onLoaded();

        void onClosed();

        void onFailed();
    }
}
