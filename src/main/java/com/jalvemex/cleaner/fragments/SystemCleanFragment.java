/*
 * Shows junk sizes from the app's JunkManager and starts junk cleaning through the host activity.
 * While started, it listens under the key "junk" and posts each JunkCounts update to the UI thread
 * before writing the five totals in MB. A tap is passed to MainActivity.runAction, which calls
 * back startJunkCleaning with the remoteLaunch flag. That method increments the shared counter and
 * asks the activity to show the "System_Id_String" action.
 */
package com.jalvemex.cleaner.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvemex.cleaner.App;
import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.monitor.JunkManager;
import com.jalvemex.cleaner.utils.SpaceResizer;

public class SystemCleanFragment extends Fragment {

    @BindView(R.id.imageButton)
    Button startButton;
    @BindView(R.id.casheText)
    TextView casheText;
    @BindView(R.id.residualText)
    TextView residualText;
    @BindView(R.id.temporaryText)
    TextView temporaryText;
    @BindView(R.id.garbageText)
    TextView garbageText;
    @BindView(R.id.busySystemMemory)
    TextView busySystemText;
    @BindView(R.id.progressBarTopGuidelineJunk)
    Space progressBarTopGuidelineJunk;
    @BindView(R.id.progressBarBottomGuidelineJunk)
    Space progressBarBottomGuidelineJunk;
    @BindView(R.id.backgroundJunk)
    ImageView backgroundJunk;

    /**
     * Attached in onCreateView and detached in onDestroyView.
     */
    private SpaceResizer backgroundResizer = new SpaceResizer();

    /**
     * Set in onCreateView, which runs before onStart registers the listener on it.
     */
    private JunkManager junkScanner;

    /**
     * The same "Counter_Id" file that MemoryCleanFragment writes to and clears.
     */
    SharedPreferences counterPrefs;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with removeListener on the same key in onStop, so updates only arrive while the
        // fragment is started.
        junkScanner.addListener("junk", this::postJunkCounts);
    }

    private void postJunkCounts(final JunkManager.JunkCounts junkCounts) {
        // View.post moves the update onto the UI thread whichever thread delivered the counts.
        casheText.post(() -> showJunkCounts(junkCounts));
    }

    private void showJunkCounts(JunkManager.JunkCounts junkCounts) {
        if (getActivity()==null || !isAdded()) {
            return; //Fragment is not active
        }
        casheText.setText(junkCounts.getCacheJunk() + " " + getString(R.string.total_mb));
        residualText.setText(junkCounts.getResidualJunk() + " " + getString(R.string.total_mb));
        temporaryText.setText(junkCounts.getApkJunk() + " " + getString(R.string.total_mb));
        garbageText.setText(junkCounts.getLogJunk() + " " + getString(R.string.total_mb));
        busySystemText.setText(junkCounts.getTotalJunk() + " " + getString(R.string.total_mb));
    }

    @Override
    public void onStop() {
        super.onStop();
        junkScanner.removeListener("junk");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_clean, container, false);
        ButterKnife.bind(this, view);

        backgroundResizer.attach(progressBarTopGuidelineJunk, progressBarBottomGuidelineJunk, backgroundJunk);

        this.junkScanner = ((App) getContext().getApplicationContext()).getJunkManager();

        counterPrefs = getContext().getSharedPreferences("Counter_Id", Context.MODE_PRIVATE);

        startButton.setOnClickListener(this::onStartClicked);
        return view;
    }

    /**
     * Cleaning starts only once MainActivity's premium gate lets the action run; its isPremium flag
     * becomes remoteLaunch.
     */
    private void onStartClicked(View v) {
        if (getActivity() == null) {
            return;
        }
        ((MainActivity) getActivity()).runAction(this::startJunkCleaning);
    }

    private void startJunkCleaning(boolean remoteLaunch){
        ((App) getActivity().getApplicationContext()).getNativeAdLoader().preload();
        ((App) getActivity().getApplicationContext()).getAnalytics().logEvent("junk_cleaning_start");

        // Unlike MemoryCleanFragment's apply(), commit() writes synchronously, so the new count is
        // stored before showAction runs.
        int count = counterPrefs.getInt("Counter", 0);
        SharedPreferences.Editor edit = counterPrefs.edit();
        count++;
        edit.putInt("Counter", count);
        edit.commit();

        ((MainActivity) getActivity()).showAction("System_Id_String", remoteLaunch);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        backgroundResizer.detach(backgroundJunk);
    }
}
