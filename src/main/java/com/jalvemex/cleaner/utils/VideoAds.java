/*
 * Keeps at most one RewardedAd and either reuses it, when it is already loaded, or starts a single
 * load, remembering whether the latest caller wants it shown once it arrives. The loading flag
 * stops a second load from starting while one is pending. Each load call replaces the callback and
 * the show request, so the pending load serves the latest caller. show() hands the ad off and
 * clears the field, so every shown ad is used once and the next load makes a new one; a typical
 * order is load(false, ...) to preload, then load(true, ...) to show.
 */
package com.jalvemex.cleaner.utils;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jalvemex.cleaner.R;

/**
 * Loads a rewarded video and shows it when asked to. The callback of the last load call hears
 * whether the user earned the reward.
 */
public class VideoAds {

    private Activity activity;
    private RewardedAd rewardedAd;
    /**
     * True from loadAd until either load callback runs. While true, a further load call only
     * updates callback and showWhenLoaded, so two quick calls still make one request.
     */
    private boolean loading;
    private boolean showWhenLoaded;
    private VideoCallback callback;

    public VideoAds(Activity activity) {
        this.activity = activity;
    }

    /**
     * With show false the video is only loaded; with show true the loaded video is shown, or loaded
     * and then shown.
     */
    public void load(boolean show, VideoCallback callback) {
        this.callback = callback;
        showWhenLoaded = show;
        // A loaded ad that is not asked to be shown is kept as it is for the next call.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            if (show) {
                show();
            }
        } else if (!loading) {
            loading = true;
            rewardedAd = new RewardedAd(activity, activity.getString(R.string.rewarded_id));
            rewardedAd.loadAd(AdRequestFactory.createBuilder(activity).build(), new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    loading = false;
                    if (showWhenLoaded) {
                        show();
                    }
                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    loading = false;
                    // Reads the field rather than the parameter, so a callback set by a later load
                    // call during the pending load is the one told of the failure.
                    if (VideoAds.this.callback != null) {
                        VideoAds.this.callback.onFailed();
                    }
                }
            });
        }
    }

    private void show() {
        // Clearing both fields before showing means this ad is never shown twice, and a load
        // called during or after the show builds a new ad.
        showWhenLoaded = false;
        // Captured per show, so a later load call that replaces the field does not redirect this
        // show's outcome.
        VideoCallback showCallback = callback;
        RewardedAd shown = rewardedAd;
        rewardedAd = null;
        shown.show(activity, new RewardedAdCallback() {
            // Per shown ad; set when the reward is earned and read on close to choose onRewarded
            // or onFailed.
            private boolean rewarded;

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                rewarded = true;
            }

            @Override
            public void onRewardedAdClosed() {
                if (showCallback == null) {
                    return;
                }
                if (rewarded) {
                    showCallback.onRewarded();
                } else {
                    showCallback.onFailed();
                }
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                if (showCallback != null) {
                    showCallback.onFailed();
                }
            }
        });
    }

    public interface VideoCallback {
        void onRewarded();

        /** No video could be shown, or it was closed before the reward. */
        void onFailed();
    }
}
