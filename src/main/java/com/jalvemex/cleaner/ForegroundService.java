/*
 * Runs as a foreground service that shows one ongoing, low-importance notification with a custom
 * view of five buttons. Each button is a PendingIntent that opens MainActivity with an action
 * naming the page and a fromNotification extra. Every onStartCommand rebuilds the notification,
 * creating the channel first on API 26 and later.
 */
package com.jalvemex.cleaner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.jalvemex.cleaner.activity.MainActivity;

/**
 * Keeps a notification whose buttons open the main screen at a page ("boost1", "battery1", "cpu1",
 * "clean1") or ask whether to close the notification ("close").
 */
public class ForegroundService extends Service {

    /**
     * On API 26 and later the channel is created on every build; creating a channel id that
     * already exists does not add a second channel.
     */
    private static final String CHANNEL_ID = "shortcuts";
    /**
     * The same id is used on each startForeground, so a later start replaces the notification
     * rather than adding one.
     */
    private static final int NOTIFICATION_ID = 101;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService needs startForeground within the system time limit
        startForeground(NOTIFICATION_ID, buildNotification());
        // START_STICKY has the system recreate the service after it is killed, which calls
        // onStartCommand again with a null intent; the intent is never read here.
        return START_STICKY;
    }

    private Notification buildNotification() {
        // Notification channels exist only from API 26; below that NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        RemoteViews buttons = new RemoteViews(getPackageName(), R.layout.notification_buttons);
        // Distinct request codes 1 to 5 keep the five PendingIntents apart, so FLAG_UPDATE_CURRENT
        // on one never rewrites another.
        buttons.setOnClickPendingIntent(R.id.notifyBoost, openPage("boost1", 1));
        buttons.setOnClickPendingIntent(R.id.notifyBattery, openPage("battery1", 2));
        buttons.setOnClickPendingIntent(R.id.notifyCpu, openPage("cpu1", 3));
        buttons.setOnClickPendingIntent(R.id.notifyClean, openPage("clean1", 4));
        buttons.setOnClickPendingIntent(R.id.notifyClose, openPage("close", 5));
        // setOngoing stops the user from swiping the notification away; the close button is the
        // way out that is offered instead.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setCustomContentView(buttons)
                .setOngoing(true)
                .build();
    }

    private PendingIntent openPage(String action, int requestCode) {
        Intent intent = new Intent(this, MainActivity.class)
                .setAction(action)
                .putExtra("fromNotification", true);
        // FLAG_IMMUTABLE keeps other apps from filling in the intent and is required when
        // targeting API 31 or later; FLAG_UPDATE_CURRENT refreshes the extras of a matching
        // PendingIntent.
        return PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so there is no binder to return.
        return null;
    }
}
