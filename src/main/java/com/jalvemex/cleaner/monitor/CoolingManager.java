/*
 * Tracks a device temperature for listeners and offers a cool action and a list of installed apps.
 * The battery receiver is registered on the first addListener and unregistered when the last
 * listener is removed. Each battery broadcast takes the temperature stored in preferences "cm"
 * when it is above zero, and otherwise the battery reading. cool() kills background processes of
 * non-system apps other than this one, stores a random 24 to 28 and notifies listeners, so
 * afterwards the stored value replaces the battery reading. Listeners are told a temperature is
 * hot at 30 or more.
 */
package com.jalvemex.cleaner.monitor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;

import com.crashlytics.android.Crashlytics;
import com.jalvemex.cleaner.receivers.CoolAlarmReceiver;
import com.jalvemex.cleaner.utils.AlarmScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class CoolingManager {

    private Context context;
    private SharedPreferences preferences;
    private float temperature;
    private Map<String, TemperatureListener> temperatureListeners = new WeakHashMap<>();
    private BroadcastReceiver temperatureReceiver;

    public CoolingManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("cm", Context.MODE_PRIVATE);
    }

    public void addListener(String tag, TemperatureListener listener) {
        // A repeated tag is only logged to Crashlytics, and the new listener still replaces the
        // old one.
        if (temperatureListeners.get(tag) != null) {
            Crashlytics.logException(new IllegalStateException("Cool listener with this tag has been already set"));
        }
        temperatureListeners.put(tag, listener);
        if (temperatureReceiver == null) {
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the latest battery state,
            // and the first listener is notified from onReceive rather than directly.
            temperatureReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    temperature = getStoredTemperature();

                    if (temperature <= 0) {
                        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                        // EXTRA_TEMPERATURE is in tenths of a degree Celsius: 315 becomes 31.5,
                        // which counts as hot.
                        temperature = temp / 10.0f;
                    }
                    notifyListeners();
                }
            };
            context.registerReceiver(temperatureReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else {
            // Later listeners get the last known value at once; before the first broadcast
            // arrives, that value is still 0.
            listener.onTemperatureChanged(temperature, temperature >= 30.0f);
        }
    }

    public void removeListener(String tag) {
        temperatureListeners.remove(tag);
        if (temperatureListeners.isEmpty() && temperatureReceiver != null) {
            // This pairs with the lazy registration above, so a later addListener registers a
            // fresh receiver.
            context.unregisterReceiver(temperatureReceiver);
            temperatureReceiver = null;
        }
    }

    private void notifyListeners() {
        for (TemperatureListener listener : temperatureListeners.values()) {
            listener.onTemperatureChanged(temperature, temperature >= 30.0f);
        }
    }

    /**
     * Returns the label, icon and APK size in bytes of non-system apps other than this one, in the
     * order the package manager lists them.
     */
    public List<AppEntry> getInstalledApps(int limit) {
        String ourPackageName = context.getApplicationContext().getPackageName();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        List<AppEntry> outputList = new ArrayList<>();
        if (apps == null) {
            return outputList;
        }
        for (ApplicationInfo packageInfo : apps) {
            if (!packageInfo.packageName.equals(ourPackageName)
                    && (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                String name = packageInfo.loadLabel(pm).toString();
                Drawable icon = packageInfo.loadIcon(pm);
                // File.length() gives 0 when the file does not exist, so such an app is listed
                // with size 0.
                long size = new File(packageInfo.publicSourceDir).length();
                outputList.add(new AppEntry(name, icon, size));

                // The check runs after adding, so a limit of 0 or less still returns one entry
                // when any app qualifies.
                if (outputList.size() >= limit)
                    break;
            }
        }

        return outputList;
    }

    /**
     * Kills background processes of non-system apps and stores a lowered temperature
     */
    public void cool() {
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String ourPackageName = context.getApplicationContext().getPackageName();

        for (ApplicationInfo packageInfo : packages) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1
                    && !packageInfo.packageName.equals(ourPackageName)) {
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }
        }
        // nextInt(5) yields 0 to 4, so the value is a whole number from 24 to 28 and the int cast
        // below loses nothing.
        temperature = 24 + new Random().nextInt(5);
        storeTemperature((int) temperature);
        notifyListeners();
        AlarmScheduler.scheduleBroadcast(context, CoolAlarmReceiver.class, 41255, TimeUnit.MINUTES.toMillis(20));
    }

    private int getStoredTemperature() {
        return preferences.getInt("gsa", 0);
    }

    /**
     * A stored value of 0 or less makes the receiver fall back to the battery reading again.
     */
    public void storeTemperature(int temperature) {
        preferences
                .edit()
                .putInt("gsa", temperature)
                .apply();
    }

    public static class AppEntry {
        private String name;
        private Drawable icon;
        private long size;

        public AppEntry(String name, Drawable icon, long size) {
            this.name = name;
            this.icon = icon;
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public Drawable getIcon() {
            return icon;
        }

        public long getSize() {
            return size;
        }
    }

    public interface TemperatureListener {
        public void onTemperatureChanged(float temperature, boolean isHot);
    }

}
