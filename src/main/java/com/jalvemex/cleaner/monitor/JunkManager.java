/*
 * Produces junk counts for listeners and runs a timed scan. While the cleaned flag in preferences
 * "jm_p" is false, each refreshJunk draws new random counts. Once a scan completes it sets the
 * flag, and after that the counts are all zero until setCleaned(false). Listeners are notified on
 * every refresh, and a newly added listener either gets the current counts or triggers the first
 * refresh. The scan's callbacks and the refresh it ends with run on a Timer thread, not on the
 * caller's thread.
 */
package com.jalvemex.cleaner.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.crashlytics.android.Crashlytics;
import com.jalvemex.cleaner.receivers.JunkAlarmReceiver;
import com.jalvemex.cleaner.utils.AlarmScheduler;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class JunkManager {

    private Context context;
    private JunkCounts currentJunk;
    private Map<String, JunkListener> junkListeners = Collections.synchronizedMap(new WeakHashMap<>());
    private SharedPreferences preferences;

    public JunkManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("jm_p", Context.MODE_PRIVATE);
    }

    public void removeListener(String tag) {
        junkListeners.remove(tag);
    }

    public void addListener(String tag, JunkListener listener) {
        if (junkListeners.get(tag) != null) {
            Crashlytics.logException(new IllegalStateException("Junk listener with this tag has been already set"));
        }
        junkListeners.put(tag, listener);
        // The first listener triggers refreshJunk, which notifies every registered listener, this
        // one included.
        if (currentJunk != null) {
            listener.onJunkStateChanged(currentJunk);
        } else {
            refreshJunk();
        }
    }

    public void scanJunk(final ScanListener listener) {
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        // At most the first 20 installed apps are shown. subList gives a view over packages, not a
        // separate list.
        final List<ApplicationInfo> apps = packages.subList(0, Math.min(packages.size(), 20));

        final Timer timer = new Timer();
        final TimerTask task = new TimerTask() {
            int index = 0;

            @Override
            public void run() {

                if (index < apps.size() - 1) {
                    // Reports the percent of apps done. With 20 apps, index 0 reports 5 and index
                    // 18 reports 95; with 3 apps the steps are 33, 66 and 100.
                    listener.onScanProgress((int) ((index + 1) / (float) apps.size() * 100f), apps.get(index).sourceDir);
                    index++;

                } else {
                    listener.onScanProgress((int) ((index + 1) / (float) apps.size() * 100f), apps.get(index).sourceDir);
                    // apply() updates the in-memory preferences at once, so the refreshJunk call
                    // below already sees the cleaned flag and reports zeros.
                    setCleaned(true);
                    currentJunk = new JunkCounts(0,0,0,0);
                    AlarmScheduler.scheduleBroadcast(context, JunkAlarmReceiver.class, 23152, TimeUnit.MINUTES.toMillis(20));
                    listener.onScanComplete();
                    timer.purge();
                    timer.cancel();
                    refreshJunk();
                }
            }
        };
        // The first tick comes after 80 ms and then every 80 ms, so 20 apps finish after about 1.6
        // seconds.
        timer.scheduleAtFixedRate(task, 80, 80);
    }

    public void refreshJunk() {
        if (!isCleaned()) {
            // Ranges are cache 5 to 24, apk 10 to 24, residual 15 to 44 and log 10 to 34. The
            // total is therefore 40 to 126, and it changes on every call.
            int cache = new Random().nextInt(20) + 5;
            int apk = new Random().nextInt(15) + 10;
            int residual = new Random().nextInt(30) + 15;
            int log = new Random().nextInt(25) + 10;

            currentJunk = new JunkCounts(cache, apk, residual, log);
        } else {
            currentJunk = new JunkCounts(0,0,0,0);
        }
        // refreshJunk also runs on the scan's Timer thread, so iterating holds the map's lock.
        synchronized (junkListeners) {
            for (JunkListener listener : junkListeners.values()) {
                listener.onJunkStateChanged(currentJunk);
            }
        }
    }

    private boolean isCleaned() {
        return preferences.getBoolean("fko", false);
    }

    public void setCleaned(boolean cleaned) {
        preferences
                .edit()
                .putBoolean("fko", cleaned)
                .apply();
    }

    public interface JunkListener {
        public void onJunkStateChanged(JunkCounts totalJunk);
    }

    public interface ScanListener {
        public void onScanProgress(int scanProgress, String app);

        public void onScanComplete();
    }

    public static class JunkCounts {
        private int cacheJunk;
        private int apkJunk;
        private int residualJunk;
        private int logJunk;

        public JunkCounts(int cacheJunk, int apkJunk, int residualJunk, int logJunk) {
            this.cacheJunk = cacheJunk;
            this.apkJunk = apkJunk;
            this.residualJunk = residualJunk;
            this.logJunk = logJunk;
        }

        public int getCacheJunk() {
            return cacheJunk;
        }

        public int getApkJunk() {
            return apkJunk;
        }

        public int getResidualJunk() {
            return residualJunk;
        }

        public int getLogJunk() {
            return logJunk;
        }

        public int getTotalJunk() {
            return cacheJunk + apkJunk + residualJunk + logJunk;
        }
    }

}
