/*
 * Shows a live CPU temperature reading and a list of entries, and lets the user start cooling from
 * a button that only appears while the reading is flagged as overheated. onCreateView binds the
 * views, gets the shared cooling manager and the activity's item list, and wires the button.
 * onStart subscribes to the manager under the key "frost" and onStop unsubscribes, so readings
 * reach the views only while the fragment is started. Each reading goes through showTemperature,
 * which sets the label, the button visibility and the background image together.
 */
package com.jalvemex.cleaner.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalvemex.cleaner.App;
import com.jalvemex.cleaner.ForegroundService;
import com.jalvemex.cleaner.FrostItemAdapter;
import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.monitor.CoolingManager;
import com.jalvemex.cleaner.utils.SpaceResizer;

import java.util.ArrayList;

public class FrostCpuFragment extends Fragment {

    /**
     * Kept so that Glide can tie its image loads to this view.
     */
    private View rootView;
    @BindView(R.id.frostCpuButton) Button frostButton;
    @BindView(R.id.temperature) TextView temperatureValue;
    @BindView(R.id.temperatureText) TextView temperatureText;
    @BindView(R.id.coolingProgressBack) ImageView coolingProgressBack;
    @BindView(R.id.progressBarTopGuidelineCooling) Space progressBarTopGuidelineCooling;
    @BindView(R.id.progressBarBottomGuidelineCooling) Space progressBarBottomGuidelineCooling;
    @BindView(R.id.backgroundCooling) ImageView backgroundCooling;
    /**
     * Attached in onCreateView and detached in onDestroyView, so it holds the background view only
     * while that view exists.
     */
    private SpaceResizer backgroundResizer = new SpaceResizer();
    /**
     * Opened on the "Counter_Id" file and holds the number of times cooling was started from this
     * screen.
     */
    SharedPreferences counterPrefs;

    private CoolingManager monitor;
    private ArrayList<CoolingManager.AppEntry> cardItems;

    private FrostItemAdapter adapter;
    private ListView listView;

    @Override
    public void onStart() {
        super.onStart();
        // The key "frost" must match the one passed to removeListener in onStop. monitor is
        // already set here because onCreateView runs before onStart.
        monitor.addListener("frost", (temp, overheat) -> {
            showTemperature(temp, overheat);
        });
    }

    private void showTemperature(float temp, boolean overheat) {
        // The float is turned into text with a degree sign appended, so 41.5 shows as "41.5°".
        temperatureValue.setText(temp + "\u00B0");
        // The overheat flag alone decides whether the button shows, so cooling can be started only
        // from an overheated reading.
        if (overheat) {
            frostButton.setVisibility(View.VISIBLE);
            temperatureText.setText(getString(R.string.overheated_temp_string));
            Glide.with(rootView)
                    .load(R.drawable.cooling_overheat_back)
                    .into(coolingProgressBack);
            Intent i = new Intent(getActivity(), ForegroundService.class);
            i.putExtra("temperature", true);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when the state changes.
            frostButton.setVisibility(View.INVISIBLE);
            temperatureText.setText(getString(R.string.normal_temp_string));
            Glide.with(rootView)
                    .load(R.drawable.cooling_normal_back)
                    .into(coolingProgressBack);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cpu_frost, container, false);
        ButterKnife.bind(this, rootView);
        backgroundResizer.attach(progressBarTopGuidelineCooling, progressBarBottomGuidelineCooling, backgroundCooling);
        monitor = ((App)getContext().getApplicationContext()).getCoolingManager();
        // The adapter below gets the activity's junkItems list, and the cast requires the host
        // activity to be MainActivity.
        cardItems = ((MainActivity)getActivity()).junkItems;
        counterPrefs = getContext().getSharedPreferences("Counter_Id", Context.MODE_PRIVATE);
        frostButton.setOnClickListener(this::onFrostClicked);
        adapter = new FrostItemAdapter(getContext(), cardItems);
        listView = rootView.findViewById(R.id.frostList);
        listView.setAdapter(adapter);
        return rootView;
    }

    private void onFrostClicked(View v) {
        // A click can arrive after the fragment has left its activity. Every later step needs the
        // activity, so the method stops here.
        if (getActivity() == null)
            return;
        ((App)getActivity().getApplicationContext()).getAnalytics().logEvent("cpu_cooling_start");
        ((App)getActivity().getApplicationContext()).getNativeAdLoader().preload();
        // Reads the stored count, or 0 if there is none, and writes it back plus one, so a stored
        // 3 becomes 4. commit writes synchronously before the action is shown.
        int count = counterPrefs.getInt("Counter", 0);
        SharedPreferences.Editor editorCounter = counterPrefs.edit();
        editorCounter.putInt("Counter", ++count);
        editorCounter.commit();
        ((MainActivity) getActivity()).showAction("frost_Id_String", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the same key as onStart, so readings stop reaching the views once the fragment is
        // stopped.
        monitor.removeListener("frost");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        backgroundResizer.detach(backgroundCooling);
    }
}
