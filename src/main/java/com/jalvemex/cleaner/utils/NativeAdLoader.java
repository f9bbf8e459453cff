/*
 * Holds at most one loaded native ad. preload starts a request when no ad is held or loading, and
 * show binds the held ad into a native_ad view and hands it over, clearing it so that each ad is
 * used once. A show that finds no ad stores its callback and container and starts a load. The
 * loaded-ad handler then completes that show, while a failed load drops it.
 */
package com.jalvemex.cleaner.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalvemex.cleaner.R;

/**
 * Loads one native ad ahead, while a cleaning runs, for the result screen that follows it.
 */
public class NativeAdLoader {

    private Context context;
    private AdLoader adLoader;
    /**
     * The ad waiting to be shown; null before the first load returns and after the ad is handed
     * out.
     */
    private UnifiedNativeAd nativeAd;
    /**
     * Callback and container of a show that came before the ad, kept until the ad arrives or the
     * load fails. A second early show replaces the first.
     */
    private NativeAdCallback pendingCallback;
    private FrameLayout pendingContainer;

    public NativeAdLoader(Context context) {
        this.context = context;
        adLoader = new AdLoader.Builder(context, context.getString(R.string.native_id))
                .forUnifiedNativeAd(ad -> {
                    nativeAd = ad;
                    if (pendingCallback != null) {
                        // Completes the waiting show with the new ad, which that call then clears,
                        // so the ad goes to that caller alone.
                        show(pendingCallback, pendingContainer);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Forgets a waiting show after a failure, so a later ad does not appear in
                        // a screen that has moved on; no retry is started here.
                        pendingCallback = null;
                        pendingContainer = null;
                    }
                })
                .build();
    }

    public void preload() {
        // No second request while one is in flight or an ad is already held.
        if (nativeAd == null && !adLoader.isLoading()) {
            adLoader.loadAd(AdRequestFactory.createBuilder(context).build());
        }
    }

    /**
     * Hands the loaded ad, in its view, to the callback; an ad still loading is handed on when it
     * arrives. Each ad is shown once.
     */
    public void show(NativeAdCallback callback, FrameLayout container) {
        if (nativeAd == null) {
            pendingCallback = callback;
            pendingContainer = container;
            // Starts a load unless one is already running; the loaded-ad handler finishes this
            // call later.
            preload();
            return;
        }
        // Inflated against the container for its layout params but not attached; the callback
        // decides where the view goes.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.native_ad, container, false);
        TextView headline = adView.findViewById(R.id.adHeadline);
        TextView body = adView.findViewById(R.id.adBody);
        Button callToAction = adView.findViewById(R.id.adCallToAction);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        // setNativeAd comes after the asset views are registered, so clicks and impressions are
        // tracked on those views.
        adView.setNativeAd(nativeAd);
        UnifiedNativeAd shown = nativeAd;
        // Cleared before the callback runs, so a preload or show made from inside the callback
        // starts fresh instead of reusing this ad.
        nativeAd = null;
        pendingCallback = null;
        pendingContainer = null;
        callback.onNativeAd(adView, shown);
    }

    public interface NativeAdCallback {
        void onNativeAd(View adView, UnifiedNativeAd ad);
    }
}
