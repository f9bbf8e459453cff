/*
 * Shared helpers for the Robolectric tests: they fake the device memory, installed packages and
 * battery broadcasts, launch MainActivity through its launcher intent and drive the main looper.
 * Most tests call launchPastSplash, which needs this order: launch, idle so the consent dialog
 * appears, click its positive button, then wait until the splash view is gone. Helpers that change
 * UI state end with idle(), so posted work has run before a test asserts.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.navigation.BaseKey;
import com.jalvemex.cleaner.utils.BillingManager;
import com.zhuinden.simplestack.navigator.Navigator;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as its launcher does and runs its main looper until a condition holds. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The device: 4 GB of RAM, 2.5 GB of it in use. */
    static ActivityController<MainActivity> launch() {
        // 1536 MB free of 4096 leaves 2560 MB in use, the values the memory screen shows in
        // MemoryBoostTest.
        setMemory(1536);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalvemex.cleaner");
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    static void setMemory(long availableMegabytes) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1048576 bytes per megabyte; the total is always 4096 MB, and only the free amount
        // changes per call.
        memory.totalMem = 4096L * 1048576L;
        memory.availMem = availableMegabytes * 1048576L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
    }

    /** Advances the clock a second at a time (the ad SDK's offline timeouts are delayed messages). */
    static void idleUntil(BooleanSupplier done) {
        // A 90-second wall-clock limit. Each round advances the fake clock by one second, so
        // delayed messages due many seconds ahead fire in a few real rounds.
        long deadline = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                // The real sleep gives work on other threads time to post its results back to the
                // main looper before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more after the loop, so a timeout fails here with a clear message rather
        // than at a later, less clear assertion.
        assertTrue("condition not reached", done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app and answers its first-run consent form, then waits for the splash to end. */
    static ActivityController<MainActivity> launchPastSplash() {
        ActivityController<MainActivity> controller = launch();
        idle();
        // The constant comes from DialogInterface, so it names the same button whichever
        // AlertDialog class clickLatestDialog finds.
        clickLatestDialog(android.app.AlertDialog.BUTTON_POSITIVE);
        MainActivity activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.splashImage).getVisibility() == View.GONE);
        return controller;
    }

    /** The fragment of the backstack's top key. */
    static Fragment topFragment(MainActivity activity) {
        // The last history entry is the top key, and its tag is the tag the fragment was added
        // under.
        List<Object> history = Navigator.getBackstack(activity).getHistory();
        return activity.getSupportFragmentManager()
                .findFragmentByTag(((BaseKey) history.get(history.size() - 1)).getTag());
    }

    /** Two apps besides this one. */
    static void installApps() {
        for (String packageName : new String[] {"com.example.game", "com.example.chat"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            // Each package gets a base.apk path; JunkCleaningTest waits for scan progress text
            // ending in ".apk".
            info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
            info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    static void sendBatteryTemperature(int tenthsOfDegree) {
        // A sticky broadcast, so receivers registered later still get the last value; the value is
        // in tenths, so 355 reads as 35.5.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
    }

    /** The billing client reports a purchase of the ad-free product, as a test's own call. */
    static void reportPurchase(BillingManager billing) {
        try {
            // Calls the listener method directly, so no billing connection is needed; the JSON
            // names the product disable_ads.
            billing.onPurchasesUpdated(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                    Collections.singletonList(new Purchase(
                            "{\"productId\":\"disable_ads\",\"purchaseState\":0,\"purchaseToken\":\"token\"}", "signature")));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void clickLatestDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an androidx or a platform AlertDialog, and the cast must match
        // to reach getButton.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        idle();
    }
}
