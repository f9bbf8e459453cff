/*
 * Checks that after a boost, a cooling and a junk clean the app schedules three alarms, and that
 * firing them brings the monitored state back. Listeners record every value the boost, cooling and
 * junk managers publish, and the test reads only the last one. The boost value goes from false to
 * true and the junk total from 0 to above 0 once the alarms run. A later battery broadcast shows
 * the cooling manager still follows the temperature.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import com.jalvemex.cleaner.monitor.BoostManager;
import com.jalvemex.cleaner.monitor.CoolingManager;
import com.jalvemex.cleaner.monitor.JunkManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void alarmsBringTheStateBack() throws Exception {
        AppTestSupport.installApps();
        // 1536 MB free of the 4096 MB that setMemory reports as total.
        AppTestSupport.setMemory(1536);
        BoostManager boostManager = app.getBoostManager();
        CoolingManager coolingManager = app.getCoolingManager();
        JunkManager junkManager = app.getJunkManager();
        List<Boolean> boostStates = new ArrayList<>();
        List<Float> temperatures = new ArrayList<>();
        List<Integer> junk = new ArrayList<>();
        boostManager.addListener("test", boostStates::add);
        // 400 tenths of a degree is 40.0 °C; the broadcast is sticky, so it is already there when
        // the cooling listener is added.
        AppTestSupport.sendBatteryTemperature(400);
        coolingManager.addListener("test", (temperature, hot) -> temperatures.add(temperature));
        junkManager.addListener("test", counts -> junk.add(counts.getTotalJunk()));
        AppTestSupport.idle();

        boostManager.boost();
        coolingManager.cool();
        // A one-element array lets the anonymous listener set a flag that the lambda below reads.
        boolean[] scanned = new boolean[1];
        junkManager.scanJunk(new JunkManager.ScanListener() {
            @Override
            public void onScanProgress(int scanProgress, String app) {
            }

            @Override
            public void onScanComplete() {
                scanned[0] = true;
            }
        });
        // Waits for both the end of the scan and a last published junk total of 0, since the count
        // can arrive after the scan completes.
        AppTestSupport.idleUntil(() -> scanned[0] && junk.get(junk.size() - 1) == 0);
        assertEquals(Boolean.FALSE, boostStates.get(boostStates.size() - 1));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(3, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each trigger must lie more than 19 minutes, 1,140,000 ms, after the current
            // elapsed-realtime clock.
            assertTrue(alarm.triggerAtTime - SystemClock.elapsedRealtime() > 19 * 60 * 1000L);
            // Fires each PendingIntent at once instead of advancing the clock; the idle below runs
            // the work it queues.
            alarm.operation.send();
        }
        AppTestSupport.idle();
        assertEquals(Boolean.TRUE, boostStates.get(boostStates.size() - 1));
        assertTrue(junk.get(junk.size() - 1) > 0);

        AppTestSupport.sendBatteryTemperature(410);
        AppTestSupport.idle();
        // 410 tenths gives 41.0, compared within 0.01.
        assertEquals(41.0f, temperatures.get(temperatures.size() - 1), 0.01f);
    }
}
