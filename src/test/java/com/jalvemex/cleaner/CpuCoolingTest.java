/*
 * Launches the app with a 35.5 degree battery and two extra apps, then opens pager page 2, the
 * cooling screen. It checks the shown temperature, the overheated text and the list of the two
 * apps. Tapping the cool button shows the action screen and then the result. Afterwards the
 * cooling manager's reading must lie between 24 and 28.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.fragments.ActionFragment;
import com.jalvemex.cleaner.fragments.ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolingTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void overheatedCpuIsCooledDown() {
        AppTestSupport.installApps();
        // Sent before launch, so the screen reads 355 tenths as 35.5° when it first binds.
        AppTestSupport.sendBatteryTemperature(355);
        MainActivity activity = AppTestSupport.launchPastSplash().get();
        ((ViewPager) activity.findViewById(R.id.frameMain)).setCurrentItem(2);
        AppTestSupport.idle();
        assertEquals("35.5\u00B0", AppTestSupport.text(activity, R.id.temperature));
        assertEquals(activity.getString(R.string.overheated_temp_string), AppTestSupport.text(activity, R.id.temperatureText));
        // Two rows, one for each app from installApps.
        assertEquals(2, ((ListView) activity.findViewById(R.id.frostList)).getAdapter().getCount());

        View coolButton = activity.findViewById(R.id.frostCpuButton);
        assertEquals(View.VISIBLE, coolButton.getVisibility());
        coolButton.performClick();
        AppTestSupport.idle();
        assertTrue(AppTestSupport.topFragment(activity) instanceof ActionFragment);
        AppTestSupport.idleUntil(() -> AppTestSupport.topFragment(activity) instanceof ResultFragment);
        assertEquals(activity.getString(R.string.cooled_down), activity.getSupportActionBar().getTitle());

        float[] reading = new float[1];
        // No idle comes between adding the listener and the assertion, so this relies on
        // addListener passing the current reading at once.
        app.getCoolingManager().addListener("check", (temperature, hot) -> reading[0] = temperature);
        assertTrue(reading[0] >= 24 && reading[0] <= 28);
    }
}
