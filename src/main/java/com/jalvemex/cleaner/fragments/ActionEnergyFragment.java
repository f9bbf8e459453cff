/*
 * Shows how many minutes of battery life a chosen saving mode would add or remove, and starts that
 * mode when the user taps apply. The mode comes from the fragment's "mode" argument: "normal",
 * "extreme" or "ultra". onCreateView binds the views and fetches the app-wide EnergyController.
 * onStart then registers a listener under the key "energyAction" that passes each estimate to
 * showEstimate, and onStop removes it under the same key. Applying increments a counter in the
 * "Counter_Id" preferences, starts the mode on the controller and asks the main activity to show
 * the "energy_Id_String" action.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalvemex.cleaner.App;
import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.monitor.EnergyController;
import com.jalvemex.cleaner.navigation.NavigationFragment;

import java.util.Locale;

public class ActionEnergyFragment extends NavigationFragment {


    @BindView(R.id.applyEnergyButton) Button applyButton;
    @BindView(R.id.minutesEnergyText) TextView minutesText;
    @BindView(R.id.actionEnergyBack) ImageView energyBack;
    /**
     * Receives the pluralised unit word from setMinutesText, while minutesText receives only the
     * bare number.
     */
    @BindView(R.id.minutesText) TextView minutes;
    @BindView(R.id.processExecutionText) TextView increaseText;
    @BindView(R.id.backgroundAction) ImageView backgroundAction;


    /**
     * Read only for the "country" key, which decides which plurals resource setMinutesText uses.
     */
    SharedPreferences languagePreferences;

    /**
     * Holds the "Counter" int that each apply tap increments; ActionFragment reads the same
     * preferences file and may clear it.
     */
    SharedPreferences counterPreferences;

    private EnergyController energyController;

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop under the same key, so the callback only runs
        // while the fragment is started. energyController is already set, because onCreateView
        // runs before onStart.
        energyController.addListener("energyAction", (estimate,minutes) -> {
            showEstimate(estimate,minutes); });
    }


    /**
     * Requires a "mode" argument. The value shown is the mode's estimate minus the current
     * estimate. For example, normalMinutes 300 and currentMinutes 240 give "60" with the increase label.
     * Any other mode string leaves the texts unchanged.
     */
    private void showEstimate(EnergyController.EnergyEstimate estimate, int currentMinutes) {
        final String mode = getArguments().getString("mode");

        if (mode.equals("normal")) {
           int minutes = estimate.normalMinutes() - currentMinutes;
            showIncreaseOrDecrease(minutes,minutesText,increaseText,this.minutes);

        }
        if (mode.equals("extreme")) {
            int minutes = estimate.extremeMinutes() - currentMinutes;
            showIncreaseOrDecrease(minutes,minutesText,increaseText,this.minutes);
        }
        if (mode.equals("ultra")) {
            int minutes = estimate.ultraMinutes() - currentMinutes;
            showIncreaseOrDecrease(minutes,minutesText,increaseText,this.minutes);
        }
    }

    private void setMinutesText(int minutes, TextView textView) {

        // Falls back to the device locale's country code when no country has been saved.
        String country = languagePreferences.getString("country", Locale.getDefault().getCountry());

        // Both strings are formatted with minutes as the quantity and as the format argument, but
        // only one of them is shown.
        String peMinutes = getContext().getResources().getQuantityString(R.plurals.plurals_1, minutes, minutes);
        String gbMinutes = getContext().getResources().getQuantityString(R.plurals.plurals_en, minutes, minutes);
        // Country "RU" uses the plurals_en resource; every other country uses plurals_1.
        if (country.equals("RU")) {
            textView.setText(gbMinutes);
        } else {
            textView.setText(peMinutes);
        }
    }
    private void showIncreaseOrDecrease (int minutes, TextView minutesView, TextView labelView, TextView unitView){
        // Zero counts as an increase. A negative difference is shown as its absolute value with
        // the decrease label. For example, -45 shows "45" with the decrease text, and the plural
        // form is picked for 45.
        if (minutes >=0) {
            minutesView.setText(""+minutes);
            labelView.setText(R.string.process_increase_string);
            setMinutesText(minutes, unitView);}
        else {
            minutesView.setText(""+Math.abs(minutes));
            labelView.setText(R.string.process_decrease_string);
            setMinutesText(Math.abs(minutes), unitView);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_energy_action, container, false);

        ButterKnife.bind(this, view);

        energyBack.setImageResource(R.drawable.energy_action_back_1);
        // Glide loads the background drawable asynchronously and ties the load to this fragment's
        // lifecycle.
        Glide.with(this).load(R.drawable.energy_background)
                .into(backgroundAction);

        // Clearing the static mode keeps EnergyCleanFragment.onResume from starting the same mode
        // again when the user returns to that screen.
        EnergyCleanFragment.selectedMode = null;

        counterPreferences = getContext().getSharedPreferences("Counter_Id", Context.MODE_PRIVATE);

        languagePreferences = getContext().getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);

        // The controller is shared across the app. The distinct listener keys are what keep this
        // fragment's callback apart from EnergyCleanFragment's.
        energyController = ((App)getContext().getApplicationContext()).getEnergyController();
        applyButton.setOnClickListener(v -> onApplyClicked(v));

        return view;
    }

    private void onApplyClicked(View v) {

        // Without an activity the tap is ignored entirely, and the counter is not incremented.
        if (getActivity() == null) return;

        int counter = counterPreferences.getInt("Counter", 0);

        SharedPreferences.Editor counterEditor = counterPreferences.edit();
        counterEditor.putInt("Counter", counter + 1);

        // commit writes synchronously, so the new count is stored before applyMode and the
        // navigation below run.
        counterEditor.commit();

        String mode = getArguments().getString("mode");

        applyMode(mode);

        // This id string is the same one ActionFragment checks for its energy-saving branch.
        getMainActivity().showAction("energy_Id_String", false);

    }
    @Override
    public void onStop() {
        super.onStop();
        energyController.removeListener("energyAction");
    }

    /**
     * Starts one controller mode when the string matches; any other string starts nothing.
     */
    private void applyMode(String mode) {
        if (mode.equals("normal")){
            energyController.startNormal();
        }
        if (mode.equals("extreme")){
           energyController.startExtreme();
        }
        if (mode.equals("ultra")){
            energyController.startUltra();
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.energy_saving_string;
    }
}
