/*
 * As a premium user, cleans junk from pager page 3 and checks that the scan walks the installed
 * apps and ends with zero junk shown. The purchase is reported right after launch. The scan's
 * progress text must reach an .apk path. The user returns to the main screen, where the memory and
 * cache figures read 0 MB.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.fragments.ActionFragment;
import com.jalvemex.cleaner.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JunkCleaningTest {

    @Test
    public void premiumJunkCleaningScansAppsAndLeavesNoJunk() {
        AppTestSupport.installApps();
        MainActivity activity = AppTestSupport.launchPastSplash().get();
        // reportPurchase gets the BillingManager that getRemoteConfig returns.
        AppTestSupport.reportPurchase(activity.getRemoteConfig());
        ((ViewPager) activity.findViewById(R.id.frameMain)).setCurrentItem(3);
        AppTestSupport.idle();
        // Junk is found before cleaning, so the later 0 MB shows the clean removed it.
        assertNotEquals("0 MB", AppTestSupport.text(activity, R.id.busySystemMemory));

        activity.findViewById(R.id.imageButton).performClick();
        AppTestSupport.idle();
        assertTrue(AppTestSupport.topFragment(activity) instanceof ActionFragment);
        assertEquals(activity.getString(R.string.system_clean_string), activity.getSupportActionBar().getTitle());
        // The paths end in .apk because installApps gave each app a base.apk source directory.
        AppTestSupport.idleUntil(() -> AppTestSupport.text(activity, R.id.progressActionText).endsWith(".apk"));
        // a premium user goes back to the main screen, where the junk is gone
        AppTestSupport.idleUntil(() -> AppTestSupport.topFragment(activity) instanceof MainFragment);
        // Waited for, since the cleared figure can arrive after the return to MainFragment.
        AppTestSupport.idleUntil(() -> AppTestSupport.text(activity, R.id.busySystemMemory).equals("0 MB"));
        assertEquals("0 MB", AppTestSupport.text(activity, R.id.casheText));
    }
}
