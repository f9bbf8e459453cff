/*
 * Lists the three energy-saving modes with their estimated hours, plus the current estimated
 * running time, and starts the flow for the chosen mode. The shared EnergyController supplies
 * estimates through a listener registered under "energyClean" in onStart and removed in onStop.
 * Each update is posted to the UI thread and shown as whole hours. A mode button records its
 * choice in the static selectedMode and calls startEnergySaving, which asks the controller to
 * prepare if it is not ready. onResume retries the recorded mode once the controller is ready, and
 * ActionEnergyFragment clears selectedMode when it opens.
 */
package com.jalvemex.cleaner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvemex.cleaner.App;
import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.monitor.EnergyController;
import com.jalvemex.cleaner.utils.SpaceResizer;

public class EnergyCleanFragment extends Fragment {

    @BindView(R.id.energyNormalButton) Button normalButton;
    @BindView(R.id.normalHoursText) TextView normalHourText;
    @BindView(R.id.energyExtremeButton) Button extremeButton;
    @BindView(R.id.ultraHourText) TextView ultraHourText;
    @BindView(R.id.energyUltraButton) Button ultraButton;
    @BindView(R.id.extremeHourText) TextView extremeHourText;
    @BindView(R.id.progressBarTopGuidelineEnergy) Space progressBarTopGuidelineEnergy;
    @BindView(R.id.hoursWork) TextView hoursWork;
    @BindView(R.id.progressBarBottomGuidelineEnergy) Space progressBarBottomGuidelineEnergy;
    @BindView(R.id.backgroundEnergy) ImageView backgroundEnergy;

    /**
     * Attached in onCreateView and detached in onDestroyView, so it lives exactly as long as the
     * view.
     */
    private SpaceResizer backgroundResizer = new SpaceResizer();
    private EnergyController energyController;

    /**
     * Static, so it outlives this instance. onResume restarts this mode, and it stays null until a
     * button is tapped.
     */
    protected static String selectedMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_energy_clean, container, false);
        ButterKnife.bind(this, view);

        backgroundResizer.attach(progressBarTopGuidelineEnergy, progressBarBottomGuidelineEnergy, backgroundEnergy);
        energyController = ((App)getContext().getApplicationContext()).getEnergyController();
        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startEnergySaving receives the mode as a parameter; the static field is set
                // after it only for the onResume retry.
                startEnergySaving("normal");
                selectedMode = "normal";
            }
        });
        extremeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEnergySaving("extreme");
                selectedMode = "extreme";
            }
        });
        ultraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEnergySaving("ultra");
                selectedMode = "ultra";
            }
        });

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        energyController.addListener("energyClean", (estimate,minutes) -> {
            postEstimate(estimate,minutes);});
    }

    private void postEstimate(EnergyController.EnergyEstimate estimate, int minutes) {
        // Posting through a view runs the update on the UI thread, whatever thread the listener
        // was called on.
        normalHourText.post(() -> {
            updateHourTexts(estimate,minutes);

        });
    }

    private void updateHourTexts(EnergyController.EnergyEstimate estimate, int minutes) {
        // The posted update can run after the fragment is detached, so it returns early in that
        // case.
        if (getActivity() == null || !isAdded()) return;
        // Integer division truncates before Math.round, so 179 minutes gives 2 hours, not 3.
        setHoursText(Math.round(estimate.normalMinutes()/ 60), normalHourText);
        setHoursText(Math.round(estimate.ultraMinutes()/ 60), ultraHourText);
        setHoursText(Math.round(estimate.extremeMinutes()/ 60), extremeHourText);
        setHoursText(Math.round(minutes / 60), hoursWork);    }

    @Override
    public void onStop() {
        super.onStop();
        energyController.removeListener("energyClean");
    }

    private void setHoursText(int hours, TextView textView) {

        // The suffix depends on how the number ends. Up to 20, a value of 1 takes the one-hour
        // string, 2 to 4 take the two-to-four string, and every other value, 11 to 14 included,
        // takes the general string. From 21 to 100 only the last digit counts, so 21 takes
        // one-hour and 23 takes two-to-four. Above 100 the text is left unchanged.
        if (hours <= 20) {
            switch (hours % 100) {
                case 1:
                    textView.setText(hours + getString(R.string.one_hour_string));
                    break;
                case 2:
                case 3:
                case 4:
                    textView.setText(hours + getString(R.string.from_two_to_four_hours_string));
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    textView.setText(hours + getString(R.string.energy_hours_string));
                    break;
                default:
                    textView.setText(hours + getString(R.string.energy_hours_string));
                    break;
            }
        }
        else if (hours > 20 && hours <= 100) {
            switch (hours % 10) {
                case 1:
                    textView.setText(hours + getString(R.string.one_hour_string));
                    break;
                case 2:
                case 3:
                case 4:
                    textView.setText(hours + getString(R.string.from_two_to_four_hours_string));
                    break;
                default:
                    textView.setText(hours + getString(R.string.energy_hours_string));
                    break;
            }
        }
    }

    private void startEnergySaving(String mode) {
        // The native ad is preloaded on every attempt, even when the controller still needs
        // preparing.
        if (getActivity() != null)((App)getActivity().getApplicationContext()).getNativeAdLoader().preload();
        // When the controller is not ready, it is asked to prepare and the click goes no further.
        // onResume retries with selectedMode once the controller is ready.
        if (!energyController.isReady()) {
            energyController.prepare(getActivity());
            return;
        }

        // Navigation and the analytics event both need the activity.
        if (getActivity() == null) return;
        ((MainActivity)getActivity()).showEnergyAction(mode);
        ((App)getActivity().getApplicationContext()).getAnalytics().logEvent("energy_saving_start");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        backgroundResizer.detach(backgroundEnergy);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Re-runs the last chosen mode on every resume while selectedMode is set.
        // ActionEnergyFragment nulling the field is what stops a repeat after the action screen.
        if (energyController.isReady() && selectedMode != null){
            startEnergySaving(selectedMode);
        }
    }
}
