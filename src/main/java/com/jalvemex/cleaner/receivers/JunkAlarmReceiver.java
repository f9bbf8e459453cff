/*
 * Handles the junk alarm broadcast by marking the junk manager as not cleaned and then asking it
 * to refresh its junk.
 */
package com.jalvemex.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalvemex.cleaner.App;
import com.jalvemex.cleaner.monitor.JunkManager;

public class JunkAlarmReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      Log.d("MegaCleaner", "Junk alarm");
      JunkManager junkManager = ((App) context.getApplicationContext()).getJunkManager();
      // The cleaned flag is cleared before the refresh, so the refresh runs with the not-cleaned
      // state already set.
      junkManager.setCleaned(false);
      junkManager.refreshJunk();
   }
}
