/*
 * Result screen shown after a cleaning action, with a native ad placed below its title. The
 * optional "action" argument is a string resource id used both for the on-screen title and for
 * getTitleResId, and 0 means no id was given. The ad loaded into the container is destroyed when
 * the fragment is destroyed, just after the rate dialog is requested.
 */
package com.jalvemex.cleaner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.navigation.NavigationFragment;

public class ResultFragment extends NavigationFragment {
    @BindView(R.id.resultTitle)
    TextView resultTitle;
    @BindView(R.id.nativeContainer)
    FrameLayout nativeContainer;

    private UnifiedNativeAd nativeAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        ButterKnife.bind(this, view);
        getApp().getAnalytics().logEvent("result_fragment_shown");
        // 0 leaves the title text from the layout unchanged.
        int action = 0;
        if (getArguments() != null) {
            action = getArguments().getInt("action", 0);
        }
        if (action != 0) {
            resultTitle.setText(action);
        }
        // The loader calls addNativeAd with the ad view and the ad object.
        getApp().getNativeAdLoader().show(
                this::addNativeAd,
                nativeContainer);
        return view;
    }

    /**
     * Keeps the ad so onDestroy can destroy it.
     */
    private void addNativeAd(View adView, UnifiedNativeAd nativeAd) {
        nativeContainer.addView(adView);
        this.nativeAd = nativeAd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before the ad is destroyed, on every destroy of this fragment.
        getMainActivity().maybeShowRateDialog();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public int getTitleResId() {
        // Without an "action" id it falls back to R.string.successfully; otherwise it returns that
        // id.
        int action = 0;
        if (getArguments() != null) {
            action = getArguments().getInt("action", 0);
        }
        if (action == 0) {
            return R.string.successfully;
        } else {
            return action;
        }
    }

    @Override
    public boolean isTransitionEnabled() {
        return true;
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }
}
