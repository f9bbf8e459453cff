/*
 * Checks the battery-life estimates of EnergyController when ultra mode is in force. A 20% battery
 * is published through a sticky broadcast, and the test's listener keeps the latest estimate and
 * the minutes it gives now. Turning ultra on writes the screen brightness, and the estimate
 * reports the other modes as shorter than the current time. A listener added later receives the
 * last value at once.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import com.jalvemex.cleaner.monitor.EnergyController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnergyEstimateTest {

    @Test
    public void modeWeakerThanTheOneInForceIsADecrease() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Level 40 of scale 200 is 20%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 200));
        EnergyController controller = app.getEnergyController();
        EnergyController.EnergyEstimate[] estimate = new EnergyController.EnergyEstimate[1];
        int[] minutesNow = new int[1];
        controller.addListener("test", (latest, minutes) -> {
            estimate[0] = latest;
            minutesNow[0] = minutes;
        });
        AppTestSupport.idle();

        controller.startUltra();
        // startUltra writes a brightness of 30 at once, since no idle comes before this check.
        assertEquals(30, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // 20 % of a battery: ultra is in force, so normal and extreme take time away
        assertEquals(288, minutesNow[0]);
        // 288 minutes at 20% is 1440 minutes, or 24 hours, for a full battery in ultra; because
        // ultra is in force, the minutes now equal ultraMinutes.
        assertEquals(288, estimate[0].ultraMinutes());
        assertTrue(estimate[0].normalMinutes() - minutesNow[0] < 0);
        assertTrue(estimate[0].extremeMinutes() - minutesNow[0] < 0);

        // a listener added later gets the last value at once
        int[] late = new int[1];
        controller.addListener("late", (latest, minutes) -> late[0] = minutes);
        // No idle before the check, so the replay to a late listener is synchronous.
        assertEquals(288, late[0]);
    }
}
