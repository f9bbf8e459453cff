/*
 * Handles the cool alarm broadcast by logging it and passing 0 to the cooling manager's
 * storeTemperature, without reading anything from the intent.
 */
package com.jalvemex.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalvemex.cleaner.App;

public class CoolAlarmReceiver extends BroadcastReceiver {
   @Override public void onReceive(Context context, Intent intent) {
      Log.d("MegaCleaner", "Cool alarm");
      ((App) context.getApplicationContext()).getCoolingManager().storeTemperature(0);
   }
}
