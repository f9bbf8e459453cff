/*
 * Checks the cold start: the splash shows at once, the consent form appears, and after the
 * positive answer the splash goes. The main screen then shows the optimisation title, pager page
 * 0, five pages and five bottom navigation items.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvemex.cleaner.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsSplashThenMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = AppTestSupport.launch().get();
        // Checked before any idle, so the splash is visible straight from setup().
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splashImage).getVisibility());

        AppTestSupport.idle();
        // The idle above lets the consent form appear before its positive button is clicked.
        AppTestSupport.clickLatestDialog(android.app.AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.idleUntil(() -> activity.findViewById(R.id.splashImage).getVisibility() == View.GONE);

        assertEquals(activity.getString(R.string.optimization_string), activity.getSupportActionBar().getTitle());
        ViewPager pager = activity.findViewById(R.id.frameMain);
        assertEquals(0, pager.getCurrentItem());
        // Other tests use pages 1, 2 and 3 for energy, cooling and junk.
        assertEquals(5, pager.getAdapter().getCount());
        BottomNavigationView navigation = activity.findViewById(R.id.nav_view);
        assertEquals(5, navigation.getMenu().size());
    }
}
