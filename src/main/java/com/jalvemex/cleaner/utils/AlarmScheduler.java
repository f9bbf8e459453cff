/*
 * Sets a one-shot alarm that sends an explicit broadcast to the given receiver class after a delay
 * measured on the elapsed-realtime clock.
 */
package com.jalvemex.cleaner.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Schedules one broadcast to a receiver of the app. A new one under the same request code replaces
 * the one before.
 */
public class AlarmScheduler {

    public static void scheduleBroadcast(Context context, Class<? extends BroadcastReceiver> receiver,
                                         int requestCode, long delayMillis) {
        // PendingIntents match on request code and intent, so reusing a code for the same receiver
        // gives the same PendingIntent, and the alarm set below replaces the pending one.
        PendingIntent intent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot, including deep sleep, but does not wake the
        // device: an alarm that falls due during sleep is delivered at the next wake. Since API 19
        // set is inexact, so delivery can come later than delayMillis.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis, intent);
    }
}
