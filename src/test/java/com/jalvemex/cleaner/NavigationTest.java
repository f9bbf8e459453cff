/*
 * Drives the back stack through showAction and showResult and checks each screen's title and
 * fragment. The action screen ignores back, and the result replaces the action, so back from the
 * result returns straight to the main screen. The main screen then has a newly made, loading
 * banner rather than the first one.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.fragments.ActionFragment;
import com.jalvemex.cleaner.fragments.MainFragment;
import com.jalvemex.cleaner.fragments.ResultFragment;
import com.zhuinden.simplestack.navigator.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void actionIsReplacedByResultAndBackReturnsToMain() {
        MainActivity activity = AppTestSupport.launchPastSplash().get();
        FrameLayout banner = activity.findViewById(R.id.adView);
        // Saved to compare identity after the return to the main screen.
        View firstBanner = banner.getChildAt(0);

        activity.showAction("frost_Id_String", false);
        AppTestSupport.idle();
        assertTrue(AppTestSupport.topFragment(activity) instanceof ActionFragment);
        assertEquals(activity.getString(R.string.cooling_cpu_string), activity.getSupportActionBar().getTitle());
        // the action screen refuses back
        activity.onBackPressed();
        AppTestSupport.idle();
        assertTrue(AppTestSupport.topFragment(activity) instanceof ActionFragment);

        activity.showResult(R.string.cooled_down, false);
        AppTestSupport.idle();
        // Main plus result: the result replaced the action instead of being pushed on top of it.
        assertEquals(2, Navigator.getBackstack(activity).getHistory().size());
        assertTrue(AppTestSupport.topFragment(activity) instanceof ResultFragment);
        assertEquals(activity.getString(R.string.cooled_down), activity.getSupportActionBar().getTitle());
        // The action fragment is removed, not just hidden.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(fragment -> fragment instanceof ActionFragment));

        activity.onBackPressed();
        AppTestSupport.idle();
        // Back pops the result and leaves only the main key.
        assertEquals(1, Navigator.getBackstack(activity).getHistory().size());
        assertTrue(AppTestSupport.topFragment(activity) instanceof MainFragment);
        assertTrue(AppTestSupport.topFragment(activity).isVisible());
        assertEquals(activity.getString(R.string.optimization_string), activity.getSupportActionBar().getTitle());
        // the result screen had no banner: the main screen loads one again, not the destroyed one
        AdView reloaded = (AdView) banner.getChildAt(0);
        assertNotSame(firstBanner, reloaded);
        assertEquals(View.VISIBLE, reloaded.getVisibility());
        // isLoading shows a new ad request is in flight for the new banner.
        assertTrue(reloaded.isLoading());
    }
}
