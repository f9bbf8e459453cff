/*
 * Decides whether a feature opens. A premium user passes at once with onResult(true). Anyone else
 * sees a dialog that offers a rewarded video, which grants one pass through onResult(false), or
 * the purchase through onPurchase.
 */
package com.jalvemex.cleaner.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.activity.MainActivity;

/**
 * Lets a premium user through at once; offers anyone else a rewarded video or the ad-free purchase.
 */
public class PremiumGate {

    private Activity activity;
    private VideoAds videoAds;

    public PremiumGate(Activity activity, VideoAds videoAds) {
        this.activity = activity;
        this.videoAds = videoAds;
    }

    public void requestAccess(GateCallback callback) {
        // Premium status is read from MainActivity's remote config, so the activity passed in must
        // be a MainActivity or this cast throws ClassCastException.
        if (((MainActivity) activity).getRemoteConfig().isPremium()) {
            callback.onResult(true);
            return;
        }
        // Dismissing the dialog with back or a tap outside calls none of the callbacks.
        new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setMessage(R.string.gate_message)
                .setPositiveButton(R.string.gate_watch, (dialog, which) -> watchVideo(callback))
                .setNegativeButton(R.string.disable_text_string, (dialog, which) -> callback.onPurchase())
                .show();
    }

    private void watchVideo(GateCallback callback) {
        videoAds.load(true, new VideoAds.VideoCallback() {
            @Override
            public void onRewarded() {
                // false here means the user passes by reward, not by premium, so the caller can
                // tell the two cases apart.
                callback.onResult(false);
            }

            @Override
            public void onFailed() {
                // A video that cannot be had gets its own callback, leaving the caller to offer
                // another way in.
                callback.onVideoUnavailable();
            }
        });
    }

    public interface GateCallback {
        void onResult(boolean isPremium);

        void onPurchase();

        void onVideoUnavailable();
    }
}
