/*
 * Follows the energy screen from a denied write-settings permission to applied system settings. At
 * 50% battery, pager page 1 shows the hours for each mode. Tapping normal first sends the user to
 * the system screen that grants the permission. After the grant and a pause and resume, the action
 * screen for the tapped mode appears. Applying it writes brightness and screen timeout, then the
 * result screen follows.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.fragments.ActionEnergyFragment;
import com.jalvemex.cleaner.fragments.ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EnergySavingTest {

    private static void allowWritingSettings(boolean allowed) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the write-settings app op for this app's uid to allowed or errored, the two states
        // the test switches between.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void modeIsAskedForThenAppliedToSystemSettings() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        allowWritingSettings(false);
        ActivityController<MainActivity> controller = AppTestSupport.launchPastSplash();
        MainActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.frameMain)).setCurrentItem(1);
        AppTestSupport.idle();
        // half a battery: 4 hours now, 5 in normal, 7 in extreme and 12 in ultra mode
        assertEquals("4 hours", AppTestSupport.text(activity, R.id.hoursWork));
        assertEquals("5 hours", AppTestSupport.text(activity, R.id.normalHoursText));
        assertEquals("7 hours", AppTestSupport.text(activity, R.id.extremeHourText));
        assertEquals("12 hours", AppTestSupport.text(activity, R.id.ultraHourText));

        activity.findViewById(R.id.energyNormalButton).performClick();
        // The tap does not start the mode yet, and getNextStartedActivity returns the intent for
        // the permission screen.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // the user grants the permission and comes back: the tapped mode goes on
        allowWritingSettings(true);
        // Pause then resume stands in for returning from the settings screen; the tapped mode must
        // survive it to be started here.
        controller.pause().resume();
        AppTestSupport.idle();
        assertTrue(AppTestSupport.topFragment(activity) instanceof ActionEnergyFragment);
        // 60 minutes is normal's 5 hours minus the current 4: 300 - 240.
        assertEquals("60", AppTestSupport.text(activity, R.id.minutesEnergyText));
        assertEquals("60 minutes", AppTestSupport.text(activity, R.id.minutesText));
        assertEquals(activity.getString(R.string.process_increase_string),
                AppTestSupport.text(activity, R.id.processExecutionText));

        activity.findViewById(R.id.applyEnergyButton).performClick();
        // Brightness is on the 0 to 255 scale of Settings.System.
        assertEquals(180, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // 60000 ms is a one-minute screen-off timeout.
        assertEquals(60000, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        AppTestSupport.idleUntil(() -> AppTestSupport.topFragment(activity) instanceof ResultFragment);
        assertEquals(activity.getString(R.string.energy_saved), activity.getSupportActionBar().getTitle());
    }
}
