/*
 * Shows the device's RAM usage from the app's BoostManager and runs a timed five-second cleaning
 * sequence when the start button is tapped. startCleaning locks navigation and pager swipes,
 * animates the circular bar from 0 to 100, starts a countdown and stores what boost() returns in
 * freedMemoryMb. The countdown's onFinish restores input, refreshes the usage figures and plays
 * the finish animation. Half a second after that animation ends, the shared "Counter_Id"
 * preferences are cleared and either an interstitial or the result screen follows. The sequence
 * only works in that order, because each stage reads state that the stage before it set.
 */
package com.jalvemex.cleaner.fragments;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.jalvemex.cleaner.App;
import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.monitor.BoostManager;
import com.jalvemex.cleaner.utils.ActivityHelper;
import com.jalvemex.cleaner.utils.InterstitialAdLoader;
import com.jalvemex.cleaner.utils.SpaceResizer;

import java.text.DecimalFormat;

public class MemoryCleanFragment extends Fragment{
    /**
     * Static and shared by every instance; a factor of 2 makes the bar slow down more sharply as
     * it nears 100.
     */
    private static final TimeInterpolator interpolator = new DecelerateInterpolator(2);

    /**
     * Assigned in showFinishAnimation and read by showResult, so showResult must only run after a
     * finish animation has been created.
     */
    private Animation finishAnimation;

    @BindView(R.id.memoryBar)
    CircularProgressIndicator progressBarMemory;
    @BindView(R.id.memoryStartButton)
    Button memoryButton;
    @BindView(R.id.usedRamText)
    TextView usedRamText;
    @BindView(R.id.runningProcessText)
    TextView totalMemoryText;
    @BindView(R.id.memoryBar2)
    CircleProgress memoryProgressBar;
    @BindView(R.id.busyMemoryClean)
    TextView busyMemoryText;
    @BindView(R.id.viewGroup)
    ConstraintLayout view;
    @BindView(R.id.freedMemoryNumb)
    TextView freedMemory;
    @BindView(R.id.progressBarTopGuidelineMemory)

    Space progressBarTopGuidelineMemory;
    @BindView(R.id.progressBarBottomGuidelineMemory)

    Space progressBarBottomGuidelineMemory;
    @BindView(R.id.backgroundMemory)

    ImageView background;
    @BindView(R.id.freedMemoryText)
    TextView freedText;
    @BindView(R.id.finishImage)
    ImageView finishImage;

    private ViewPager viewPager;
    private BoostManager boostManager;
    private SharedPreferences counterPrefs;
    /**
     * The value returned by boostManager.boost(), shown with an MB suffix when the finish
     * animation starts.
     */
    private long freedMemoryMb;
    private ActivityHelper activityHelper;
    /**
     * Attached in onCreateView and detached in onDestroyView, so it only works on the current view
     * hierarchy.
     */
    private SpaceResizer backgroundResizer = new SpaceResizer();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * delays the post-animation reset.
     */
    private Handler handler = new Handler();

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_memory_clean, container, false);
        ButterKnife.bind(this, view);
        activityHelper = new ActivityHelper(getActivity());

        // Sizes the background image between the two guideline Spaces; the matching detach is in
        // onDestroyView.
        backgroundResizer.attach(progressBarTopGuidelineMemory, progressBarBottomGuidelineMemory, background);

        // The host activity's pager, whose touch listener is swapped while cleaning runs so the
        // user cannot swipe away.
        viewPager = getActivity().findViewById(R.id.frameMain);

        boostManager = ((App) getContext().getApplicationContext()).getBoostManager();

        // Multiplies before dividing so the integer result is a whole percent rather than 0, e.g.
        // 1500 MB used of 4000 gives 150000 / 4000 = 37. getTotalMemory must be nonzero for the
        // long division.
        long used = boostManager.getUsedMemory() * 100 / boostManager.getTotalMemory();

        busyMemoryText.setText(boostManager.getUsedMemory() + " " + getString(R.string.total_mb));
        usedRamText.setText(used + getString(R.string.percent_string));
        // A maximum of 100 lets the percent be passed straight in as progress.
        progressBarMemory.setMaxProgress(100);
        progressBarMemory.setCurrentProgress((int) used);
        // The same preferences file that SystemCleanFragment increments and that
        // resetAfterAnimation clears.
        counterPrefs = getContext().getSharedPreferences("Counter_Id", Context.MODE_PRIVATE);

        // Above 1000 MB the total is shown in GB using a divisor of 1000, e.g. 3800 becomes "3.8".
        // A total of exactly 1000 stays in MB.
        if (boostManager.getTotalMemory() > 1000){
            DecimalFormat decimalFormat = new DecimalFormat("##.0");
            totalMemoryText.setText(decimalFormat.format(boostManager.getTotalMemory() / 1000.0) + getString(R.string.total_gb));
        } else {
            totalMemoryText.setText(boostManager.getTotalMemory() + getString(R.string.total_mb));
        }

        memoryButton.setOnClickListener(this::startCleaning);

        return view;
    }

    /**
     * Click handler; bails out if the fragment is detached, because the App, the activity and the
     * pager all come from getActivity().
     */
    private void startCleaning(View view){
        if (getActivity() == null) {
            return;
        }

        ((App) getActivity().getApplicationContext()).getNativeAdLoader().preload();
        ((App) getActivity().getApplicationContext()).getAnalytics().logEvent("memory_cleaning_start");
        // Every touch on the pager is consumed until the countdown's onFinish sets the listener
        // back to null.
        viewPager.setOnTouchListener(MemoryCleanFragment::consumeTouch);

        // Pre-increments so that old + 1 is stored; apply() writes asynchronously.
        int count = counterPrefs.getInt("Counter", 0);
        counterPrefs.edit().putInt("Counter", ++count).apply();
        ((MainActivity) getActivity()).lockNavigation();
        memoryProgressBar.clearAnimation();

        // The 5000 ms duration matches the countdown, so the bar reaches 100 as onFinish runs.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(memoryProgressBar, "progress", 0, 100);
        progressAnimator.setInterpolator(interpolator);
        progressAnimator.setDuration(5000);
        progressAnimator.start();

        // false sends the finish path through the interstitial instead of straight to the result.
        startProgressCountdown(false);
        // Runs after the animations have started, and its result is only shown once the countdown
        // has finished.
        freedMemoryMb = boostManager.boost();
    }

    @SuppressWarnings("Convert2MethodRef")
    private void showFinishAnimation(boolean remoteLaunch){
        // The freed amount is set before the root layout starts animating, so the new text is
        // visible throughout the 1500 ms animation.
        finishAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.finish_memory_anim);
        finishAnimation.setDuration(1500);
        freedMemory.setText(freedMemoryMb + " " + getString(R.string.total_mb));

        view.startAnimation(finishAnimation);

        finishAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Waits 500 ms after the animation ends before resetting, using the fragment's
                // handler.
                handler.postDelayed(() -> resetAfterAnimation(remoteLaunch, animation), 500);
            }

            // Bails out if the fragment is detached. Otherwise it zeroes the bar, clears the whole
            // "Counter_Id" file with a synchronous commit and shows the interstitial or result.
            // Whenever no result is shown, fill-after is turned off so the layout can return to
            // its pre-animation state.
            private void resetAfterAnimation(boolean remoteLaunch, Animation animation){
                if (getContext() == null) {
                    return;
                }
                memoryProgressBar.setProgress(0);
                counterPrefs = getContext().getSharedPreferences("Counter_Id", Context.MODE_PRIVATE);
                int counter = counterPrefs.getInt("Counter", 0);
                if (!activityHelper.shouldSkipResult()) {
                    if (counter >= 0) {
                        SharedPreferences.Editor editor = counterPrefs.edit();
                        editor.clear();
                        editor.commit();
                        if (getActivity() == null) {
                            animation.setFillAfter(false);
                            return;
                        }
                        showInterstitial(remoteLaunch);
                    } else {
                        animation.setFillAfter(false);
                    }
                } else {
                    animation.setFillAfter(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * allowBuy is passed inverted to MainActivity.showResult. Fill-after is cleared even when the
     * activity is gone.
     */
    private void showResult(boolean allowBuy) {
        if (getActivity() != null) {
            getMainActivity().showResult(R.string.memory_cleared, !allowBuy);
        }
        finishAnimation.setFillAfter(false);
    }

    /**
     * With remoteLaunch set, or with no interstitial loader available, the result is shown at once
     * with allowBuy true. Otherwise it waits for the ad to close or fail and passes false.
     */
    private void showInterstitial(boolean remoteLaunch) {
        if (remoteLaunch) {
            showResult(true);
            return;
        }
        InterstitialAdLoader adUtil = ((MainActivity) getActivity()).getActionInterstitial();
        if (adUtil == null) {
            Crashlytics.logException(new IllegalStateException("MemoryCleanFragment.showInterstitial() - adUtil is null"));
            showResult(true);
        } else {
            adUtil.load(true, new InterstitialAdLoader.InterstitialCallback() {
                @Override
                public void onLoaded() {
                    if (getMainActivity() != null) {
                        // Only marks the result as pending; the result itself is shown from
                        // onClosed.
                        getMainActivity().setResultPending();
                    }
                }

                @Override
                public void onClosed() {
                    showResult(false);
                }

                @Override
                public void onFailed() {
                    showResult(false);
                }
            });
        }
    }

    private void startProgressCountdown(boolean remoteLaunch){
        // Lasts 5 seconds with a tick every 50 ms.
        new CountDownTimer(5000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time in 50 ms steps, e.g. 2500 ms left gives (5000 - 2500) / 50 = 50.
                // The handler ignores this value.
                int progress = (int) ((5000 - millisUntilFinished) / 50);
                progressHandler.sendEmptyMessage(progress);
            }

            @Override
            public void onFinish() {
                // The timer keeps running after the view is gone, so a detached fragment skips all
                // UI updates.
                if (getContext() == null) {
                    return;
                }
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).unlockNavigation();
                }
                viewPager.setOnTouchListener(null);
                // Recomputes usage from the figures after boost(), in the same way as
                // onCreateView.
                usedRamText.setText(calculateUsedPercent(boostManager.getUsedMemory(), boostManager.getTotalMemory()) + " " + getString(R.string.percent_string));
                progressBarMemory.setCurrentProgress((int) calculateUsedPercent(boostManager.getUsedMemory(), boostManager.getTotalMemory()));
                busyMemoryText.setText(boostManager.getUsedMemory() + " " + getString(R.string.total_mb));

                // Re-enables the button that progressHandler disabled on every tick.
                memoryButton.setEnabled(true);

                showFinishAnimation(remoteLaunch);
            }
        }.start();
    }

    /**
     * Disables the start button on each countdown tick, whatever the message holds, so it cannot
     * be tapped while cleaning runs.
     */
    private Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            memoryButton.setEnabled(false);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        backgroundResizer.detach(background);
    }

    /**
     * Whole-number percent, e.g. 2000 of 4000 gives 200000 / 4000 = 50; total must be nonzero.
     */
    private long calculateUsedPercent(long used, long total){
        return used * 100 / total;
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Returning true marks each touch as handled, so the pager never acts on it.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

}
