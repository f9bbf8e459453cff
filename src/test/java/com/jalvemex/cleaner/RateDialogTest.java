/*
 * Checks the rate prompt. Before launch it marks the first visit as done and presets Rate_prefs
 * with two opens and a first start four days back, so this launch makes the third open and more
 * than three days have passed. Closing a result screen must then show a new dialog, whose positive
 * button opens the Play Store page of com.jalvemex.cleaner and sets is_rate_show. A second closed
 * result screen must show no further dialog.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.jalvemex.cleaner.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /**
     * Showing a result and pressing back is the step the rate check follows; idling after each
     * lets the fragment change and any dialog settle.
     */
    private static void closeAResultScreen(MainActivity activity) {
        activity.showResult(R.string.memory_cleared, false);
        AppTestSupport.idle();
        activity.onBackPressed();
        AppTestSupport.idle();
    }

    @Test
    public void askedOnceAfterThreeOpensAndThreeDays() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).edit().putBoolean("has_visited", true).apply();
        SharedPreferences rate = app.getSharedPreferences("Rate_prefs", Context.MODE_PRIVATE);
        // Example: 2 stored opens plus this launch makes 3, and a start 4 days back exceeds 3
        // days, so both conditions are met at once.
        rate.edit().putInt("start_app", 2)
                .putLong("start_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)).apply();
        MainActivity activity = AppTestSupport.launchPastSplash().get();
        // Whatever dialog the launch left showing is kept, so the check below can tell a new
        // dialog from it.
        Dialog consent = ShadowDialog.getLatestDialog();

        closeAResultScreen(activity);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked != consent && asked.isShowing());
        AppTestSupport.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.jalvemex.cleaner", store.getDataString());
        assertTrue(rate.getBoolean("is_rate_show", false));

        closeAResultScreen(activity);
        // is_rate_show is now true, so no new dialog appears and the latest one is still the rate
        // dialog.
        assertSame(asked, ShadowDialog.getLatestDialog());
    }
}
