/*
 * Handles the boost alarm broadcast by logging it and resetting the application's boost manager,
 * without reading anything from the intent.
 */
package com.jalvemex.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalvemex.cleaner.App;

public class BoostAlarmReceiver extends BroadcastReceiver {
   @Override public void onReceive(Context context, Intent intent) {
      Log.d("MegaCleaner", "Boost alarm");
      ((App) context.getApplicationContext()).getBoostManager().reset();
   }
}
