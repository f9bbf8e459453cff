/*
 * Shows a rate dialog in which either button records in Rate_prefs that it has been shown. The
 * positive button also opens this app's store page through a market: link.
 */
package com.jalvemex.cleaner.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.jalvemex.cleaner.R;

/**
 * Asks the user once to rate the app in the store.
 */
public class RateHelper {

    private Activity activity;

    public RateHelper(Activity activity) {
        this.activity = activity;
    }

    public void showRateDialog() {
        // Dismissing the dialog without pressing a button leaves the flag unset.
        new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // Marked first, so the flag is saved even if opening the store fails.
                    markShown();
                    openStorePage();
                })
                .setNegativeButton(R.string.rate_later, (dialog, which) -> markShown())
                .show();
    }

    private void markShown() {
        // Key is_rate_show in the Rate_prefs file; this class writes it but never reads it.
        activity.getSharedPreferences("Rate_prefs", Context.MODE_PRIVATE).edit().putBoolean("is_rate_show", true).apply();
    }

    private void openStorePage() {
        // startActivity throws ActivityNotFoundException when nothing handles market: links, and
        // that is swallowed, so the tap only closes the dialog.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no store app on this device
        }
    }
}
