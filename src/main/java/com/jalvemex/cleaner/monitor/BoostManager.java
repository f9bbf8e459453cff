/*
 * Reports RAM use through ActivityManager and runs a boost that kills background processes of
 * non-system apps other than this one, then derives a freed figure and caches a lowered
 * used-memory value. boosted stays true until reset(). While it is true, further boosts still kill
 * processes but return 0 and leave the cache alone. A counted boost also schedules a broadcast to
 * BoostAlarmReceiver twenty minutes later and notifies every listener.
 */
package com.jalvemex.cleaner.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.crashlytics.android.Crashlytics;
import com.jalvemex.cleaner.receivers.BoostAlarmReceiver;
import com.jalvemex.cleaner.utils.AlarmScheduler;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class BoostManager {

    private Context context;
    private long cachedUsedMemory = 0;
    private boolean boosted = false;
    private Map<String, BoostListener> boostListeners = new WeakHashMap<>();

    public BoostManager(Context context) {
        this.context = context;
    }

    public void addListener(String tag, BoostListener listener) {
        // A repeated tag is only logged to Crashlytics as a non-fatal error, and the new listener
        // still replaces the old one.
        if (boostListeners.get(tag) != null) {
            Crashlytics.logException(new IllegalStateException("Boost listener with this tag has been already set"));
        }
        boostListeners.put(tag, listener);
        // Listeners receive !boosted, so the value is true while no counted boost has happened
        // since the last reset.
        listener.onBoostState(!boosted);
    }

    public void removeListener(String tag) {
        boostListeners.remove(tag);
    }

    /**
     * @return used RAM memory in MB
     */
    public long getUsedMemory() {
        // The value is cached until reset() or a boost, so later calls skip the system query.
        if (cachedUsedMemory > 0) {
            return cachedUsedMemory;
        }

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        // Converts bytes to MB: 4,294,967,296 total minus 1,073,741,824 available gives 3072. A
        // result of 0 would not be cached.
        cachedUsedMemory = (mi.totalMem - mi.availMem) / 1048576L;
        return cachedUsedMemory;
    }

    /**
     * @return total RAM memory in MB
     */
    public long getTotalMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        return mi.totalMem / 1048576L;
    }

    /**
     * Kills background processes of non-system apps
     *
     * @return number of MB reported as freed, or 0 if already boosted
     */
    public int boost() {
        long before = getUsedMemory();

        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        String ourPackageName = context.getApplicationContext().getPackageName();
        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM is bit value 1, so this selects apps without the system flag.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1
                    && !packageInfo.packageName.equals(ourPackageName)) {
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }
        }
        int freed = 0;
        if (!boosted) {
            // The cached value is dropped so that the reading after the kills is a fresh one.
            cachedUsedMemory = 0;
            freed = (int) (before - getUsedMemory());
            // If the fresh reading is not lower, freed becomes a random value below a tenth of
            // total RAM; with 4000 MB total that is 0 to 399.
            if (freed <= 0) {
                freed = new Random().nextInt((int) (getTotalMemory() / 10));
            }
            // Example: before 3000 and a fresh 2900 give freed 100 and a cache of 2900. A random
            // freed of 250 would make the cache 2750, which later getUsedMemory calls return.
            cachedUsedMemory = before - freed;
            AlarmScheduler.scheduleBroadcast(context, BoostAlarmReceiver.class, 14123, TimeUnit.MINUTES.toMillis(20));
            boosted = true;
            for (BoostListener listener : boostListeners.values()) {
                listener.onBoostState(!boosted);
            }
        }

        return freed;
    }

    public void reset() {
        boosted = false;
        cachedUsedMemory = 0;
        for (BoostListener listener : boostListeners.values()) {
            listener.onBoostState(!boosted);
        }
    }

    public static interface BoostListener {
        public void onBoostState(boolean isBoosted);
    }
}
