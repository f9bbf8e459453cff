/*
 * Checks the premium gate of MainActivity with no Play Store and no network. The BillingManager
 * the activity returns from getRemoteConfig starts non-premium, and a click on the disable button
 * on page 4 only leads to a billing-unavailable log. On page 3 the junk-clean button asks through
 * a dialog: yes shows the must-watch-video toast and stays on MainFragment, and no moves to page
 * 4. Once a purchase is reported, the manager must be premium, the pager and bottom navigation
 * must have four entries and the ad view must be gone.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.fragments.MainFragment;
import com.jalvemex.cleaner.utils.BillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Test
    public void unpaidUserIsGatedUntilThePurchaseIsReported() {
        MainActivity activity = AppTestSupport.launchPastSplash().get();
        BillingManager billing = activity.getRemoteConfig();
        ViewPager pager = activity.findViewById(R.id.frameMain);
        assertFalse(billing.isPremium());

        // the disable button asks the billing client, which has no Play Store here
        pager.setCurrentItem(4);
        AppTestSupport.idle();
        // Clearing the log first keeps messages logged during launch from satisfying the wait
        // below, so a match can only come from this click.
        ShadowLog.clear();
        activity.findViewById(R.id.disableButton).performClick();
        // The billing answer does not come at once, so the loopers run until BillingManager logs
        // the unavailable message.
        AppTestSupport.idleUntil(() -> ShadowLog.getLogsForTag("BillingManager").stream()
                .anyMatch(log -> log.msg.contains("Billing service unavailable")));
        assertFalse(billing.isPremium());

        // junk cleaning: no video loads offline, so the gate refuses
        pager.setCurrentItem(3);
        AppTestSupport.idle();
        activity.findViewById(R.id.imageButton).performClick();
        // The positive button takes the watch-video path; with no video loaded the gate refuses
        // and the toast appears.
        AppTestSupport.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.idleUntil(() -> activity.getString(R.string.must_watch_video)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppTestSupport.topFragment(activity) instanceof MainFragment);
        // choosing the purchase instead opens page 4
        activity.findViewById(R.id.imageButton).performClick();
        // The negative button takes the purchase path instead of the video.
        AppTestSupport.clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(4, pager.getCurrentItem());

        // The reported purchase changes the UI only after the loopers run, hence the idle before
        // the asserts.
        AppTestSupport.reportPurchase(billing);
        AppTestSupport.idle();
        assertTrue(billing.isPremium());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
