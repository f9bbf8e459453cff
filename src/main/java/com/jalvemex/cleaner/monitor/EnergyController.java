/*
 * Keeps the last battery percentage from ACTION_BATTERY_CHANGED broadcasts and turns it into
 * minutes left under each mode by scaling that mode's full-battery time. Listeners are added and
 * removed by tag: the first one registers the battery receiver and removing the last one
 * unregisters it. start writes a mode's brightness and screen-off timeout to Settings.System,
 * stores the mode in preferences and pushes fresh estimates. isReady should be true before any
 * start call, since those writes need the write-settings permission.
 */
package com.jalvemex.cleaner.monitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;

import com.crashlytics.android.Crashlytics;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Estimates the battery time left under each energy-saving mode and puts a mode into force by
 * writing its screen brightness and screen-off timeout into the system settings.
 */
public class EnergyController {

    /**
     * Mode numbers double as indexes into the three arrays below, so the order of the modes must
     * match the order of the array entries.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_NORMAL = 1;
    private static final int MODE_EXTREME = 2;
    private static final int MODE_ULTRA = 3;
    // Indexed by mode: minutes that a full battery lasts, and each mode's settings.
    private static final int[] FULL_BATTERY_MINUTES = {480, 600, 900, 1440};
    /**
     * Brightness on the system's 0 to 255 scale. The MODE_NONE entry is never written, because
     * start is only reached through the three public starters.
     */
    private static final int[] BRIGHTNESS = {0, 180, 100, 30};
    /**
     * Screen-off timeouts in milliseconds: 60000 is one minute and 15000 is fifteen seconds.
     */
    private static final int[] SCREEN_OFF_TIMEOUT = {0, 60000, 30000, 15000};

    private Context context;
    private SharedPreferences preferences;
    /**
     * Stays -1 until the first broadcast arrives; callers check for >= 0, so no estimate is ever
     * built without a reading.
     */
    private int batteryPercent = -1;
    /**
     * Listeners keyed by tag; adding under a tag already present replaces the earlier listener.
     */
    private Map<String, EnergyListener> energyListeners = new WeakHashMap<>();
    /**
     * Set by the first addListener and cleared when removeListener empties the map.
     */
    private BroadcastReceiver batteryReceiver;

    public EnergyController(Context context) {
        this.context = context;
        // Private preferences file that holds only the chosen mode, under the key mode.
        preferences = context.getSharedPreferences("ec", Context.MODE_PRIVATE);
    }

    /**
     * Whether the app may write the system settings that the modes change.
     */
    public boolean isReady() {
        return Settings.System.canWrite(context);
    }

    /**
     * Opens the system screen where the user lets the app write system settings.
     */
    public void prepare(Activity activity) {
        // The package: uri opens this app's own permission page rather than a list of apps. No
        // result comes back, so callers must check isReady again afterwards.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        activity.startActivity(intent);
    }

    public void addListener(String tag, EnergyListener listener) {
        // A duplicate tag is reported as a non-fatal but not refused; the put below replaces the
        // old listener.
        if (energyListeners.get(tag) != null) {
            Crashlytics.logException(new IllegalStateException("Energy listener with this tag has been already set"));
        }
        energyListeners.put(tag, listener);
        // One sticky ACTION_BATTERY_CHANGED receiver serves all listeners, as in CoolingManager.
        if (batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // Worked example: level 45 with scale 50 gives 45*100/50 = 90 percent. A zero
                    // scale gives 0 instead of dividing by zero.
                    batteryPercent = scale > 0 ? level * 100 / scale : 0;
                    notifyListeners();
                }
            };
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last broadcast at once
            // and the first listener gets an estimate without waiting for a change.
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else if (batteryPercent >= 0) {
            // Later listeners get no sticky replay, so once a reading exists they are given the
            // current estimate here.
            listener.onEnergyChanged(getEstimate(), minutesLeft(getMode()));
        }
    }

    public void removeListener(String tag) {
        energyListeners.remove(tag);
        // Unregisters only when the last listener leaves; removing an absent tag while others
        // remain changes nothing.
        if (energyListeners.isEmpty() && batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    public void startNormal() {
        start(MODE_NORMAL);
    }

    public void startExtreme() {
        start(MODE_EXTREME);
    }

    public void startUltra() {
        start(MODE_ULTRA);
    }

    private void start(int mode) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, BRIGHTNESS[mode]);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
                SCREEN_OFF_TIMEOUT[mode]);
        // apply saves in the background but updates the in-memory value at once, so getMode in
        // notifyListeners below already sees the new mode.
        preferences.edit().putInt("mode", mode).apply();
        // Before the first reading there is nothing to estimate; listeners will see the new mode
        // with the first broadcast.
        if (batteryPercent >= 0) {
            notifyListeners();
        }
    }

    private int getMode() {
        // Defaults to MODE_NONE, whose 480-minute entry is used until a mode has been started.
        return preferences.getInt("mode", MODE_NONE);
    }

    private int minutesLeft(int mode) {
        // Integer maths in whole minutes, rounded down: at 50 percent under MODE_EXTREME this
        // gives 50*900/100 = 450.
        return batteryPercent * FULL_BATTERY_MINUTES[mode] / 100;
    }

    private EnergyEstimate getEstimate() {
        return new EnergyEstimate(minutesLeft(MODE_NORMAL), minutesLeft(MODE_EXTREME), minutesLeft(MODE_ULTRA));
    }

    private void notifyListeners() {
        EnergyEstimate estimate = getEstimate();
        // minutes is the time left under the mode in force, sent alongside the three per-mode
        // estimates.
        int minutes = minutesLeft(getMode());
        for (EnergyListener listener : energyListeners.values()) {
            listener.onEnergyChanged(estimate, minutes);
        }
    }

    /**
     * Minutes of battery left under each mode.
     */
    public static class EnergyEstimate {
        private int normalMinutes;
        private int extremeMinutes;
        private int ultraMinutes;

        /**
         * Package-private, so only EnergyController builds estimates.
         */
        EnergyEstimate(int normalMinutes, int extremeMinutes, int ultraMinutes) {
            this.normalMinutes = normalMinutes;
            this.extremeMinutes = extremeMinutes;
            this.ultraMinutes = ultraMinutes;
        }

        public int normalMinutes() {
            return normalMinutes;
        }

        public int extremeMinutes() {
            return extremeMinutes;
        }

        public int ultraMinutes() {
            return ultraMinutes;
        }
    }

    public interface EnergyListener {
        /**
         * estimate holds the three per-mode times; minutes is the time under the stored mode. Both
         * are whole minutes from the latest reading.
         */
        void onEnergyChanged(EnergyEstimate estimate, int minutes);
    }
}
