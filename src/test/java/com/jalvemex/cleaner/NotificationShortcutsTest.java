/*
 * Drives the notification shortcuts through Robolectric. It launches MainActivity past its splash,
 * builds the ForegroundService from the start intent the app itself issued, turns the service's
 * foreground notification into real views and clicks its buttons. The CPU button must send an
 * intent with action "cpu1" that moves the main pager to page 2 under the CPU cooling title. The
 * close button, answered no in the dialog it leads to, must stop the service and set "notify101"
 * in the "NOTIFY" preferences. A later launch must offer the shortcuts again and restart the
 * service on yes.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalvemex.cleaner.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationShortcutsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The next start of the shortcut service (analytics starts services of its own). */
    private Intent startedService() {
        // Polls Robolectric's record of started services and skips other services until one
        // targets ForegroundService; each read removes the intent, so a later call finds only a
        // later start. When the record runs out, getNextStartedService gives null and
        // started.getComponent() throws, which fails the test.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!ForegroundService.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    @Test
    public void buttonsOpenPagesAndCloseStopsTheService() {
        ActivityController<MainActivity> controller = AppTestSupport.launchPastSplash();
        MainActivity activity = controller.get();
        // Building from the app's own intent lets onStartCommand see exactly what the app sent;
        // getLastForegroundNotification below then reads what that run posted.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, startedService())
                .create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Applying the RemoteViews gives views whose clicks fire the notification's pending
        // intents, the same ones a tap in the shade would send.
        View buttons = notification.contentView.apply(activity, null);

        buttons.findViewById(R.id.notifyCpu).performClick();
        Intent cpu = shadowOf(app).getNextStartedActivity();
        assertEquals("cpu1", cpu.getAction());
        // Robolectric only records the started activity; newIntent delivers it to the running
        // activity, and idle lets the pager and title update run before the asserts.
        controller.newIntent(cpu);
        AppTestSupport.idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.frameMain)).getCurrentItem());
        assertEquals(activity.getString(R.string.cooling_cpu_string), activity.getSupportActionBar().getTitle());

        buttons.findViewById(R.id.notifyClose).performClick();
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        AppTestSupport.idle();
        // The negative answer is the choice that must stop the service and store the notify101
        // flag.
        AppTestSupport.clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("NOTIFY", Context.MODE_PRIVATE).getBoolean("notify101", false));

        // the next start asks to turn the shortcuts on again, and yes restarts the service
        AppTestSupport.launch();
        AppTestSupport.idle();
        AppTestSupport.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        // A new start of the service is the assertion here; without one, startedService throws.
        startedService();
    }
}
