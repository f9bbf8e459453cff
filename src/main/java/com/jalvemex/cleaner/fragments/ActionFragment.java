/*
 * Runs the progress screen for one of three actions, chosen by the "id" argument: CPU cooling,
 * junk cleaning or energy saving. onCreateView styles the views for that action and starts it.
 * Cooling and energy play a five-second animation and finish after five seconds, while junk
 * cleaning drives the bar from scan callbacks and finishes two seconds after the scan completes.
 * Finishing goes through showAdThenFinish, which may load an interstitial before asking the main
 * activity to show the result. If no activity is attached at that moment, finishOnResume is set,
 * kept in the saved state, and onResume shows the result instead.
 */
package com.jalvemex.cleaner.fragments;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.monitor.CoolingManager;
import com.jalvemex.cleaner.monitor.JunkManager;
import com.jalvemex.cleaner.navigation.NavigationFragment;
import com.jalvemex.cleaner.utils.ActivityHelper;
import com.jalvemex.cleaner.utils.InterstitialAdLoader;

import java.util.Objects;

public class ActionFragment extends NavigationFragment {
    /**
     * Shared by every instance. A factor of 2 makes the fill slow down more sharply as it
     * approaches 100.
     */
    private static final TimeInterpolator interpolator = new DecelerateInterpolator(2f);
    private CoolingManager coolerController;
    private JunkManager cleaner;

    @BindView(R.id.actionProgressBar) CircleProgress actionProgressBar;
    @BindView(R.id.backgroundAction) ImageView backgroundAction;
    @BindView(R.id.actionBack) ImageView actionBack;
    @BindView(R.id.progressActionText) TextView progressText;
    @BindView(R.id.actionProgressBack) ImageView progressBarBack;

    /**
     * Set when the result could not be shown because no activity was attached. It is saved and
     * restored across recreation and consumed once in onResume.
     */
    private boolean finishOnResume = false;
    /**
     * When true, the interstitial step is skipped and showResult receives false as its second
     * argument.
     */
    private boolean afterRewarded = false;
    private boolean animating;
    /**
     * Created on the UI thread in onCreateView, so every post and postDelayed below runs on that
     * thread.
     */
    private Handler handler;
    private SharedPreferences counterPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_action, container, false);
        ButterKnife.bind(this, view);
        handler = new Handler();

        actionProgressBar.clearAnimation();

        // With no arguments, no action starts and no finish is ever scheduled.
        if (getArguments() != null) {

            // A missing key reads as false.
            afterRewarded = getArguments().getBoolean("after_rewarded_argument");

            if ("frost_Id_String".equals(getArguments().getString("id"))) {
                coolerController = getApp().getCoolingManager();
                actionProgressBar.setFinishedColor(Color.parseColor("#fb6a40"));
                Glide.with(view).load(R.drawable.frost_cpu_back)
                        .into(backgroundAction);
                Glide.with(view).load(R.drawable.action_frost_cpu)
                        .into(actionBack);
                Glide.with(view).load(R.drawable.action_progress_cool)
                        .into(progressBarBack);
                // cool() is called once. After that the screen only animates, and it finishes
                // after a fixed 5000 ms that matches the animation length.
                coolerController.cool();
                animateProgress(-1);
                finishAfterDelay(5000);
            }

            else {

            if ("System_Id_String".equals(getArguments().getString("id"))) {
                cleaner = getApp().getJunkManager();
                actionProgressBar.setFinishedColor(Color.parseColor("#06c82c"));
                Glide.with(view).load(R.drawable.system_clean_back)
                        .into(backgroundAction);
                Glide.with(view).load(R.drawable.action_system_back)
                        .into(actionBack);
                Glide.with(view).load(R.drawable.action_progress_junk)
                        .into(progressBarBack);

                // Progress callbacks are re-posted through handler so the view updates happen on
                // the UI thread, whichever thread reports them.
                cleaner.scanJunk(new JunkManager.ScanListener() {
                    @Override
                    public void onScanProgress(int progress, String message) {
                        handler.post(() -> updateProgress(message, progress));
                    }

                    private void updateProgress(String msg, int progress) {
                        progressText.setText(msg);
                        animateProgress(progress);
                    }

                    @Override
                    public void onScanComplete() {
                        // Finishing is scheduled two seconds after completion, so the last
                        // progress value stays visible for that time.
                        finishAfterDelay(2000);
                    }
                });
            }

            else {
                // This branch makes no controller call; only the visuals and the timed finish run.
                if ("energy_Id_String".equals(getArguments().getString("id"))) {
                    actionProgressBar.setFinishedColor(Color.parseColor("#ff2e6d"));
                    Glide.with(view).load(R.drawable.energy_background)
                            .into(backgroundAction);
                    Glide.with(view).load(R.drawable.action_energy_back)
                            .into(actionBack);
                    Glide.with(view).load(R.drawable.action_progress_energy)
                            .into(progressBarBack);
                    animateProgress(-1);
                    finishAfterDelay(5000);
                }}
            }}

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only finishOnResume is saved; afterRewarded is read again from the arguments.
        bundle.putBoolean("finishOnResume", finishOnResume);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            finishOnResume = savedInstanceState.getBoolean("finishOnResume", false);
        }
    }

    @Override
    public boolean isTransitionEnabled() {
        return false;
    }

    @Override
    public int getTitleResId() {
        // Any id other than cooling or cleaning, including a missing one, yields the energy-saving
        // title.
        if ("frost_Id_String".equals(getActionId())) return R.string.cooling_cpu_string;
        if ("System_Id_String".equals(getActionId())) return R.string.system_clean_string;
        return R.string.energy_saving_string;
    }

    private void finishAfterDelay(long millis) {
        // The delay is 5000 ms for cooling and energy, and 2000 ms after a junk scan completes.
        handler.postDelayed(() -> showAdThenFinish(), millis);
    }

    private void showAdThenFinish() {

        // The delayed call can fire after the fragment has lost its context; in that case nothing
        // happens.
        if (getContext() == null) {
            return;
        }
        animating = false;

        counterPreferences = getContext().getSharedPreferences("Counter_Id", Context.MODE_PRIVATE);

        int counter = counterPreferences.getInt("Counter", 0);

        // When remote config is not enabled and the stored counter is non-negative, every key in
        // "Counter_Id" is cleared. This resets the count that ActionEnergyFragment increments; a
        // stored negative value is kept.
        if (!getMainActivity().getRemoteConfig().isEnabled()) {
            if (counter >= 0) {
                counterPreferences.edit().clear().apply();
            }
        }
        // After a rewarded flow, no interstitial is loaded.
        if (afterRewarded) {
            finishAction();
            return;
        }
        final InterstitialAdLoader adUtil = ((MainActivity) getActivity()).getActionInterstitial();

        // A missing loader is logged to Crashlytics, and the result is shown anyway so the screen
        // still finishes.
        if (adUtil == null) {
            Crashlytics.logException(new IllegalStateException("ActionFragment.start() - adUtil is null"));
            finishAction();
            return;
        }
        // Both a successful load and a failure finish the action; only a successful load first
        // marks the result as pending. onClosed does nothing.
        adUtil.load(true, new InterstitialAdLoader.InterstitialCallback() {
            @Override
            public void onLoaded() {
                if (getMainActivity() != null) {
                    getMainActivity().setResultPending();
                }
                finishAction();
            }

            @Override
            public void onFailed() {
                finishAction();
            }

            @Override
            public void onClosed() {

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before showing, so each deferred finish shows the result only once.
        if (finishOnResume) {
            finishOnResume = false;
            getMainActivity().showResult(getCompletedMessage(), !afterRewarded);
        }
    }

    private void finishAction() {
        // With no activity attached, the result is deferred to onResume.
        if (getActivity() != null) {
            getMainActivity().showResult(getCompletedMessage(), !afterRewarded);
        } else {
            finishOnResume = true;
        }
    }

    /**
     * Returns 0 when there are no arguments or when the id matches none of the three actions.
     */
    private int getCompletedMessage() {
        if (getArguments() != null) {
            if ("frost_Id_String".equals(getActionId())) {
                return R.string.cooled_down;
            } else if ("System_Id_String".equals(getActionId())) {
                return R.string.junk_cleared;
            } else if ("energy_Id_String".equals(getActionId())) {
                return R.string.energy_saved;
            }
        }
        return 0;
    }

    private void animateProgress(int to) {
        animating = true;
        // The values 0 to 100 serve the indeterminate case. For a real progress value,
        // setIntValues below replaces them with that single value, so the animator runs from the
        // bar's current progress to it over the default duration.
        ObjectAnimator animator = ObjectAnimator.ofInt(actionProgressBar, "progress", 0, 100);
        boolean indeterminate = to == -1;
        if (indeterminate) {
            animator.setDuration(5000);
            animator.setInterpolator(interpolator);
        } else {
            if (getActivity() != null) {
                // The screen stays on while scan progress arrives; onStop clears the flag.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            animator.setIntValues(to);
        }
        animator.start();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private String getActionId() {
        return getArguments() != null
                ? getArguments().getString("id")
                : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requireNonNull throws if the fragment has no context when it is destroyed. The rate
        // check runs for every action this screen showed.
        ActivityHelper activityHelper = new ActivityHelper(Objects.requireNonNull(getContext()));
        if (activityHelper.shouldRate()) {
            getMainActivity().maybeShowRateDialog();
        }
    }
}
