package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.fragments.ActionFragment;
import com.jalvemex.cleaner.fragments.MainFragment;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JunkCleaningTest {

    @Before
    public void installApps() {
        AppTestSupport.installApp("com.example.game");
        AppTestSupport.installApp("com.example.chat");
    }

    @Test
    public void premiumJunkCleaningScansAppsAndLeavesNoJunk() throws Exception {
        MainActivity activity = AppTestSupport.launchPastSplash().get();
        activity.getRemoteConfig().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(
                        "{\"productId\":\"disable_ads\",\"purchaseState\":0,\"purchaseToken\":\"token\"}", "signature")));
        ((ViewPager) activity.findViewById(R.id.frameMain)).setCurrentItem(3);
        AppTestSupport.idle();
        assertNotEquals("0 MB", AppTestSupport.text(activity, R.id.busySystemMemory));

        activity.findViewById(R.id.imageButton).performClick();
        AppTestSupport.idle();
        assertTrue(AppTestSupport.topFragment(activity) instanceof ActionFragment);
        assertEquals(activity.getString(R.string.system_clean_string), activity.getSupportActionBar().getTitle());
        AppTestSupport.idleUntil(() -> AppTestSupport.text(activity, R.id.progressActionText).endsWith(".apk"));
        // a premium user goes back to the main screen, where the junk is gone
        AppTestSupport.idleUntil(() -> AppTestSupport.topFragment(activity) instanceof MainFragment);
        AppTestSupport.idleUntil(() -> AppTestSupport.text(activity, R.id.busySystemMemory).equals("0 MB"));
        assertEquals("0 MB", AppTestSupport.text(activity, R.id.casheText));
    }
}
